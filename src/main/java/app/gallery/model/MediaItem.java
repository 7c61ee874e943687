/*
 * Holds one grid path. ActivityMain also puts an instance with an empty path into the list
 * wherever an ad row goes.
 */
package app.gallery.model;

/**
 * One entry of the grid: the image path, relative to the image host's base url.
 */
public class MediaItem {

    private String imagePath;

    public MediaItem(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImagePath() {
        return imagePath;
    }
}
