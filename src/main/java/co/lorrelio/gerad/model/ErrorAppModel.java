package co.lorrelio.gerad.model;

/**
 * The token server's error body: {"error": "...", "error_description": "..."}. A new instance,
 * which stands in when the body can't be read, has no error code: an empty one.
 */
public class ErrorAppModel {
    private String error = "";
    private String error_description = "";

    public String getError() {
        return error;
    }

    public String getError_description() {
        return error_description;
    }
}
