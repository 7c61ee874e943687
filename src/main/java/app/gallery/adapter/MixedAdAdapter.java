/*
 * Fills a RecyclerView with media images and, at fixed positions, native ads from Google Mobile
 * Ads. getItemViewType marks each row as type 0 (image) or 3 (ad), and onCreateViewHolder inflates
 * the matching layout. onBindViewHolder either loads the picture with Glide, taking a GIF path
 * when the image path contains ".gif", or starts an AdLoader whose callback fills the ad layout
 * through populateAdView. Tapping an image opens ActivitySlideImage with a position adjusted for
 * the ad rows, plus the image array and category name held statically by WallpaperCatalog. Only
 * the most recently loaded native ad is kept; the one before it is destroyed.
 */
package app.gallery.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.landeza.para.whatsapp.R;
import com.landeza.para.whatsapp.activities.ActivitySlideImage;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import app.gallery.catalog.WallpaperCatalog;
import app.gallery.model.MediaItem;

import java.util.List;
import java.util.Random;

public class MixedAdAdapter extends RecyclerView.Adapter<MixedAdAdapter.ImageHolder> {

    private Context context;
    private List<MediaItem> items;
    /**
     * Overwritten on each image bind; the click listener does not read it and uses the captured
     * position instead.
     */
    MediaItem currentItem;
    /**
     * Chosen once in the constructor and put in front of every image path.
     */
    String baseUrl;
    private int serverIndex =0;

    /**
     * Holds the latest ad delivered to any ad row. When another load completes, this one is
     * destroyed before it is replaced.
     */
    private UnifiedNativeAd nativeAd;

    public MixedAdAdapter(Context context, List<MediaItem> items) {
        this.context = context;
        this.items = items;

        Random rand = new Random();
        // Picks 0, 1 or 2, a separate choice for each adapter instance, which selects one of three
        // base addresses below.
        serverIndex = rand.nextInt(3);

        Log.d("Jv_RAND","Es "+serverIndex);

        if (serverIndex==2){
            baseUrl="http://se2.gallery.example/images/";
            Log.d("Jv_RAND","Es "+serverIndex+"y es serv:"+baseUrl);
        }else if (serverIndex==1){
            baseUrl="http://se1.gallery.example/images/";
            Log.d("Jv_RAND","Es "+serverIndex+"y es serv:"+baseUrl);
        }else{
            baseUrl="http://gallery.example/images/";
            if (serverIndex==0){
                baseUrl="http://gallery.example/images/";
                Log.d("Jv_RAND","Es "+serverIndex+"y es serv:"+baseUrl);
            }else {
                Log.d("Jv_RAND","Es "+serverIndex+"y es serv:"+baseUrl);
            }
        }
    }

    /**
     * Registers every asset view of the inflated ad layout with the UnifiedNativeAdView, then
     * fills each view from the ad. The headline is set without a null check. Every other asset is
     * shown when the ad provides it and hidden when it is null, and missing assets become
     * INVISIBLE so they keep their space.
     */
    private void populateAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Set the media view.
        adView.setMediaView(adView.findViewById(R.id.ad_media));

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // Hide the views of assets that the ad does not provide.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            // GONE rather than INVISIBLE, so a missing icon gives up its space in the layout.
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Called only after every asset view is assigned and filled, so the ad is handed views
        // that already hold its content.
        adView.setNativeAd(nativeAd);

        // Get the video controller for the ad.
        VideoController videoController = nativeAd.getVideoController();

