/*
 * A plain value pair passed to and from FavoritesDatabase. The one-argument constructor leaves the
 * category null, which is enough for deleteFavorite because that matches on the url alone.
 */
package com.app.base.core.models;

/**
 * A favourite image: its category and its image url (the path the slider shows).
 */
public class FavoriteItem {

    private String categoryName;
    private String imageUrl;

    public FavoriteItem(String imageUrl) {
        this(null, imageUrl);
    }

    public FavoriteItem(String categoryName, String imageUrl) {
        this.categoryName = categoryName;
        this.imageUrl = imageUrl;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
