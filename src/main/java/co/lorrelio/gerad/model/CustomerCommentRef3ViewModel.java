/*
 * Holds one comment row: refSerial, a planning radif, title and reply text.
 */
package co.lorrelio.gerad.model;

public class CustomerCommentRef3ViewModel {

    public int refSerial;
    public int commentPlanningRadif;
    public String title;
    public String replyDes;

}
