/*
 * Starts the real app against a local image host so that a person can check the result: log lines
 * and a PNG of the drawn window. Native graphics mode lets image decoding and Canvas drawing
 * produce real pixels under Robolectric.
 */
package com.landeza.para.whatsapp;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.Request;
import com.landeza.para.whatsapp.activities.ActivityMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import imagehost.ImageHost;

/**
 * The start (README): the host's part. Runs the app under Robolectric with the image host stand-in
 * serving the folder named by -Dimages, lets the grid's loads finish, prints each visible cell's url
 * and whether its image loaded, and writes the screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Without -Dimages the current directory is served. http.proxyPort is passed as read,
        // which is null when that property is unset.
        ImageHost host = new ImageHost(new File(System.getProperty("images", ".")), Integer.getInteger("http.proxyPort"));
        try {
            ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
            RecyclerView grid = (RecyclerView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
            // Stops once every visible cell has a request that is no longer running, whether it
            // finished or failed, or after 500 rounds of about 40 ms.
            for (int i = 0; i < 500 && loading(grid); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(20);
            }
            // SingleRequest's private model field holds what was passed to load(), and reflection
            // reads it for the printed line.
            Field model = Class.forName("com.bumptech.glide.request.SingleRequest").getDeclaredField("model");
            model.setAccessible(true);
            for (int c = 0; c < grid.getChildCount(); c++) {
                View cell = grid.getChildAt(c);
                Request request = (Request) cell.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
                System.out.println(grid.getChildAdapterPosition(cell) + " " + model.get(request) + " "
                        + (request.isComplete() ? "cargada" : "no cargada"));
            }
            View screen = main.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size, so it covers the whole window.
            Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(picture));
            // The target folder must already exist, because FileOutputStream does not create
            // parent folders.
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } finally {
            // Stopping in finally frees the host even when a load, the drawing or the write fails.
            host.stop();
        }
    }

    static boolean loading(RecyclerView grid) {
        for (int c = 0; c < grid.getChildCount(); c++) {
            Request request = (Request) grid.getChildAt(c).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
            // A visible cell with no request yet counts as loading, as does one whose request is
            // still running.
            if (request == null || request.isRunning()) {
                return true;
            }
        }
        return false;
    }
}
