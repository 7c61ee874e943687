/*
 * Drives ActivitySlideImage's file actions (save, share, status, send and wallpaper) against
 * images served by the ServedImages rule. It checks what lands on external storage, in the media
 * store and in started intents. Each action downloads in the background, so waitFor pumps the main
 * looper and polls until a condition yields a value. Storage permission is granted before each
 * test so actions skip the Dexter prompt. The FileProvider cache is emptied after each test
 * because every test gets a new storage folder.
 */
package com.landeza.para.whatsapp.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.landeza.para.whatsapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import imagehost.ServedImages;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {

    @Rule
    public ServedImages served = new ServedImages();

    @Before
    public void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void clearFileProviderRoots() throws Exception {
        // FileProvider keeps its roots in a static cache, and each test has its own storage folder
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    static <T> T waitFor(Callable<T> result) throws Exception {
        // The callable returns null for "not yet" and any other value for "done". After 500 rounds
        // of about 20 ms the wait fails.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = result.call();
            if (value != null) {
                return value;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    static File savedFolder() {
        // Saved files go into a folder named by a string resource, at the root of external
        // storage.
        return new File(Environment.getExternalStorageDirectory(),
                RuntimeEnvironment.getApplication().getString(R.string.saved_folder_name));
    }

    static File saved(final String suffix) throws Exception {
        return waitFor(() -> {
            File[] files = savedFolder().listFiles((dir, name) -> name.endsWith(suffix));
            // Exactly one non-empty match is required, so a file that exists but is still empty is
            // not picked up.
            return files != null && files.length == 1 && files[0].length() > 0 ? files[0] : null;
        });
    }

    static Intent shared(ActivitySlideImage activity) throws Exception {
        Intent chooser = waitFor(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share goes through a chooser, and the intent actually offered is the chooser's
        // EXTRA_INTENT.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    static void installWhatsApp() {
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // Registering a package with this name makes the slider treat that app as installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsapp);
    }

    @Test
    public void saveWritesTheGifAndTheImageWithAMediaStoreRowAndNoShare() throws Exception {
        ActivitySlideImage activity = SlideImageTest.open(0).get();
        activity.onOptionsItemSelected(SlideImageTest.menuItem(activity, R.id.menu_guardar));
        File gif = saved(".gif");
        assertTrue(gif.getName().matches("app_GIF_para_whatsapp_CF_\\d+\\.gif"));
        assertArrayEquals(ServedImages.GIF, Files.readAllBytes(gif.toPath()));
        // The save toast is matched by its literal text, including the trailing space.
        waitFor(() -> ShadowToast.showedToast("Gif saved Successfully ") ? true : null);

        // Page 1 is the PNG, and its saved file must carry the served bytes unchanged under a
        // .webp name.
        activity.viewPager.setCurrentItem(1, false);
        activity.onOptionsItemSelected(SlideImageTest.menuItem(activity, R.id.menu_guardar));
        File webp = saved(".webp");
        assertTrue(webp.getName().matches("app_GIF_para_whatsapp_CF_\\d+\\.webp"));
        assertArrayEquals(served.png, Files.readAllBytes(webp.toPath()));

        // There is one media store insert per save, in save order, and each records the file's
        // absolute path in the DATA column.
        List<ShadowContentResolver.InsertStatement> rows = shadowOf(activity.getContentResolver()).getInsertStatements();
        assertEquals(gif.getAbsolutePath(), rows.get(0).getContentValues().getAsString(MediaStore.MediaColumns.DATA));
        assertEquals(webp.getAbsolutePath(), rows.get(1).getContentValues().getAsString(MediaStore.MediaColumns.DATA));
        // Unlike share, saving must not start any activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void shareOffersTheSavedFileThroughTheFileProvider() throws Exception {
        ActivitySlideImage activity = SlideImageTest.open(1).get();
        activity.onOptionsItemSelected(SlideImageTest.menuItem(activity, R.id.menu_full_share));
        Uri stream = shared(activity).getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content uri from the app's FileProvider authority. The PNG is offered
        // under a .jpg name and holds the served bytes.
        assertEquals("content", stream.getScheme());
        assertEquals("com.landeza.para.whatsapp.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/cafe 002.jpg"));
        assertArrayEquals(served.png, Files.readAllBytes(new File(savedFolder(), "cafe 002.jpg").toPath()));

        activity.viewPager.setCurrentItem(0, false);
        activity.onOptionsItemSelected(SlideImageTest.menuItem(activity, R.id.menu_full_share));
        stream = shared(activity).getParcelableExtra(Intent.EXTRA_STREAM);
        // The GIF page keeps its .gif extension when shared.
        assertTrue(stream.getPath().endsWith(".gif"));
    }

    @Test
    public void statusGoesToWhatsAppOrOffersToInstallIt() throws Exception {
        ActivitySlideImage activity = SlideImageTest.open(1).get();
        activity.onOptionsItemSelected(SlideImageTest.menuItem(activity, R.id.menu_estados));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Without the package installed, a dialog appears, and its positive button opens the store
        // listing for that package.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.whatsapp", shadowOf(activity).getNextStartedActivity().getDataString());

        installWhatsApp();
        activity.onOptionsItemSelected(SlideImageTest.menuItem(activity, R.id.menu_estados));
        // Once the package is installed, the status action shows its instruction toast and then
        // shares straight to that package with a stream attached.
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.alerta_estados_final)));
        Intent share = shared(activity);
        assertEquals("com.whatsapp", share.getPackage());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void sendGoesToWhatsAppOrOffersToInstallIt() throws Exception {
        ActivitySlideImage activity = SlideImageTest.open(0).get();
        activity.onOptionsItemSelected(SlideImageTest.menuItem(activity, R.id.menu_enviar_whatsapp));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Declining the install dialog finishes the slider, so a new one is opened after
        // installing.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        installWhatsApp();
        activity = SlideImageTest.open(0).get();
        activity.onOptionsItemSelected(SlideImageTest.menuItem(activity, R.id.menu_enviar_whatsapp));
        Intent share = shared(activity);
        assertEquals("com.whatsapp", share.getPackage());
        assertTrue(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith(".gif"));
    }

    @Test
    public void setAsWallpaperSetsTheServedImage() throws Exception {
        ActivitySlideImage activity = SlideImageTest.open(1).get();
        activity.onOptionsItemSelected(SlideImageTest.menuItem(activity, R.id.menu_wallpaper));
        Intent open = shadowOf(activity).getNextStartedActivity();
        // The slider only starts ActivitySetAsWallpaper, and the test runs that intent itself.
        // This also checks that the intent carries the extras that activity reads.
        Robolectric.buildActivity(ActivitySetAsWallpaper.class, open).setup();
        WallpaperManager wallpaper = WallpaperManager.getInstance(RuntimeEnvironment.getApplication());
        // Polls until the shadow WallpaperManager holds a system wallpaper. WallpaperManager loads
        // here only because the test tree supplies android.app.wallpaper.WallpaperDescription.
        Bitmap set = waitFor(() -> shadowOf(wallpaper).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertEquals(48, set.getWidth());
    }

    @Test
    public void aMissingImageSavesNothing() throws Exception {
        // Removing the GIF from the served folder makes its download fail.
        new File(served.folder.getRoot(), ServedImages.GIF_PATH).delete();
        ActivitySlideImage activity = SlideImageTest.open(0).get();
        activity.onOptionsItemSelected(SlideImageTest.menuItem(activity, R.id.menu_guardar));
        // First waits for the request to reach the host, then gives the failed download time to
        // finish before checking that no file was written.
        waitFor(() -> served.host.requests.isEmpty() ? null : true);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        File[] files = savedFolder().listFiles();
        // A folder that was never created counts the same as an empty one.
        assertTrue(files == null || files.length == 0);
    }
}
