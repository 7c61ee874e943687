/*
 * Runs the main grid end to end under Robolectric. ActivityMain reads the real catalog asset,
 * MixedAdAdapter binds the cells, and Glide fetches images from the folder that the ServedImages
 * rule exposes through served.host. Helpers pump the main looper while Glide's background threads
 * finish, then read the request Glide tags onto each cell to tell when loads are done. Ad rows
 * follow AdLoader's static fill, which a test sets and the @After hook clears.
 */
package app.gallery.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.Request;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.landeza.para.whatsapp.R;
import com.landeza.para.whatsapp.activities.ActivityMain;
import com.landeza.para.whatsapp.activities.ActivitySlideImage;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.gallery.catalog.WallpaperCatalog;
import app.gallery.model.MediaItem;
import app.gallery.model.WallpaperItem;
import imagehost.ServedImages;

@RunWith(RobolectricTestRunner.class)
public class GridTest {

    @Rule
    public ServedImages served = new ServedImages();

    @After
    public void noAdFill() {
        AdLoader.setFill(null);
    }

    static Request request(View cell) {
        // Glide keeps the view's current request under this tag id. Null means no load was started
        // for that cell.
        return (Request) cell.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
    }

    static void waitForLoads(RecyclerView grid, int cells) throws Exception {
        // Runs up to 500 rounds of 20 ms of looper time plus a 20 ms real sleep, giving background
        // decode threads time to post their results.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            boolean done = true;
            for (int c = 0; c < cells; c++) {
                RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(c);
                // Every one of the first positions must be bound, have a request and have finished
                // it. An unbound position counts as not done.
                done &= holder != null && request(holder.itemView) != null && request(holder.itemView).isComplete();
            }
            if (done) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** The drawable a cell shows once loaded, out of a cross-fade when there is one. */
    static Drawable shown(RecyclerView grid, int position) {
        Drawable drawable = ((ImageView) grid.findViewHolderForAdapterPosition(position).itemView).getDrawable();
        if (drawable instanceof TransitionDrawable) {
            TransitionDrawable fade = (TransitionDrawable) drawable;
            return fade.getDrawable(fade.getNumberOfLayers() - 1);
        }
        return drawable;
    }

    static RecyclerView scrolledTo(RecyclerView grid, int position) {
        grid.scrollToPosition(position);
        // The scroll only takes effect at the next layout, so the looper is idled before view
        // holders at that position are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return grid;
    }

    static RecyclerView startGrid() {
        Activity main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // ActivityMain sets its RecyclerView as the content view, so it is the content frame's
        // only child.
        return (RecyclerView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void gridLoadsGifsAsGifAndImagesFromOneGalleryHost() throws Exception {
        RecyclerView grid = startGrid();
        waitForLoads(grid, 2);
        // Assumes the catalog asset starts with the served GIF and then the PNG. The first must
        // decode as an animated GifDrawable, not a still bitmap.
        assertTrue(shown(grid, 0) instanceof GifDrawable);
        assertTrue(shown(grid, 1) instanceof BitmapDrawable);

        String first = served.host.requests.get(0);
        // The base is everything up to and including /images/ in the first request. Any of the
        // three hosts is accepted, but only one per grid.
        String base = first.substring(0, first.indexOf("/images/") + "/images/".length());
        assertTrue(Arrays.asList("http://gallery.example/images/", "http://se1.gallery.example/images/",
                "http://se2.gallery.example/images/").contains(base));
        // Spaces in catalog paths must reach the host escaped as %20.
        assertTrue(served.host.requests.contains(base + "amor/corazon%20001.gif"));
        assertTrue(served.host.requests.contains(base + "buenos-dias/cafe%20002.png"));
        for (String request : served.host.requests) {
            assertTrue(request.startsWith(base));
        }
    }

    @Test
    public void adRowAt96ShowsTheServedAdOrStaysEmpty() {
        // With no fill set, the ad holder at position 96 exists but its container has no child
        // view.
        FrameLayout empty = ((MixedAdAdapter.AdHolder) scrolledTo(startGrid(), 96).findViewHolderForAdapterPosition(96)).adContainer;
        assertEquals(0, empty.getChildCount());

        AdLoader.setFill(new UnifiedNativeAd() {
            @Override
            public String getHeadline() {
                return "Titular del anuncio";
            }

            @Override
            public String getBody() {
                return "Texto del anuncio";
            }
        });
        // A fresh activity is started so that its ad load sees the fill set just above.
        FrameLayout container = ((MixedAdAdapter.AdHolder) scrolledTo(startGrid(), 96).findViewHolderForAdapterPosition(96)).adContainer;
        UnifiedNativeAdView ad = (UnifiedNativeAdView) container.getChildAt(0);
        assertEquals("Titular del anuncio", ((TextView) ad.getHeadlineView()).getText().toString());
        assertEquals("Texto del anuncio", ((TextView) ad.getBodyView()).getText().toString());
        assertEquals(View.VISIBLE, ad.getBodyView().getVisibility());
        // The served ad has no icon, price or call to action. The icon view is removed from
        // layout, while price and call to action keep their space.
        assertEquals(View.GONE, ad.getIconView().getVisibility());
        assertEquals(View.INVISIBLE, ad.getPriceView().getVisibility());
        assertEquals(View.INVISIBLE, ad.getCallToActionView().getVisibility());
    }

    @Test
    public void tappingACellOpensTheSliderOnThatImage() {
        RecyclerView grid = startGrid();
        for (int position : new int[]{5, 100}) {
            scrolledTo(grid, position);
            MixedAdAdapter adapter = (MixedAdAdapter) grid.getAdapter();
            RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(position);
            // Rebinding just before reading currentItem ties that field to this position's item,
            // which the click must then open.
            adapter.bindViewHolder((MixedAdAdapter.ImageHolder) holder, position);
            String shown = adapter.currentItem.getImagePath();
            holder.itemView.performClick();

            Intent slider = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(ActivitySlideImage.class.getName(), slider.getComponent().getClassName());
            // The slider gets the whole catalog array plus an index, and the path at that index
            // must be the cell's. At position 100 that is catalog index 99, because the ad row at
            // 96 shifts every later cell by one.
            assertEquals(shown, slider.getStringArrayExtra("IMAGE_ARRAY")[slider.getIntExtra("POSITION_ID", -1)]);
        }

        // A catalog past the second ad row, with its ad places as ActivityMain leaves them.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<MediaItem> items = new ArrayList<>();
        String[] paths = new String[250];
        for (int i = 0; i < paths.length; i++) {
            // Same insertion rule as ActivityMain, which for 250 paths gives blank entries at
            // positions 96 and 192.
            if (items.size() > 1 && items.size() % 96 == 0) {
                items.add(new MediaItem(""));
            }
            paths[i] = "amor/corazon " + i + ".gif";
            items.add(new WallpaperItem(paths[i]));
        }
        WallpaperCatalog.imageArray = paths;
        MixedAdAdapter adapter = new MixedAdAdapter(activity, items);
        // Created and bound directly, with no RecyclerView, so only the adapter's bind code
        // decides what the click opens.
        MixedAdAdapter.ImageHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, 200);
        holder.image.performClick();
        Intent slider = shadowOf(activity).getNextStartedActivity();
        // Position 200 comes after two ad rows, so its image is paths[198], and the POSITION_ID
        // sent must be 198, not 200.
        assertEquals(items.get(200).getImagePath(), paths[slider.getIntExtra("POSITION_ID", -1)]);
    }

    @Test
    public void imageAdapterLoadsEachItem() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView grid = new RecyclerView(activity);
        grid.setLayoutManager(new GridLayoutManager(activity, 3));
        // ImageAdapter has no ad rows, so positions 0 and 1 are the two served images directly.
        grid.setAdapter(new ImageAdapter(activity, Arrays.asList(new WallpaperItem(ServedImages.GIF_PATH), new WallpaperItem(ServedImages.PNG_PATH))));
        activity.setContentView(grid);
        waitForLoads(grid, 2);
        assertTrue(shown(grid, 0) instanceof GifDrawable);
        assertTrue(shown(grid, 1) instanceof BitmapDrawable);
    }
}
