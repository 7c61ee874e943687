/*
 * Adds nothing to MediaItem; ActivityMain builds one for every catalog image.
 */
package app.gallery.model;

/**
 * A wallpaper entry of the catalog.
 */
public class WallpaperItem extends MediaItem {

    public WallpaperItem(String imagePath) {
        super(imagePath);
    }
}
