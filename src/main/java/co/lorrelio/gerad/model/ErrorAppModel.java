package co.lorrelio.gerad.model;

/**
 * The token server's error body: {"error": "...", "error_description": "..."}. A body without
 * them leaves both empty.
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
