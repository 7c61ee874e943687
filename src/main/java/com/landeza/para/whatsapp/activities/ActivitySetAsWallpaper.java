/*
 * Downloads one catalog image to a file with Glide and hands its bytes to WallpaperManager, with
 * no layout of its own. The caller passes parallel arrays of paths and categories plus an index,
 * and that index picks both the title and the image. Each outcome is posted to the UI thread with
 * runOnUiThread, shows a toast and finishes the activity, whether the wallpaper was set or not.
 */
package com.landeza.para.whatsapp.activities;

import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.landeza.para.whatsapp.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Sets the image at POSITION_ID of WALLPAPER_IMAGE_URL as the device wallpaper, then closes.
 */
public class ActivitySetAsWallpaper extends AppCompatActivity {

    String baseUrl = "http://gifserver.example/images/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent i = getIntent();
        String[] imageUrls = i.getStringArrayExtra("WALLPAPER_IMAGE_URL");
        String[] categoryNames = i.getStringArrayExtra("WALLPAPER_IMAGE_CATEGORY");
        // Without POSITION_ID the first image is used. Both arrays must be present and longer than
        // the index.
        int positionId = i.getIntExtra("POSITION_ID", 0);
        setTitle(categoryNames[positionId]);
        // Only spaces are escaped: the path amor/corazon 001.gif is appended to baseUrl as
        // amor/corazon%20001.gif, and other characters pass through unchanged.
        Glide.with(this).download(baseUrl + imageUrls[positionId].replace(" ", "%20")).listener(new RequestListener<File>() {
            @Override
            public boolean onResourceReady(final File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The downloaded file is streamed to WallpaperManager unchanged. An
                        // IOException is only printed, and finish still runs after it.
                        try (InputStream in = new FileInputStream(resource)) {
                            WallpaperManager.getInstance(ActivitySetAsWallpaper.this).setStream(in);
                            Toast.makeText(ActivitySetAsWallpaper.this, R.string.wallpaper_listo, Toast.LENGTH_SHORT).show();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        finish();
                    }
                });
                // Returning true tells Glide the listener handled the resource, so the future
                // target created by submit() is not notified.
                return true;
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ActivitySetAsWallpaper.this, R.string.network_error, Toast.LENGTH_LONG).show();
                        finish();
                    }
                });
                // Returning false lets Glide go on to notify the target of the failure as well.
                return false;
            }
        }).submit();
    }
}