        // The lifecycle callback is attached only when the ad carries video, and on video end it
        // just defers to the superclass.
        if (videoController.hasVideoContent()) {

            // Create a new VideoLifecycleCallbacks object and pass it to the VideoController.
            videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
        }
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Stays null for any type other than 0 or 3, but getItemViewType returns only those two
        // values, so every row gets a holder.
        ImageHolder holder=null;
        switch (viewType) {

            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lsv_item_square_wallpaper, parent, false);
                holder = new ImageHolder(view);
                break;
                case 3:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_layout, parent, false);
                    // AdHolder extends ImageHolder, so both row kinds fit the adapter's single
                    // holder type.
                    holder = new AdHolder(view);
                    break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final ImageHolder holder, final int position) {
        // Switches on the view type, not the holder class; type 3 rows are cast to AdHolder,
        // matching what onCreateViewHolder built for that type.
        switch (getItemViewType(position)) {
            case 0:
                currentItem = items.get(position);

                // Any path containing ".gif" anywhere, e.g. "cat/anim.gif", takes this branch;
                // every other path loads as a static image.
                if (currentItem.getImagePath().contains(".gif") ){
                    Log.d(" Jv Que url SI GIF", "Es "+baseUrl + currentItem.getImagePath().replace(" ", "%20") );
                    DrawableCrossFadeFactory crossFade =
                            new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build();

                    // asGif decodes to a GifDrawable, and the custom ImageViewTarget puts that
                    // drawable straight on the image view. Both branches cache all data on disk
                    // and fall back to the no-connection drawable on error.
                    Glide.with(context).asGif()
                            .load(baseUrl+currentItem.getImagePath().replace(" ", "%20"))
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                            .transition(DrawableTransitionOptions.withCrossFade(crossFade))
                            .placeholder(ResourcesCompat.getDrawable(context.getResources(), R.drawable.icono_cargando,null))
                            .error(R.drawable.icono_sin_internet)
                            .into(new ImageViewTarget<GifDrawable>(holder.image) {
                                @Override
                                protected void setResource(GifDrawable resource) {
                                    holder.image.setImageDrawable(resource);
                                }
                            });
                }else{
                    Log.d(" Jv Que url JPG PNG WEB", "Es "+baseUrl + currentItem.getImagePath().replace(" ", "%20") );
                    Glide.with(context).load(baseUrl + currentItem.getImagePath().replace(" ", "%20"))
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.icono_cargando)
                            .error(R.drawable.icono_sin_internet)
                            .into(holder.image);
                }

                // Each bind sets a new listener, replacing the one left from the holder's previous
                // row, and it captures this bind's final position.
                holder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //obtenr position
                        Intent i = new Intent(context, ActivitySlideImage.class);
                        Log.d("JV check ACTUAL ", "Es total = " + items.size() + " Positicion: " + position);

                        // Ad rows sit at multiples of 96, and integer division by 96 counts those
                        // at or before the position: 191 gives 191/96 = 1 and is sent as 190.
                        int tritura_bug_ad = position;
                        // Each ad row before the position is taken off, e.g. 100 is sent as 99
                        // and 200 as 198. Positions below 96 are sent unchanged.
                        if (tritura_bug_ad>=96) {
                            tritura_bug_ad -= tritura_bug_ad / 96;
                        }

                        i.putExtra("POSITION_ID", tritura_bug_ad);
                        // Both extras come from static fields of WallpaperCatalog rather than from
                        // items; the adjusted position is read against that array.
                        i.putExtra("IMAGE_ARRAY", WallpaperCatalog.imageArray);
                        i.putExtra("IMAGE_CATNAME", WallpaperCatalog.categoryName);
                        context.startActivity(i);
                    }
                });

                break;
            case 3:
                final AdHolder adHolder = (AdHolder) holder;

                // A new loader and request are made each time an ad row is bound, so scrolling an
                // ad row back into view requests another ad.
                AdLoader.Builder builder = new AdLoader.Builder(context,
                        context.getString(R.string.admob_nativo));
                builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                        // Destroy the previously loaded ad before keeping the new one.
                        if (MixedAdAdapter.this.nativeAd != null) {
                            MixedAdAdapter.this.nativeAd.destroy();
                        }
                        MixedAdAdapter.this.nativeAd = nativeAd;
                        // The ad view is inflated without a parent and swapped into the holder's
                        // container. Clearing the container first keeps a single ad in it when the
                        // row is bound again.
                        FrameLayout frameLayout = adHolder.adContainer;
                        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        UnifiedNativeAdView adView = (UnifiedNativeAdView) inflater.inflate(R.layout.ad_unified_1, null);
                        populateAdView(nativeAd, adView);
                        frameLayout.removeAllViews();
                        frameLayout.addView(adView);
                    }
                });

                AdLoader adLoader = builder.withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int i) {
                    }
                }).build();

                // Results arrive through the listener above; a failed load leaves the container as
                // it was.
                adLoader.loadAd(new AdRequest.Builder().build());
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Ad rows occupy positions inside items rather than extra ones, so the count is simply the
        // list size.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every 96th position after the first shows a native ad.
        return (position > 1 && position % 96 == 0) ? 3 : 0;
    }

    public class ImageHolder extends RecyclerView.ViewHolder {

        public ImageView image;

        public ImageHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.item);
        }
    }

    /**
     * Runs ImageHolder's constructor, so the image lookup also happens here; the ad itself is
     * placed in adContainer.
     */
    public class AdHolder extends ImageHolder {

        public FrameLayout adContainer;

        public AdHolder(View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.fl_adplaceholder);
        }
    }
}
