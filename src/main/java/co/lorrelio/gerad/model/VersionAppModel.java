/*
 * Holds app version data: a URL string, a numeric code, a name, a minimum value and a list of
 * change lines, exposed through plain getters and setters.
 */
package co.lorrelio.gerad.model;

import java.util.ArrayList;
import java.util.List;

public class VersionAppModel {

    private String version_url;
    private int version_code;
    private String version_name;
    private int version_min;
    private List<String> version_changes;

    /**
     * version_code starts at -1 while version_min starts at 0, so a record never given a code
     * reports -1; the strings start empty and the change list starts empty.
     */
    public VersionAppModel() {
        version_url = "";
        version_code = -1;
        version_name = "";
        version_min = 0;
        version_changes = new ArrayList<>();
    }

    public String getVersion_url() {
        return version_url;
    }

    public void setVersion_url(String version_url) {
        this.version_url = version_url;
    }

    public int getVersion_code() {
        return version_code;
    }

    public void setVersion_code(int version_code) {
        this.version_code = version_code;
    }

    public String getVersion_name() {
        return version_name;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }

    public int getVersion_min() {
        return version_min;
    }

    public void setVersion_min(int version_min) {
        this.version_min = version_min;
    }

    /**
     * Returns the live list, so edits made through it change this record.
     */
    public List<String> getVersion_changes() {
        return version_changes;
    }

    public void setVersion_changes(List<String> version_changes) {
        this.version_changes = version_changes;
    }
}
