/*
 * Shows wallpaper items as square images in a RecyclerView, loading each picture with Glide. The
 * constructor picks one of three image hosts at random, once per adapter. Every bind joins that
 * base address with the item's image path, writing spaces as %20. All rows of one adapter
 * therefore share the same host for its whole lifetime.
 */
package app.gallery.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.landeza.para.whatsapp.R;

import app.gallery.model.WallpaperItem;

import java.util.List;
import java.util.Random;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageHolder> {

    private Context context;
    private List<WallpaperItem> items;
    /**
     * Overwritten on every bind, so it holds only the last row drawn, not a selection.
     */
    WallpaperItem currentItem;
    String baseUrl;

    private int serverIndex =0;

    public ImageAdapter(Context context, List<WallpaperItem> items)
    {
        this.context = context;
        this.items = items;
        Random rand = new Random();
        // nextInt(3) yields 0, 1 or 2, and a fresh Random is made per adapter, so two adapters may
        // load from different hosts.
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

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // attachToRoot is false so that RecyclerView adds the row itself; the parent supplies only
        // the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lsv_item_square_wallpaper, parent, false);
        return new ImageHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position)
    {
        currentItem = items.get(position);
        // Only spaces are replaced, so a path such as "a b.jpg" is appended as "a%20b.jpg" and
        // other characters pass through as they are.
        Log.d("Jv Que url X CAt" ,baseUrl+currentItem.getImagePath().replace(" ", "%20"));
        Glide.with(context).load(baseUrl+currentItem.getImagePath().replace(" ", "%20"))
                .placeholder(R.drawable.icono_cargando)
                .centerCrop()
                .into(holder.image);
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    public class ImageHolder extends RecyclerView.ViewHolder
    {

        public ImageView image;

        public ImageHolder(View itemView)
        {
            super(itemView);
            image = itemView.findViewById(R.id.item);
        }
    }

}
