/*
 * Reads the bundled catalog asset at start and fills WallpaperCatalog's static arrays with every
 * path and category in file order. From the same lines it builds the grid's item list, with a
 * blank MediaItem at each ad place. The arrays are indexed by catalog line and the item list by
 * grid position, so the two drift apart by one after each ad row. The adapter receives only the
 * item list.
 */
package com.landeza.para.whatsapp.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import app.gallery.adapter.MixedAdAdapter;
import app.gallery.catalog.WallpaperCatalog;
import app.gallery.model.MediaItem;
import app.gallery.model.WallpaperItem;

/**
 * The start: the catalog (assets/catalogo.txt, one "category<TAB>path" line an image) as a grid.
 */
public class ActivityMain extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> paths = new ArrayList<>();
        List<String> categories = new ArrayList<>();
        List<MediaItem> items = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(getAssets().open("catalogo.txt"), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Every line must contain a tab: field 0 is the category and field 1 the path.
                // Anything after a second tab is dropped.
                String[] fields = line.split("\t");
                categories.add(fields[0]);
                paths.add(fields[1]);
                // MixedAdAdapter shows an ad row in place of the list entry at 96, 192, ...
                if (items.size() > 1 && items.size() % 96 == 0) {
                    // The check runs before each image is added, so the 97th image lands at
                    // position 97 and position 96 becomes the blank entry. With exactly 96 lines,
                    // no blank is added.
                    items.add(new MediaItem(""));
                }
                items.add(new WallpaperItem(fields[1]));
            }
        } catch (IOException e) {
            // After a read failure the lines read so far are kept, and the arrays below are still
            // assigned from them.
            e.printStackTrace();
        }
        WallpaperCatalog.imageArray = paths.toArray(new String[0]);
        WallpaperCatalog.categoryName = categories.toArray(new String[0]);

        RecyclerView grid = new RecyclerView(this);
        grid.setLayoutManager(new GridLayoutManager(this, 3));
        grid.setAdapter(new MixedAdAdapter(this, items));
        setContentView(grid);
    }
}
