package co.lorrelio.gerad.model;

/**
 * Details of the device and app version, sent to the server once the user is signed in.
 */
public class ExtraInfoAppModel {
    private String app_version;
    private String device_model;
    private String operation_system;
    private String os_version;

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    public void setOperation_system(String operation_system) {
        this.operation_system = operation_system;
    }

    public void setOs_version(String os_version) {
        this.os_version = os_version;
    }
}
