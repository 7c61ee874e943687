/*
 * Shows a swipeable full-screen pager of images and GIFs whose relative paths, category names and
 * start index arrive as intent extras, and lets the user save, share, set as wallpaper, favorite
 * or report the current one. onCreate picks one of three server prefixes at random into baseUrl,
 * and both SlidePagerAdapter and every download read it. Each download action in
 * onOptionsItemSelected records the current page in positionId and sets shareFlag, then asks Glide
 * for the file asynchronously. The Glide callback reads the bytes and hands them to one of four
 * save helpers, which write to external storage, register the file with MediaStore and, when
 * shareFlag is 1, open a share chooser. Banner and interstitial ads run alongside, driven by
 * random rolls and counters that page changes, page creation and menu actions update.
 */
package com.landeza.para.whatsapp.activities;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.base.core.db.FavoritesDatabase;
import com.app.base.core.models.FavoriteItem;
import com.app.base.core.utils.NetworkUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.landeza.para.whatsapp.R;
import com.landeza.para.whatsapp.utilities.AdExtras;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Implements SensorEventListener, but both callbacks only satisfy the interface: onAccuracyChanged
 * is empty and onSensorChanged reads the sensor type and discards it.
 */
public class ActivitySlideImage extends AppCompatActivity implements SensorEventListener {

    ViewPager viewPager;
    /**
     * Relative paths appended to baseUrl for display and download. categoryNames is indexed by the
     * same position, so both arrays need at least as many entries as the pager has pages.
     */
    String[] imageUrls;
    String[] categoryNames;
    public FavoritesDatabase favoritesDb;
    Toolbar toolbar;
    /**
     * Starts as the POSITION_ID extra, then each menu action overwrites it with the pager's
     * current item. The Glide callbacks read this field when the download completes, not the value
     * it had when the menu was tapped.
     */
    int positionId;
    String currentImage, categoryName;
    Handler handler;
    Runnable pendingRunnable;
    private Menu menu;
    /**
     * Written by instantiateItem from the pager's current item. onPageSelected declares its own
     * local variable with the same name and does not touch this field.
     */
    int currentPosition;
    /**
     * The first draw in onCreate, from 0 to 9, picks the layout: 7, 8 or 9 (three chances in ten)
     * pick activity_slider_image, and any other value picks activity_slider_image_supe.
     */
    private int layoutRoll =0;
    /**
     * Counts page selections only while adBannerVariant is 1. onPageSelected resets it to 0 once
     * it reaches 18 and an interstitial is attempted.
     */
    private int adCounter =0;
    /**
     * Drawn from 0 to 2 in onCreate and again after each interstitial that is shown. Only the
     * value 1 lets onPageSelected count pages toward an ad.
     */
    private int adBannerVariant =0;
    /**
     * Drawn from 0 to 17 in onCreate, in every instantiateItem and after every shown interstitial.
     * maybeShowAd shows an ad only when it equals 14.
     */
    private int adTrigger =0;
    /**
     * Drawn from 0 to 5 each time a page is built. The value 3, on API 21 or newer, sets a random
     * toolbar subtitle.
     */
    private int trendRoll =0;
    /**
     * Holds the shared FavoritesDatabase.Manager.INSTANCE. The lifecycle methods open and close it
     * as the activity moves between foreground and background.
     */
    private FavoritesDatabase.Manager dbManager;
    private AdView bannerAd;
    private InterstitialAd interstitialAd;
    /**
     * Drawn once from 0 to 2 in onCreate to choose baseUrl, so each server prefix has one chance
     * in three.
     */
    private int serverIndex=0;
    /**
     * Server prefix put in front of every relative path in imageUrls, both for the pager and for
     * the save and share downloads.
     */
    String baseUrl;
    /**
     * Read by the four save helpers after they write the file: 1 makes them open a share chooser,
     * 0 makes them only save. Menu actions set it before starting a download, and it keeps its
     * last value between actions.
     */
    int shareFlag =0;

    /**
     * Called after the save, share, status, send and report menu actions. It depends on the most
     * recent adTrigger draw: if the last built page drew 14, showInterstitial runs; any other
     * value from 0 to 17 only logs.
     */
    private void maybeShowAd() {
        if (adTrigger == 14) {
            Log.d("Jv Anuncio menu", adTrigger + " GANOOOO ADs LLeve!");
            showInterstitial();
        }
        else{Log.d("Jv Anuncio menu", adTrigger+ " NADA NADA..");}
    }

