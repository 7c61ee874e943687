/*
 * Stores favourite images in one SQLite table through SQLiteOpenHelper. A UNIQUE constraint on the
 * url column makes the url the identity that add, delete and lookup all match on. FavoriteItem
 * carries values in and out, and its category and url map to the two data columns. The nested
 * Manager enum holds a separate, process-wide writable connection that is opened and closed from
 * outside. The instance methods instead use the helper's own connection, which SQLiteOpenHelper
 * opens on first use and then reuses.
 */
package com.app.base.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.app.base.core.models.FavoriteItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourites: one row per image url, with its category.
 */
public class FavoritesDatabase extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "favoritos.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_FAVORITES = "favoritos";
    private static final String KEY_CATEGORY = "categoria";
    private static final String KEY_IMAGE_URL = "imagen";

    public FavoritesDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The UNIQUE on the url column makes insertWithOnConflict with CONFLICT_IGNORE skip
        // duplicates, and it lets getFavoriteRow return at most one row.
        db.execSQL("CREATE TABLE " + TABLE_FAVORITES + " (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + KEY_CATEGORY + " TEXT, " + KEY_IMAGE_URL + " TEXT UNIQUE)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Raising DATABASE_VERSION drops and recreates the table, so every stored favourite is
        // lost on upgrade.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVORITES);
        onCreate(db);
    }

    public void addFavorite(FavoriteItem item) {
        ContentValues values = new ContentValues();
        values.put(KEY_CATEGORY, item.getCategoryName());
        values.put(KEY_IMAGE_URL, item.getImageUrl());
        // A second add of the same url is ignored and the first row's category is kept. For
        // example, adding (Amor, x) and then (Risas, x) leaves Amor.
        getWritableDatabase().insertWithOnConflict(TABLE_FAVORITES, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public void deleteFavorite(FavoriteItem item) {
        // Deletes by url only and ignores the item's category. A url that is not stored deletes
        // nothing.
        getWritableDatabase().delete(TABLE_FAVORITES, KEY_IMAGE_URL + " = ?", new String[]{item.getImageUrl()});
    }

    /**
     * The favourite rows of one image url: empty when it is not a favourite.
     */
    public List<FavoriteItem> getFavoriteRow(String imageUrl) {
        List<FavoriteItem> items = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE_FAVORITES, new String[]{KEY_CATEGORY, KEY_IMAGE_URL},
                KEY_IMAGE_URL + " = ?", new String[]{imageUrl}, null, null, null);
        try {
            while (cursor.moveToNext()) {
                // Column 0 is the category and column 1 the url, matching the projection order
                // above and the two-argument constructor.
                items.add(new FavoriteItem(cursor.getString(0), cursor.getString(1)));
            }
        } finally {
            cursor.close();
        }
        return items;
    }

    /**
     * The app's shared connection to the favourites database, opened and closed with the
     * activity that shows them.
     */
    public enum Manager {
        INSTANCE;

        private SQLiteDatabase database;

        /**
         * Opens only when there is no connection or the last one was closed, so repeated calls
         * reuse one connection.
         */
        public synchronized void open(Context context) {
            if (isClosed()) {
                database = new FavoritesDatabase(context).getWritableDatabase();
            }
        }

        /**
         * Leaves the closed connection in the field, and isClosed still reports true because it
         * also checks isOpen. Closing before any open does nothing.
         */
        public synchronized void close() {
            if (database != null) {
                database.close();
            }
        }

        public synchronized boolean isClosed() {
            return database == null || !database.isOpen();
        }
    }
}
