/*
 * Holds one comment row: refSerial, radif, a planning radif and two texts.
 */
package co.lorrelio.gerad.model;

public class CustomerCommentRef2ViewModel {

    public int radif;
    public int refSerial;
    public int userIdeaPlanningRadif;
    public String replyDes;
    public String description;
}
