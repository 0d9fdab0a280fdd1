package co.lorrelio.gerad.model;

/**
 * EventBus event asking the main screen to go somewhere; the link names the destination.
 */
public class LinkEvent {
    private final String link;

    public LinkEvent(String link) {
        this.link = link;
    }

    public String getLink() {
        return link;
    }
}