    /**
     * Initializes the Mobile Ads SDK with the app id from resources. onCreate calls it before the
     * banner and interstitial requests are built.
     */
    private void initAdMob() {
        MobileAds.initialize(this, getResources().getString(R.string.admob_app_id));
    }
    /**
     * Asks PackageManager for the package's info. NameNotFoundException is the signal that the
     * package is missing, so any other outcome counts as installed. The menu uses it to check for
     * com.whatsapp.
     */
    private boolean isPackageInstalled(String packagename) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    /**
     * Whichever layout onCreate chose must contain a view with id adView, because the result of
     * findViewById is used without a null check. The request carries the network extras bundle
     * from AdExtras.
     */
    private void loadBannerAd() {
        bannerAd = findViewById(R.id.adView);
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        // Add AdMob Extra Bundle
        adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, AdExtras.getBundle(this));
        // Load banner ads
        AdRequest adRequest = adRequestBuilder.build();
        bannerAd.loadAd(adRequest);
        // The listener is attached after loadAd. onAdFailedToLoad hides the banner with INVISIBLE,
        // which keeps its layout space, and onAdLoaded makes it visible again.
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(int i) {
                bannerAd.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdLoaded() {
                bannerAd.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdOpened() {
            }
        });
        Log.d("Log", "AdMob Banner is Enabled");
    }
    /**
     * Uses the application context rather than the activity, and builds the first request with the
     * same extras bundle as the banner. showInterstitial later checks isLoaded before it calls
     * show.
     */
    private void loadInterstitialAd() {
        // initialize the InterstitialAd.
        Log.d("TAG", "showAd");
        interstitialAd=new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial_unit_id));
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        // Add AdMob Extra Bundle
        adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, AdExtras.getBundle(this));
        // Load ads into Interstitial Ads
        AdRequest adRequest = adRequestBuilder.build();
        interstitialAd.loadAd(adRequest);
        // Registering onAdClosed keeps an ad loading after each one is dismissed, so a later
        // showInterstitial can find isLoaded true again.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // onAdClosed loads a fresh interstitial with a plain AdRequest, without the extras
                // bundle the first request carried.
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }
    /**
     * Takes the last path segment and, unless that segment contains ".gif", swaps its extension
     * for ".jpg". For example, "a/b/cat.png" gives "cat.jpg" and "x/dog.gif" stays "dog.gif". A
     * last segment with no '.' makes lastIndexOf return -1, and substring then throws
     * StringIndexOutOfBoundsException.
     */
    public String toFileName(String url) {
        // If the URL has no '/', lastIndexOf returns -1 and the +1 makes the start index 0, so the
        // whole string is taken as the file name.
        String fileName = url.substring( url.lastIndexOf('/')+1, url.length() );
        String fileNameWithoutExt = fileName.substring(0, fileName.lastIndexOf('.'));
        // Only the last segment is tested: host names such as se1.gifserver.example hold ".gif".
        if(!fileName.contains(".gif"))
        {
            fileName =fileNameWithoutExt+".jpg";}
        return fileName;
    }
    /**
     * Reads a whole file into one array sized from File.length(). The Glide download callbacks use
     * it to turn the downloaded file into bytes for the save helpers. Files over Integer.MAX_VALUE
     * bytes are rejected before any allocation.
     */
    public byte[] readFileBytes(File webpFile) throws IOException {
        byte[] bytes;
        long length = webpFile.length();
        // You cannot create an array using a long type. It needs to be an int type.
        // Before converting to an int type, check to ensure that file is not larger than Integer.MAX_VALUE.
        if (length > Integer.MAX_VALUE) {
            throw new IOException("File is too large!");
        }

        // Create the byte array to hold the data
        bytes = new byte[(int) length];

        // Read in the bytes
        int offset = 0;
        int numRead = 0;
        InputStream is = new FileInputStream(webpFile);
        try {
            // A single read may return fewer bytes than asked, so the loop keeps reading into the
            // remaining part of the array. It stops when the array is full or when read returns -1
            // at end of stream.
            while (offset < bytes.length
                    && (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0) {
                offset += numRead;
            }
        } finally {
            // The stream is closed in finally, so it is released even when read throws partway
            // through.
            is.close();
        }

        // Ensure all the bytes have been read in
        if (offset < bytes.length) {
            throw new IOException("Could not completely read file "
                    + webpFile.getName());
        }
        return bytes;
    }
    /**
     * Looks up the platform dimension named status_bar_height by name. getIdentifier returns 0
     * when it is absent, so the method then returns 0. onCreate uses the result as top padding for
     * the toolbar on API 21 and newer.
     */
    public int getStatusBarHeight() {
        //status bar height
        int statusBarHeight = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }
    /**
     * Writes the bytes as a .webp file under a folder at the external storage root named by
     * saved_folder_name, registers it with MediaStore, and shares it when shareFlag is 1. Any
     * exception, including from the write or from FileProvider, is caught and only printed, so the
     * user sees no error.
     */
    public void saveWebp(Context context, byte[] bytes, String fileName) {
        try {
            File mediaStorage = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/" + getResources().getString(R.string.saved_folder_name)+"/");
            // mkdirs can fail. The exists check that follows then skips the whole write instead of
            // letting the stream fail.
            if (!mediaStorage.exists()) {
                mediaStorage.mkdirs();
            }

            if (mediaStorage.exists()) {
                // The name is the fixed prefix, "_CF_", the current time in milliseconds and
                // ".webp". Two saves in the same millisecond get the same name, and
                // FileOutputStream replaces the earlier file.
                String timeStamp = "app_GIF_para_whatsapp";
                timeStamp +="_CF_";
                timeStamp += Long.toString(System.currentTimeMillis());
                timeStamp +=".webp";
                File imgFileWebp = new File(mediaStorage, timeStamp);
                FileOutputStream fos = new FileOutputStream(imgFileWebp);
                fos.write(bytes);
                fos.flush();
                fos.close();

                // Register the saved file in the media store
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.ImageColumns.TITLE, imgFileWebp.getName());
                values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, imgFileWebp.getName());
                values.put(MediaStore.Images.ImageColumns.DESCRIPTION, "");
                values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/webp");
                values.put(MediaStore.Images.ImageColumns.DATE_ADDED, System.currentTimeMillis());
                values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
                values.put(MediaStore.Images.ImageColumns.DATA, imgFileWebp.getAbsolutePath());
                context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                if(shareFlag==1)
                {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    // setPackage limits the send to the com.whatsapp package instead of offering
                    // every app that accepts images.
                    intent.setPackage("com.whatsapp");
                    intent.setType("image/*");

                    // FileProvider.getUriForFile needs a provider declared with authority
                    // packageName + ".provider" whose paths cover the saved folder. Otherwise it
                    // throws, and the catch below swallows the error.
                    intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this,
                            getPackageName() + ".provider", imgFileWebp));
                    startActivity(Intent.createChooser(intent, getResources().getString(R.string.CompartirIntent)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Same steps as saveWebp, but the file takes the caller's fileName, which comes from
     * toFileName, so saving the same path twice writes to the same file. Its share intent has no
     * package restriction, so any app can receive it. Only the full-share action for non-GIF
     * images calls it.
     */
    public void saveWebpNamed(Context context, byte[] bytes, String fileName) {
        try {
            File mediaStorage = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/" + getResources().getString(R.string.saved_folder_name)+"/");
            if (!mediaStorage.exists()) {
                mediaStorage.mkdirs();
            }

            if (mediaStorage.exists()) {

                File imgFileWebp = new File(mediaStorage, fileName);
                FileOutputStream fos = new FileOutputStream(imgFileWebp);
                fos.write(bytes);
                fos.flush();
                fos.close();

                // Register the saved file in the media store
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.ImageColumns.TITLE, imgFileWebp.getName());
                values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, imgFileWebp.getName());
                values.put(MediaStore.Images.ImageColumns.DESCRIPTION, "");
                values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/webp");
                values.put(MediaStore.Images.ImageColumns.DATE_ADDED, System.currentTimeMillis());
                values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
                values.put(MediaStore.Images.ImageColumns.DATA, imgFileWebp.getAbsolutePath());
                context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                if(shareFlag==1)
                {
                    Intent intent = new Intent(Intent.ACTION_SEND);

                    intent.setType("image/*");

                    intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this,
                            getPackageName() + ".provider", imgFileWebp));
                    startActivity(Intent.createChooser(intent, getResources().getString(R.string.CompartirIntent)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

  /**
   * Writes the bytes as a timestamped .gif, registers it as image/gif with a description built
   * from the name, and, if shareFlag is 1, opens an unrestricted share chooser. The save action
   * calls it with shareFlag 0, and the GIF full-share action calls it with 1.
   */
  public void saveGifAndShare(Context context, byte[] bytes, String fileName) {
    // nextInt(5) yields 0 to 4, and only 1 adds the EXTRA_TEXT message, so a share carries the
    // text one time in five.
    int randnumber= new Random().nextInt(5);
        try {
        File path = Environment.getExternalStorageDirectory();
        File mediaStorage = new File(path.getAbsolutePath()+ "/" + getResources().getString(R.string.saved_folder_name)+"/");
        if (!mediaStorage.exists()) {
        mediaStorage.mkdirs();
        }
        if (mediaStorage.exists()) {
        String timeStamp = "app_GIF_para_whatsapp";
        timeStamp +="_CF_";
        timeStamp += Long.toString(System.currentTimeMillis());
        timeStamp +=".gif";
        File imgFileWebp = new File(mediaStorage, timeStamp);
        FileOutputStream fos = new FileOutputStream(imgFileWebp);
        fos.write(bytes);
        fos.flush();
        fos.close();
        // Register the saved file in the media store
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.TITLE, timeStamp);
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, timeStamp);
        values.put(MediaStore.Images.ImageColumns.DESCRIPTION, "JV PRUEBA DE"+timeStamp);
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/gif");
        values.put(MediaStore.Images.ImageColumns.DATE_ADDED, System.currentTimeMillis());
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.ImageColumns.DATA, imgFileWebp.getAbsolutePath());
        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if(shareFlag==1) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
            if (randnumber==1)
            {
                Log.d("Jv PU Men dentro What", "GANOOOOO"+ randnumber );
                intent.putExtra(Intent.EXTRA_TEXT, "Oye! te recomiendo \nesta App de Gifs:\n\uD83D\uDC4C\nhttps://links.example/gifapp");
            }
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".provider", imgFileWebp));
        startActivity(Intent.createChooser(intent, getResources().getString(R.string.CompartirIntent)));
       }
        // The toast goes through runOnUiThread, so it can be shown whatever thread calls this
        // method. It appears after every successful write, shared or not.
        runOnUiThread(() -> Toast.makeText(context, "Gif saved Successfully ", Toast.LENGTH_SHORT).show());
      }
    } catch (Exception e) {
    e.printStackTrace();
  }
}
    /**
     * Same as saveGifAndShare except that the share intent is limited to the com.whatsapp package
     * and the MediaStore description is empty. The status and send-to-chat menu actions call it.
     */
    public void saveGif(Context context, byte[] bytes, String fileName) {

        int randnumber= new Random().nextInt(5);
        try {
            File path = Environment.getExternalStorageDirectory();
            File mediaStorage = new File(path.getAbsolutePath()+ "/" + getResources().getString(R.string.saved_folder_name)+"/");
            if (!mediaStorage.exists()) {
                mediaStorage.mkdirs();
            }
            if (mediaStorage.exists()) {
                String timeStamp = "app_GIF_para_whatsapp";
                timeStamp +="_CF_";
                timeStamp += Long.toString(System.currentTimeMillis());
                timeStamp +=".gif";
                File imgFileWebp = new File(mediaStorage, timeStamp);
                FileOutputStream fos = new FileOutputStream(imgFileWebp);
                fos.write(bytes);
                fos.flush();
                fos.close();
                // Register the saved file in the media store
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.ImageColumns.TITLE, timeStamp);
                values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, timeStamp);
                values.put(MediaStore.Images.ImageColumns.DESCRIPTION, "");
                values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/gif");
                values.put(MediaStore.Images.ImageColumns.DATE_ADDED, System.currentTimeMillis());
                values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
                values.put(MediaStore.Images.ImageColumns.DATA, imgFileWebp.getAbsolutePath());
                context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if(shareFlag==1) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setPackage("com.whatsapp");
                    intent.setType("image/*");
                    if (randnumber==1)
                    {
                        Log.d("Jv PU Men dentro What", "GANOOOOO"+ randnumber );
                        intent.putExtra(Intent.EXTRA_TEXT, "Oye! te recomiendo \nesta App de Gifs:\n\uD83D\uDC4C\nhttps://links.example/gifapp");
                    }
                    intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".provider", imgFileWebp));
                    startActivity(Intent.createChooser(intent, getResources().getString(R.string.CompartirIntent)));
                }
                runOnUiThread(() -> Toast.makeText(context, "Gif saved Successfully ", Toast.LENGTH_SHORT).show());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Requests WRITE_EXTERNAL_STORAGE through Dexter. A grant only logs. A permanent denial opens
     * showPermissionDialog, whose two buttons both finish the activity. onSameThread delivers the
     * callbacks on the thread that called check.
     */
    private void requestStoragePermission() {
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                ).withListener(new MultiplePermissionsListener() {
            @Override public void onPermissionsChecked(MultiplePermissionsReport report) {
                // check if all permissions are granted
                if (report.areAllPermissionsGranted()) {
                    Log.d("Log","permission granted");
                }
                // check for permanent denial of any permission
                if (report.isAnyPermissionPermanentlyDenied()) {
                    showPermissionDialog();
                }
            }

            // Dexter waits until the token is continued or cancelled. Continuing at once brings
            // the system prompt back without showing a rationale first.
            @Override public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                token.continuePermissionRequest();
            }
        }).withErrorListener(new PermissionRequestErrorListener() {
            @Override
            public void onError(DexterError error) {
                Toast.makeText(getApplicationContext(), "Error occurred! " + error.toString(), Toast.LENGTH_SHORT).show();
            }
        }).onSameThread().check();
    }
    /**
     * When the permission is not granted, it calls onBackPressed, shows a toast and starts the
     * Dexter request again. The menu action that called it carries on in the same call whatever
     * the outcome.
     */
    private void checkStoragePermission() {
        if (getApplicationContext().checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
        onBackPressed();
          Toast.makeText(this, R.string.permisson_alerta, Toast.LENGTH_LONG).show();
          requestStoragePermission();
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Called from maybeShowAd and from onPageSelected. When no ad has loaded, nothing happens and
     * the rolls are not redrawn.
     */
    private void showInterstitial() {
        // show() runs only when isLoaded(). After a show both rolls are redrawn, so the page
        // counter becomes active again with chance one in three and the menu trigger with chance
        // one in 18.
        if(interstitialAd.isLoaded())
        {
            interstitialAd.show();
            adBannerVariant = new Random().nextInt(3);
            adTrigger = new Random().nextInt(18);
            Log.d("Jv Muesta Anuncio Ads", "Si SI lo mostro y el nuevo muestra banner es "+adBannerVariant );
        }
    }
  /**
   * Opens the system details screen for this app's own package, where the user can grant the
   * denied permission by hand. The request code is 101.
   */
  private void openAppSettings() {
    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    Uri uri = Uri.fromParts("package", getPackageName(), null);
    intent.setData(uri);

    startActivityForResult(intent, 101);
  }

  private void showPermissionDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(R.string.permisson_title);
    builder.setMessage(R.string.permisson_message);
    builder.setPositiveButton(R.string.permisson_irajuste, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        openAppSettings();
        // finish runs right after the settings screen is started, so this activity does not stay
        // behind it.
        finish();
      }

    });
    builder.setNegativeButton(R.string.permisson_salir, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        finish();
      }
    });
    builder.show();
  }

    /**
     * Setup runs in order: ads SDK, random layout, permission request, banner and interstitial
     * loads, toolbar, favorites database, analytics, intent extras, then the pager and the server
     * choice. The layout has to be set before any findViewById call, and the extras have to be
     * read before the adapter counts pages.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAdMob();
        // Only this first draw picks the layout. The later draws in both branches replace the
        // value after setContentView has already run.
        layoutRoll = new Random().nextInt(10);
        if(layoutRoll>=7) {

            setContentView(R.layout.activity_slider_image);
           layoutRoll = new Random().nextInt(10);
          }
        else{setContentView(R.layout.activity_slider_image_supe);
        layoutRoll = new Random().nextInt(10); }

        requestStoragePermission();
        Log.d("RTL Mode", "Working in Normal Mode, RTL Mode is Disabled");
        loadBannerAd();
        loadInterstitialAd();
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The toolbar is padded by the status bar height, so its content sits below the status bar
        // on API 21 and newer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setPadding(0, getStatusBarHeight(), 0, 0);
        }
        // dbManager is the shared Manager.INSTANCE. It is opened here, closed in onPause and
        // onDestroy, and reopened in onResume.
        favoritesDb = new FavoritesDatabase(this);
        dbManager = FavoritesDatabase.Manager.INSTANCE;
        dbManager.open(getApplicationContext());
        DisplayImageOptions.Builder builder2 = new DisplayImageOptions.Builder();
        builder2.showImageForEmptyUri(R.drawable.ic_thumbnail);
        builder2.showImageOnFail(R.drawable.ic_thumbnail);
        builder2 .resetViewBeforeLoading(true);
        builder2.cacheOnDisk(true);
        builder2.imageScaleType(ImageScaleType.EXACTLY);
        builder2.bitmapConfig(Bitmap.Config.RGB_565);
        builder2.considerExifParams(true);
        builder2.displayer(new FadeInBitmapDisplayer(400));
        builder2.build();
        // Logs a select_content event with an item id and name from resources. It then enables
        // collection, with a minimum session of 5000 ms and a session timeout of 1,000,000 ms,
        // which is about 16.7 minutes.
        Bundle params = new Bundle();
        params.putString("item_id", getResources().getString(R.string.analytics_item_id_2));
        params.putString("item_name", getResources().getString(R.string.analytics_item_name_2));
        MyApplication.getAnalytics().logEvent("select_content", params);
        MyApplication.getAnalytics().setAnalyticsCollectionEnabled(true);
        MyApplication.getAnalytics().setMinimumSessionDuration(5000L);
        MyApplication.getAnalytics().setSessionTimeoutDuration(1000000L);
        final Intent i = getIntent();
        // Without a POSITION_ID extra the pager opens at the first image.
        positionId = i.getIntExtra("POSITION_ID", 0);
        imageUrls = i.getStringArrayExtra("IMAGE_ARRAY");
        categoryNames = i.getStringArrayExtra("IMAGE_CATNAME");
        // Reading length here throws NullPointerException if the IMAGE_ARRAY extra is missing, so
        // callers have to send it.
        final int sizeOfArray = imageUrls.length;
        viewPager = findViewById(R.id.image_slider);
        handler = new Handler();
        SlidePagerAdapter adapter = new SlidePagerAdapter();
        viewPager.setAdapter(adapter);
        // The page change listener is added after this jump, so the initial page does not reach
        // onPageSelected. The first favorite title comes from updateFavoriteMenuItem in
        // onCreateOptionsMenu instead.
        viewPager.setCurrentItem(positionId);

        adBannerVariant = new Random().nextInt(3);
        adTrigger = new Random().nextInt(18);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
            // Refreshes the favorite menu title for the newly selected image, then runs the ad
            // counter. With adBannerVariant equal to 1, selections 1 to 17 only count and return
            // early. The 18th calls showInterstitial and resets the counter, and a shown ad
            // redraws the variant, which may stop the counting.
            @Override
            public void onPageSelected(int position) {

                int currentPosition = viewPager.getCurrentItem();
                currentImage = imageUrls[currentPosition];
                List<FavoriteItem> itemList = favoritesDb.getFavoriteRow(currentImage);
                // An empty result sets the "add" title. Otherwise the title becomes "remove" only
                // when the first row's URL equals the current path, and any other result leaves
                // the title unchanged.
                if (itemList.size() == 0) {
                    menu.findItem(R.id.menu_favorito).setTitle(R.string.AgregarFavorita);
                } else if (itemList.get(0).getImageUrl().equals(currentImage)) {
                    menu.findItem(R.id.menu_favorito).setTitle(R.string.EliminarFavorita);
                }
                // Count page changes and show an interstitial every 18 pages
                String estivarmsg;
                if(adBannerVariant==1)
                {adCounter = adCounter + 1;
                    Log.d("Jv Contador", String.valueOf(adCounter));
                    if (adCounter != 18) {
                        return;
                    }
                    showInterstitial();
                    adCounter=0;
                    estivarmsg="GANOOOO ADs LLeve!";
                }else{estivarmsg="No Gano NOOOOO es"+ adBannerVariant;}
                Log.d("Jv Anuncio",estivarmsg );

            }
        });
        // nextInt(3) makes each of the three prefixes equally likely. Every page and download in
        // this activity then uses the chosen prefix.
        Random rand1 = new Random();
        serverIndex =rand1.nextInt(3);
        Log.d("Jv_RAND", "Es "+ serverIndex);
        // Pick one of the image servers at random
        if(serverIndex==2){
            baseUrl="http://se2.gifserver.example/images/";
        }
        else if(serverIndex==1){baseUrl="http://se1.gifserver.example/images/";
        }
        else{baseUrl="http://gifserver.example/images/";}
        Log.d("Jv_RAND", "Es "+ serverIndex +"y es serv:"+baseUrl);
    }
    /**
     * Inflates menu_slider when a network is available and menu_slider_nointernet otherwise. Both
     * menus need a menu_favorito item, because updateFavoriteMenuItem looks it up right away. The
     * menu is kept in a field so later title changes can reach it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            getMenuInflater().inflate(R.menu.menu_slider, menu);
        } else {
            getMenuInflater().inflate(R.menu.menu_slider_nointernet, menu);
            Toast.makeText(this, R.string.network_error_men, Toast.LENGTH_SHORT).show();
        }
        this.menu = menu;
        updateFavoriteMenuItem();
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Cancels any callbacks posted with pendingRunnable and closes the shared database manager if
     * one was obtained.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(pendingRunnable);
        if (dbManager != null) {
            dbManager.close();
        }
    }

    /**
     * Required by SensorEventListener; it has no body.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    /**
     * Each download action checks permission and network, stores the current page in positionId,
     * sets shareFlag and starts an asynchronous Glide download. The callback then reads the file
     * and calls a save helper. Save and share use saveGifAndShare for GIFs. Save uses saveWebp for
     * other images, and full share uses saveWebpNamed. Status and send use saveGif for GIFs and
     * saveWebp otherwise.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // Passes the whole URL and category arrays plus the current index to
            // ActivitySetAsWallpaper, which can then show the same list.
            case R.id.menu_wallpaper:
            checkStoragePermission();
                if (NetworkUtils.isNetworkAvailable(this)) {
                    positionId = viewPager.getCurrentItem();
                    Intent i2 = new Intent(getApplicationContext(), ActivitySetAsWallpaper.class);
                    i2.putExtra("WALLPAPER_IMAGE_URL", imageUrls);
                    i2.putExtra("WALLPAPER_IMAGE_CATEGORY", categoryNames);
                    i2.putExtra("POSITION_ID", positionId);
                    startActivity(i2);
                } else {
                    Toast.makeText(this, R.string.network_error, Toast.LENGTH_LONG).show();
                }

                return true;
            case R.id.menu_guardar:
                checkStoragePermission();
                if (NetworkUtils.isNetworkAvailable(this)) {
                    // The success toast appears before the download starts, so it shows even if
                    // the download or the write later fails.
                    Toast.makeText(this, R.string.saved_successfully, Toast.LENGTH_SHORT).show();
                    positionId = viewPager.getCurrentItem();
                    // A ".gif" substring anywhere in the relative path selects the GIF save path
                    // with shareFlag 0. Other paths are saved as .webp with whatever shareFlag the
                    // last action left.
                    if(imageUrls[positionId].contains(".gif")) {
                        shareFlag = 0;
                        // download() fetches the source file into Glide's cache as a File.
                        // submit() starts the request without blocking, and the returned future is
                        // not waited on, so the listener is the only thing that acts on the
                        // result.
                        Glide.with(this).download(baseUrl + imageUrls[positionId]).listener(new RequestListener<File>() {
                            @Override
                            public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                                try {
                                    saveGifAndShare(ActivitySlideImage.this, readFileBytes(resource), toFileName(baseUrl+imageUrls[positionId]));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                // Returning true tells Glide the listener has consumed the
                                // resource, so no target is notified.
                                return true;
                            }
                            @Override
                            public boolean onLoadFailed(GlideException e, Object o, Target<File> target, boolean b) {
                                // Returning false lets Glide continue its normal failure handling.
                                // The user gets no message from this listener.
                                return false;
                            }
                        }).submit();
                    }
                    else {
                        Glide.with(this).download(baseUrl + imageUrls[positionId]).listener(new RequestListener<File>() {
                            @Override
                            public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                                try {
                                    saveWebp(ActivitySlideImage.this, readFileBytes(resource), toFileName(baseUrl+imageUrls[positionId]));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                return true;
                            }

                            @Override
                            public boolean onLoadFailed(GlideException e, Object o, Target<File> target, boolean b) {
                                return false;
                            }
                        }).submit();
                    }


                } else {
                    Toast.makeText(this, R.string.network_error, Toast.LENGTH_LONG).show();
                }
                maybeShowAd();
                return true;
            // Toggles the favorite with the same lookup as updateFavoriteMenuItem: no row adds it,
            // and a matching first row removes it. Any other result does nothing.
            case R.id.menu_favorito:
                positionId = viewPager.getCurrentItem();
                currentImage = imageUrls[positionId];
                List<FavoriteItem> itemList = favoritesDb.getFavoriteRow(currentImage);
                if (itemList.size() == 0) {
                    addFavorite(positionId);
                } else if (itemList.get(0).getImageUrl().equals(currentImage)) {
                    removeFavorite(positionId);
                }
                return true;
            // Full share downloads the current image and opens a chooser open to any app: GIFs
            // through saveGifAndShare, and other images through saveWebpNamed with a name derived
            // by toFileName.
            case R.id.menu_full_share:
            checkStoragePermission();
                String shareLinkFullImage = imageUrls[viewPager.getCurrentItem()];
                if (NetworkUtils.isNetworkAvailable(this)) {
                    positionId = viewPager.getCurrentItem();
                    if (shareLinkFullImage.contains(".gif")) {
                        shareFlag =1;
                        Glide.with(this).download(baseUrl + imageUrls[positionId]).listener(new RequestListener<File>() {
                            @Override
                            public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                                try {
                                    saveGifAndShare(ActivitySlideImage.this, readFileBytes(resource), toFileName(baseUrl+imageUrls[positionId]));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                return true;
                            }

                            @Override
                            public boolean onLoadFailed(GlideException e, Object o, Target<File> target, boolean b) {
                                return false;
                            }
                        }).submit();
                    } else {
                        shareFlag =1;
                        Glide.with(this).download(baseUrl + imageUrls[positionId]).listener(new RequestListener<File>() {
                            @Override
                            public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                                try {
                                    saveWebpNamed(ActivitySlideImage.this, readFileBytes(resource), toFileName(baseUrl+imageUrls[positionId]));

                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                return true;
                            }

                            @Override
                            public boolean onLoadFailed(GlideException e, Object o, Target<File> target, boolean b) {
                                return false;
                            }
                        }).submit();
                    }
                } else {
                    Toast.makeText(this, R.string.network_error, Toast.LENGTH_LONG).show();
                }
                maybeShowAd();
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;
            // Sharing to status needs the com.whatsapp package. Without it a dialog offers the
            // store page, and "No" closes this activity. For non-GIF images, three guidance toasts
            // are queued before the download starts.
            case R.id.menu_estados:
                checkStoragePermission();
                String packageName = "com.whatsapp";
                boolean isInstalled = isPackageInstalled(packageName);
                String wpLinkFullImage = imageUrls[viewPager.getCurrentItem()];
                if (isInstalled) {
                    if (NetworkUtils.isNetworkAvailable(this)) {
                        positionId = viewPager.getCurrentItem();
                        if (wpLinkFullImage.contains(".gif")) {
                            shareFlag =1;
                            Glide.with(this).download(baseUrl + imageUrls[positionId]).listener(new RequestListener<File>() {
                                @Override
                                public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                                    try {
                                        saveGif(ActivitySlideImage.this, readFileBytes(resource), toFileName(baseUrl+imageUrls[positionId]));
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    return true;
                                }

                                @Override
                                public boolean onLoadFailed(GlideException e, Object o, Target<File> target, boolean b) {
                                    return false;
                                }
                            }).submit();
                        } else {
                            // The three toasts are queued and shown one after another, the first
                            // centred and the other two at the top of the screen.
                            Toast toast = Toast.makeText(this, R.string.alerta_estados_arriba, Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            Toast toast2 = Toast.makeText(this, R.string.alerta_estados_abajo, Toast.LENGTH_LONG);
                            toast2.setGravity(Gravity.TOP, 0, 0);
                            toast2.show();
                            Toast toast3 = Toast.makeText(this, R.string.alerta_estados_final, Toast.LENGTH_LONG);
                            toast3.setGravity(Gravity.TOP, 0, 0);
                            toast3.show();
                            shareFlag =1;
                            Glide.with(this).download(baseUrl  + imageUrls[positionId]).listener(new RequestListener<File>() {
                                @Override
                                public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                                    try {

                                        saveWebp(ActivitySlideImage.this, readFileBytes(resource), toFileName(baseUrl+imageUrls[positionId]));
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    return true;
                                }

                                @Override
                                public boolean onLoadFailed(GlideException e, Object o, Target<File> target, boolean b) {
                                    return false;
                                }
                            }).submit();
                        }
                    } else {
                        Toast.makeText(this, R.string.network_error, Toast.LENGTH_LONG).show();
                    }
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("\uD83E\uDD14Informacion:");
                    builder.setMessage("Deseas bajar Whatsapp?\nEl app #1 para chat, video y llamadas!");
                    builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            try {
                                Intent i = new Intent();
                                i.setAction(Intent.ACTION_VIEW);
                                i.setData(Uri.parse("market://details?id=com.whatsapp"));
                                startActivity(i);
                            } catch (ActivityNotFoundException e) {
                                Intent i = new Intent();
                                i.setAction(Intent.ACTION_VIEW);
                                i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.whatsapp"));
                                startActivity(i);
                            }
                        }
                    });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                                finish();
                        }
                    });
                    builder.show();
                }
                maybeShowAd();
                return true;
            // Sends the current image to the com.whatsapp package: GIFs through saveGif and other
            // images through saveWebp, both with shareFlag 1 so they end in a send intent limited
            // to that package. If the package is missing, the same install dialog as the status
            // action appears.
            case R.id.menu_enviar_whatsapp:
            checkStoragePermission();
                String packageName2 = "com.whatsapp";
                String wpLinkFullImage2 = imageUrls[viewPager.getCurrentItem()];
                if (isPackageInstalled(packageName2)) {
                    if (NetworkUtils.isNetworkAvailable(this)) {
                        positionId = viewPager.getCurrentItem();
                        shareFlag =1;
                        if (wpLinkFullImage2.contains(".gif")) {
                            Glide.with(this).download(baseUrl + imageUrls[positionId]).listener(new RequestListener<File>() {
                                @Override
                                public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                                    try {
                                        saveGif(ActivitySlideImage.this, readFileBytes(resource), toFileName(baseUrl+imageUrls[positionId]));

                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    return true;
                                }

                                @Override
                                public boolean onLoadFailed(GlideException e, Object o, Target<File> target, boolean b) {
                                    return false;
                                }
                            }).submit();
                        } else {
                            Glide.with(this).download(baseUrl + imageUrls[positionId]).listener(new RequestListener<File>() {
                                @Override
                                public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {

                                    try {
                                        saveWebp(ActivitySlideImage.this, readFileBytes(resource), toFileName(baseUrl+imageUrls[positionId]));
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }

                                    return true;
                                }

                                @Override
                                public boolean onLoadFailed(GlideException e, Object o, Target<File> target, boolean b) {
                                    return false;
                                }
                            }).submit();
                        }
                    } else {
                        Toast.makeText(this, R.string.network_error, Toast.LENGTH_LONG).show();
                    }
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("\uD83E\uDD14Informacion:");
                    builder.setMessage("Deseas bajar Whatsapp?\nEl app #1 para chat, video y llamadas!");
                    builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            try {
                                Intent i = new Intent();
                                i.setAction(Intent.ACTION_VIEW);
                                i.setData(Uri.parse("market://details?id=com.whatsapp"));
                                startActivity(i);
                            } catch (ActivityNotFoundException e) {
                                Intent i = new Intent();
                                i.setAction(Intent.ACTION_VIEW);
                                i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.whatsapp"));
                                startActivity(i);
                            }
                        }
                    });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            finish();
                        }
                    });
                    builder.show();
                }
                maybeShowAd();
                return true;
            // Shows four report reasons. Each one builds a mailto: ACTION_SENDTO intent, so only
            // email apps answer, with the image path Base64-encoded in the body and a timestamp in
            // the subject. The encoding uses DEFAULT flags, which add line breaks. positionId is
            // captured when the menu is tapped and read when a reason is picked.
            case R.id.menu_reportar:
                positionId = viewPager.getCurrentItem();
                CharSequence[] Report = new CharSequence[]{"Mala Calidad", "CopyRight", "Fecha Antigua", "Otros"};
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("\uD83E\uDD14 Motivo:");
                builder.setItems(Report, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent emailIntent;
                        Log.e("JV seleciono la opcion ", "" + which);
                        switch (which) {
                            case 0:
                                byte[] data = imageUrls[positionId].getBytes();
                                String base64 = android.util.Base64.encodeToString(data, android.util.Base64.DEFAULT);
                                Log.d("JV encripta", "encodeValue = " + new String(base64));
                                String valoredpantalla = new String(base64);
                                // hh is the 12-hour clock field, so a report made at 13:05:09
                                // writes the time part as 010509, with no AM or PM marker.
                                String currentDateTimeString = new SimpleDateFormat("ddMMyyyyhhmmss").format(new Date());
                                emailIntent = new Intent(Intent.ACTION_SENDTO);
                                emailIntent.setData(Uri.parse("mailto:"));
                                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
                                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Reporte Mala Calidad GIF V1 # " + currentDateTimeString);
                                emailIntent.putExtra(Intent.EXTRA_TEXT, "Hola repoto la imagen con id #\n\n" +
                                        valoredpantalla + "\n\n" + "Ya que se ve borrosa y tiene muy mala calidad, probé con otro internet y se ve mal igualmente!");

                                startActivity(Intent.createChooser(emailIntent, "Reporte Mala Calidad GIF V1"));
                                break;
                            case 1:

                                byte[] data1 = imageUrls[positionId].getBytes();
                                String base641 = android.util.Base64.encodeToString(data1, android.util.Base64.DEFAULT);

                                Log.d("JV encripta", "encodeValue = " + new String(base641));
                                String valoredpantalla1 = new String(base641);
                                String currentDateTimeString1 = new SimpleDateFormat("ddMMyyyyhhmmss").format(new Date());
                                emailIntent = new Intent(Intent.ACTION_SENDTO);
                                emailIntent.setData(Uri.parse("mailto:"));
                                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
                                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Reporte CopyRight GIF V1 # " + currentDateTimeString1);
                                emailIntent.putExtra(Intent.EXTRA_TEXT, "Hola repoto la imagen con id #\n\n" +
                                        valoredpantalla1 + "\n\n" + "Ya que infringe el Copyright que legalmente represento!");
                                startActivity(Intent.createChooser(emailIntent, "Reporte CopyRight"));
                                break;
                            case 2:
                                byte[] data2 = imageUrls[positionId].getBytes();
                                String base642 = android.util.Base64.encodeToString(data2, android.util.Base64.DEFAULT);
                                Log.d("JV encripta", "encodeValue = " + new String(base642));
                                String valoredpantalla2 = new String(base642);
                                String currentDateTimeString2 = new SimpleDateFormat("ddMMyyyyhhmmss").format(new Date());
                                emailIntent = new Intent(Intent.ACTION_SENDTO);
                                emailIntent.setData(Uri.parse("mailto:"));
                                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
                                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Reporte Fecha Antigua GIF V1" + currentDateTimeString2);
                                emailIntent.putExtra(Intent.EXTRA_TEXT, "Hola repoto la imagen con id #\n\n" +
                                        valoredpantalla2 + "\n\n" + "Ya que tiene fechas pasadas y fuera de contexto con la fecha actual!");
                                startActivity(Intent.createChooser(emailIntent, "Reporte Fecha Antigua"));
                                break;
                            case 3:
                                byte[] data3 = imageUrls[positionId].getBytes();
                                String base643 = android.util.Base64.encodeToString(data3, android.util.Base64.DEFAULT);
                                Log.d("JV encripta", "encodeValue = " + new String(base643));
                                String valoredpantalla3 = new String(base643);
                                String currentDateTimeString3 = new SimpleDateFormat("ddMMyyyyhhmmss").format(new Date());
                                emailIntent = new Intent(Intent.ACTION_SENDTO);
                                emailIntent.setData(Uri.parse("mailto:"));
                                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
                                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Reporte otro motivo " + currentDateTimeString3);
                                emailIntent.putExtra(Intent.EXTRA_TEXT, "Hola repoto la imagen con id #\n\n" +
                                        valoredpantalla3 + "\n\n" + "Yo considero que tiene lo siguiente ....");
                                startActivity(Intent.createChooser(emailIntent, "Reporte otros motivos"));
                                break;

                        }
                    }
                });
                builder.show();
                // maybeShowAd runs right after the dialog is shown, before the user picks a
                // reason.
                maybeShowAd();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        sensorEvent.sensor.getType();
    }


    /**
     * this.menu has to be set before this runs, which onCreateOptionsMenu does just before calling
     * it. The result rules match onPageSelected: no row shows "add", a matching first row shows
     * "remove", and anything else leaves the title alone.
     */
    public void updateFavoriteMenuItem() {
        int currentItem = viewPager.getCurrentItem();
        String image = imageUrls[currentItem];
        List<FavoriteItem> itemList = favoritesDb.getFavoriteRow(image);
        if (itemList.size() == 0) {
            menu.findItem(R.id.menu_favorito).setTitle(R.string.AgregarFavorita);
        } else if (itemList.get(0).getImageUrl().equals(image)) {
            menu.findItem(R.id.menu_favorito).setTitle(R.string.EliminarFavorita);
        }
    }

    /**
     * Builds a FavoriteItem from the URL alone and passes it to deleteFavorite, then switches the
     * menu title back to "add".
     */
    public void removeFavorite(int position) {
        currentImage = imageUrls[position];
        FavoriteItem item = new FavoriteItem(currentImage);
        favoritesDb.deleteFavorite(item);
        Toast.makeText(getApplicationContext(), R.string.Eliminadodefavoritos, Toast.LENGTH_SHORT).show();
        menu.findItem(R.id.menu_favorito).setTitle(R.string.AgregarFavorita);
    }

    /**
     * Takes the category at the same index as the URL, so categoryNames needs an entry for every
     * page. After the insert the menu title switches to "remove".
     */
    public void addFavorite(int position) {
        categoryName = categoryNames[position];
        currentImage = imageUrls[position];
        FavoriteItem item = new FavoriteItem(categoryName, currentImage);
        favoritesDb.addFavorite(item);
        Toast.makeText(getApplicationContext(), R.string.Agregadoafavoritos, Toast.LENGTH_SHORT).show();
        menu.findItem(R.id.menu_favorito).setTitle(R.string.EliminarFavorita);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * This assumes dbManager is non-null, which onCreate ensures.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (!dbManager.isClosed()) {
            dbManager.close();
        }
    }

    /**
     * Reopens the shared manager when it was closed, as after onPause. If the manager is still
     * open, as on the first resume after onCreate, it returns early. A null field is filled with
     * Manager.INSTANCE before opening.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (dbManager == null) {
            dbManager = FavoritesDatabase.Manager.INSTANCE;
        } else if (!dbManager.isClosed()) {
            return;
        }
        dbManager.open(getApplicationContext());
    }
    /**
     * Builds one page per entry in imageUrls. The inflated view itself is the page key, so
     * isViewFromObject compares it directly with the object instantiateItem returned.
     */
    private class SlidePagerAdapter extends PagerAdapter {
        private LayoutInflater inflater;

        public SlidePagerAdapter() {
            inflater = getLayoutInflater();
        }

        @Override
        public int getCount() {
            return imageUrls.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view.equals(obj);
        }

        /**
         * Inflates a page, hides its progress bar at once and lets Glide show a loading
         * placeholder, then an error drawable on failure. Spaces in the path become %20 before
         * loading. Building a page also updates the toolbar title and subtitle and redraws
         * adTrigger.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Sets the support action bar again on every page build before the title and subtitle
            // are set below.
            setSupportActionBar(toolbar);

            View view = inflater.inflate(R.layout.view_pager_item, container,
                    false);
            ImageView imageView = view
                    .findViewById(R.id.image);
            ProgressBar loading = view
                    .findViewById(R.id.loading);

            Log.d("Jv Que url Ima_Slider", "Es "+ baseUrl + imageUrls[position].replace(" ","%20"));
            float widthl = getResources().getDimension(R.dimen.image_width);
            float heightl = getResources().getDimension(R.dimen.image_height);
            Log.d("Jv altura", "R.dimen.image_width" + widthl + "hi "+ heightl);
            // GIF paths load through asGif into a GifDrawable, so the animation is kept. Other
            // paths load as ordinary images. Both cache original and transformed data on disk.
            boolean esgif= imageUrls[position].contains(".gif");
            loading.setVisibility(View.GONE);
            if(esgif)
            {
                RequestManager mGlide = Glide.with(ActivitySlideImage.this);
                mGlide.asGif()
                        .load(baseUrl + imageUrls[position].replace(" ","%20"))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(ResourcesCompat.getDrawable(getResources(), R.drawable.icono_cargando, null))
                        .error(R.drawable.icono_sin_internet)
                        .into(new ImageViewTarget<GifDrawable>(imageView) {
                            @Override
                            protected void setResource(final GifDrawable resource) {
                                imageView.setImageDrawable(resource);
                            }
                        });
            }
            else
            {
                Glide.with(ActivitySlideImage.this)
                        .load(baseUrl + imageUrls[position].replace(" ","%20"))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(ResourcesCompat.getDrawable(getResources(), R.drawable.icono_cargando, null))
                        .error(R.drawable.icono_sin_internet)
                        .into(imageView);
            }


            // The title uses the pager's current item, not this page's position, because ViewPager
            // also builds pages next to the visible one. Opening at index 5 builds pages 4, 5 and
            // 6, and all three set the title to categoryNames[5].
            currentPosition = viewPager.getCurrentItem();
            getSupportActionBar().setTitle(categoryNames[currentPosition]);
            trendRoll = new Random().nextInt(6);
            Log.d("Jv","Mensaje submenu tendencia es " +trendRoll );
            // On API 21 and newer, a trendRoll of 3 (one chance in six) sets the subtitle to a
            // random entry of marcasdemoviles, a space and a random entry of emojitendencia. In
            // every other case the subtitle is cleared.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && trendRoll == 3) {

                Log.d("Jv","Gano Mensaje" +trendRoll );
                Resources res = getResources();
                String[] marcasdemoviles = res.getStringArray(R.array.marcasdemoviles);
                int rnd = new Random().nextInt(marcasdemoviles.length);
                String marcainternacional=marcasdemoviles[rnd];
                String[] emoji_tendencia = res.getStringArray(R.array.emojitendencia);
                int rnd2 = new Random().nextInt(emoji_tendencia.length);
                String emojiporsi=emoji_tendencia[rnd2];
                getSupportActionBar().setSubtitle(marcainternacional+ " " +emojiporsi);
            }
            else
            {
                getSupportActionBar().setSubtitle("");
            }
            // A fresh draw for each built page means maybeShowAd sees whatever the most recently
            // built page rolled.
            adTrigger = new Random().nextInt(18);

            // The view is added to the container before it is returned, and destroyItem removes
            // the same view when ViewPager drops the page.
            container.addView(view, 0);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

}
