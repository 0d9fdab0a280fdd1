/*
 * Holds one customer comment: its serial, user and eshterak codes, date and time texts, and
 * subject. It also has the planning serial, acceptance and denial details and flags, and its ref1,
 * ref2 and ref3 row lists of the CustomerCommentRef types.
 */
package co.lorrelio.gerad.model;

import java.util.List;

public class CustomerCommentViewModel {

    public int serial;
    public String siteUserCode;
    public String docDate;
    public String docTime;
    public String cusName;
    public int eshterakCode;
    public String subjectCode;
    public String subjectDes;
    public int planningSerial;
    public String acceptDate;
    public String denyDate;
    public String acceptName;
    public String denyName;
    public int acceptPersonalNo;
    public int denyPersonalNo;
    public boolean showAccept;
    public boolean denyComment ;
    public List<CustomerCommentRef3ViewModel> ref3;
    public List<CustomerCommentRef2ViewModel> ref2;
    public List<CustomerCommentRef1ViewModel> ref1;

}
