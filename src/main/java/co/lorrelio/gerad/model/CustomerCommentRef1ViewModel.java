/*
 * Holds one comment row: refSerial, a reply radif, point and two texts.
 */
package co.lorrelio.gerad.model;

public class CustomerCommentRef1ViewModel {

    public int refSerial;
    public int planningReplyRadif;
    public double point;
    public String stdCode;
    public String subBody;

}
