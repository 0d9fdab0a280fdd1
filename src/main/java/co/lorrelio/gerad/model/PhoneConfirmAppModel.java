package co.lorrelio.gerad.model;

/**
 * A mobile number with the security code the server sent to it.
 */
public class PhoneConfirmAppModel {
    private String mobile_no;
    private String security_code;

    public String getMobile_no() {
        return mobile_no;
    }

    public void setMobile_no(String mobile_no) {
        this.mobile_no = mobile_no;
    }

    public String getSecurity_code() {
        return security_code;
    }

    public void setSecurity_code(String security_code) {
        this.security_code = security_code;
    }
}
