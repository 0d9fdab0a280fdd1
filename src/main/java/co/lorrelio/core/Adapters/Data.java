package co.lorrelio.core.Adapters;

/**
 * One row of a list dialog.
 */
public class Data {

    private final String title;

    public Data(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
