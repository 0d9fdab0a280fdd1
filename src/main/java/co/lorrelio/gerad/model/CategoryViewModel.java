/*
 * Holds a category's id, title, subtitle, image and link, all set once by the constructor. Only
 * the title, image and link have getters.
 */
package co.lorrelio.gerad.model;

/**
 * A category of the fixed category list.
 */
public class CategoryViewModel {
    private final int id;
    private final String title;
    private final String subtitle;
    private final String image;
    private final String link;

    public CategoryViewModel(int id, String title, String subtitle, String image, String link) {
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.image = image;
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }
}
