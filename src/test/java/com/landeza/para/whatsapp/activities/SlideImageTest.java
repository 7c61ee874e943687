/*
 * Covers ActivitySlideImage's behaviour apart from writing files: paging and title, shared file
 * names, favourites, report mail, the offline menu, the Dexter permission flow, ads and analytics.
 * open() builds the slider from three fixed images and their categories, using the extras the grid
 * sends, and DownloadsTest reuses open() and menuItem(). Glide and the interstitial fill are
 * static, so both are reset after each test.
 */
package com.landeza.para.whatsapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.app.base.core.db.FavoritesDatabase;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.InterstitialAd;
import com.karumi.dexter.DexterActivity;
import com.landeza.para.whatsapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class SlideImageTest {

    /**
     * Index-aligned with CATEGORIES: image i belongs to category i, so opening at position 1
     * titles the page Buenos días.
     */
    static final String[] IMAGES = {"amor/corazon 001.gif", "buenos-dias/cafe 002.png", "risas/meme 004.jpg"};
    static final String[] CATEGORIES = {"Amor", "Buenos días", "Risas"};

    /**
     * Returns the controller after setup, so tests can drive later lifecycle steps such as pause
     * and resume.
     */
    static ActivityController<ActivitySlideImage> open(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivitySlideImage.class);
        intent.putExtra("IMAGE_ARRAY", IMAGES);
        intent.putExtra("IMAGE_CATNAME", CATEGORIES);
        intent.putExtra("POSITION_ID", position);
        return Robolectric.buildActivity(ActivitySlideImage.class, intent).setup();
    }

    @Before
    public void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        // Glide keeps a process-wide singleton. Tearing it down stops one test's requests and
        // caches from reaching the next test.
        Glide.tearDown();
        InterstitialAd.setFill(false);
    }

    @Test
    public void opensOnThePositionWithOnePagePerImageAndHomeGoesBack() {
        ActivitySlideImage activity = open(1).get();
        ViewPager pager = activity.findViewById(R.id.image_slider);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Buenos días", toolbar.getTitle().toString());

        // Clicks each ImageButton in the toolbar, the navigation button among them. Going home
        // must finish the slider.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageButton) {
                child.performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sharedNamesSwapTheExtensionUnlessTheNameIsAGif() {
        ActivitySlideImage activity = open(0).get();
        // Shared names keep only the last path segment, and a non-GIF extension becomes .jpg, so
        // cat.png is shared as cat.jpg.
        assertEquals("cat.jpg", activity.toFileName("http://se1.gifserver.example/images/a/cat.png"));
        assertEquals("dog.gif", activity.toFileName("http://gifserver.example/images/x/dog.gif"));
    }

    static MenuItem menuItem(ActivitySlideImage activity, int id) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Returns null for an item the current menu lacks, which the offline test relies on.
        return toolbar.getMenu().findItem(id);
    }

    @Test
    public void favouriteTogglesIsKeptAndFollowsThePage() {
        ActivityController<ActivitySlideImage> controller = open(0);
        ActivitySlideImage activity = controller.get();
        MenuItem favourite = menuItem(activity, R.id.menu_favorito);
        // A separate helper on the same database file, used to read what the activity wrote.
        FavoritesDatabase db = new FavoritesDatabase(activity);

        activity.onOptionsItemSelected(favourite);
        // The first toggle stores the row with the page's category and switches the title to the
        // remove text.
        assertEquals("Amor", db.getFavoriteRow(IMAGES[0]).get(0).getCategoryName());
        assertEquals(activity.getString(R.string.Agregadoafavoritos), ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getString(R.string.EliminarFavorita), favourite.getTitle().toString());

        // The second toggle deletes the row and switches the title back.
        activity.onOptionsItemSelected(favourite);
        assertTrue(db.getFavoriteRow(IMAGES[0]).isEmpty());
        assertEquals(activity.getString(R.string.Eliminadodefavoritos), ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getString(R.string.AgregarFavorita), favourite.getTitle().toString());

        activity.onOptionsItemSelected(favourite);
        // The third toggle stores the row again so it outlives this activity. Pausing must close
        // the shared Manager connection, and resuming must reopen it.
        controller.pause();
        assertTrue(FavoritesDatabase.Manager.INSTANCE.isClosed());
        controller.resume();
        assertFalse(FavoritesDatabase.Manager.INSTANCE.isClosed());
        controller.pause().stop().destroy();

        ActivitySlideImage again = open(0).get();
        favourite = menuItem(again, R.id.menu_favorito);
        // A new slider on page 0 reads the stored row and starts with the remove title. Moving to
        // page 2, which is not a favourite, brings back the add title.
        assertEquals(again.getString(R.string.EliminarFavorita), favourite.getTitle().toString());
        ((ViewPager) again.findViewById(R.id.image_slider)).setCurrentItem(2, false);
        assertEquals(again.getString(R.string.AgregarFavorita), favourite.getTitle().toString());
    }

    @Test
    public void reportSendsAMailForEachReason() {
        ActivitySlideImage activity = open(2).get();
        String[] subjects = {"Reporte Mala Calidad GIF V1 # ", "Reporte CopyRight GIF V1 # ",
                "Reporte Fecha Antigua GIF V1", "Reporte otro motivo "};
        // The mail text must contain the page's path encoded with Base64.DEFAULT, whose output
        // ends in a newline.
        String id = Base64.encodeToString(IMAGES[2].getBytes(), Base64.DEFAULT);
        for (int which = 0; which < subjects.length; which++) {
            activity.onOptionsItemSelected(menuItem(activity, R.id.menu_reportar));
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            ListView reasons = dialog.getListView();
            // Picking list item `which` opens a chooser around a SENDTO mail intent for that
            // reason. Subjects are compared by prefix only.
            reasons.performItemClick(reasons.getChildAt(which), which, which);

            Intent chooser = shadowOf(activity).getNextStartedActivity();
            Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SENDTO, mail.getAction());
            assertEquals("mailto:", mail.getDataString());
            assertEquals("support@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
            assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith(subjects[which]));
            assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(id));
        }
    }

    @Test
    public void offlineShowsTheShortMenuAndActionsToastTheError() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the slider builds its short menu without the status item and
        // shows the offline toast at start.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ActivitySlideImage activity = open(0).get();
        assertNull(menuItem(activity, R.id.menu_estados));
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.network_error_men)));

        activity.onOptionsItemSelected(menuItem(activity, R.id.menu_guardar));
        // Offline, save only shows the network error toast and writes nothing.
        assertEquals(activity.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowToast.showedToast(activity.getString(R.string.saved_successfully)));
    }

    @Test
    public void withoutStoragePermissionAnActionAsksForItThroughDexter() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivitySlideImage activity = open(0).get();
        // the request on create: the user leaves Dexter's screen without granting
        Intent ask = shadowOf(activity).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), ask.getComponent().getClassName());
        ActivityController<DexterActivity> dexter = Robolectric.buildActivity(DexterActivity.class, ask).setup();
        // Dexter's own activity must ask for the write-storage permission.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(dexter.get()).getLastRequestedPermission().requestedPermissions[0]);
        dexter.destroy();

        activity.onOptionsItemSelected(menuItem(activity, R.id.menu_guardar));
        // Still without the permission, an action finishes the slider, shows the alert toast and
        // asks again through a new Dexter activity.
        assertTrue(activity.isFinishing());
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.permisson_alerta)));
        ask = shadowOf(activity).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), ask.getComponent().getClassName());
        Robolectric.buildActivity(DexterActivity.class, ask).setup().destroy();
    }

    @Test
    public void aPermanentDenialOffersTheAppSettings() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivitySlideImage activity = open(0).get();
        Intent ask = shadowOf(activity).getNextStartedActivity();
        ActivityController<DexterActivity> dexter = Robolectric.buildActivity(DexterActivity.class, ask).setup();
        // A denial delivered to Dexter's result callback makes the slider show a dialog. That
        // dialog's positive button opens this app's details in system settings and finishes the
        // slider.
        dexter.get().onRequestPermissionsResult(42, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        dexter.destroy();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bannerHidesWithoutFillAndTheInterstitialShowsOnThe18thCountedPage() throws Exception {
        // The interstitial is filled before opening. The banner gets no fill and must end
        // INVISIBLE, keeping its space.
        InterstitialAd.setFill(true);
        ActivitySlideImage activity = open(0).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.adView).getVisibility());

        Field variant = ActivitySlideImage.class.getDeclaredField("adBannerVariant");
        variant.setAccessible(true);
        // Forces the private ad variant to 1, the variant under which this test expects page
        // changes to be counted.
        variant.setInt(activity, 1);
        ViewPager pager = activity.findViewById(R.id.image_slider);
        for (int change = 1; change <= 18; change++) {
            assertEquals(0, interstitialLogs("show"));
            // change % 2 alternates pages 1, 0, 1 and so on, so each of the 18 calls is a real
            // page change, and nothing is shown before the 18th.
            pager.setCurrentItem(change % 2, false);
        }
        assertEquals(1, interstitialLogs("show"));
        assertEquals(1, interstitialLogs("loadAd"));
        shadowOf(Looper.getMainLooper()).idle();
        // The next interstitial load is queued on the main looper after showing, so the second
        // loadAd appears only after idling.
        assertEquals(2, interstitialLogs("loadAd"));
    }

    static int interstitialLogs(String call) {
        int count = 0;
        // Counts log lines whose message starts with InterstitialAd. followed by the given call
        // name, for example InterstitialAd.show.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdsStandIn")) {
            count += item.msg.startsWith("InterstitialAd." + call) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void openingTheSliderLogsSelectContent() {
        ActivitySlideImage activity = open(0).get();
        String expected = "name=select_content";
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FA")) {
            // The select_content event must appear on the FA log tag together with both the item
            // id and item name strings.
            logged |= item.msg.contains(expected)
                    && item.msg.contains(activity.getString(R.string.analytics_item_id_2))
                    && item.msg.contains(activity.getString(R.string.analytics_item_name_2));
        }
        assertTrue(logged);
    }
}
