/*
 * Both arrays start empty, so code that reads them before the catalog loads sees zero images
 * rather than null. Loading replaces each array whole.
 */
package app.gallery.catalog;

/**
 * The catalog the grid shows: image paths and, at the same index, their category. Filled at
 * start from the catalog data file, and handed to the slider as IMAGE_ARRAY and IMAGE_CATNAME.
 */
public class WallpaperCatalog {

    public static String[] imageArray = new String[0];
    public static String[] categoryName = new String[0];
}
