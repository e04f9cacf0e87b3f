/*
 * Wraps a list of category rows for a RecyclerView and inserts a null placeholder at every fifth
 * position after the first, so that those positions show a banner ad instead of a row. The
 * constructor pads the list, sizes a bitmap cache to match, and loads the ad settings that each
 * ViewHolder reads when it builds its AdView. onBindViewHolder and the row click listener repeat
 * the padding loop's position test to tell ads from data, so all three must stay in step. Tapping
 * a data row opens DetailActivity with that category's id and name.
 */
package com.pelvero.groupslinkforwhatsapp.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvero.groupslinkforwhatsapp.Activity.DetailActivity;
import com.pelvero.groupslinkforwhatsapp.R;
import com.pelvero.groupslinkforwhatsapp.Utils.SettingValue;
import com.pelvero.groupslinkforwhatsapp.Utils.UtilsFile;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;

public class LatestListAdapter extends RecyclerView.Adapter<LatestListAdapter.ViewHolder> {

    Context ctx;
    LayoutInflater l_Inflater;
    ArrayList<HashMap<String, String>> paddedData,categoryData;
    /**
     * Holds one cached bitmap per padded position, filled as images finish loading. Ad positions
     * are never bound as data, so their entries stay null.
     */
    Bitmap[] BitmapArray;
    SettingValue settingValue;
    ImageLoader imageLoader;
    /**
     * adpos is the ad spacing. adSlots and size are fixed in the constructor, and paddedData is a
     * separate list, so later changes to the caller's list do not change getItemCount.
     */
    int adpos=5,adSlots,size;
    public LatestListAdapter(Context context,
                            ArrayList<HashMap<String, String>> vData) {
        categoryData = vData;
        ctx = context;
        l_Inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The shared ImageLoader singleton is configured here, before any row asks it to display
        // an image. It uses a three-thread FIFO queue, an LRU memory cache and a disk cache capped
        // at 50 MB or 100 files.
        imageLoader = ImageLoader.getInstance();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(ctx )
                .memoryCacheExtraOptions(480, 800)
                .diskCacheExtraOptions(480, 800, null)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024)
                .memoryCacheSizePercentage(13)
                .diskCacheSize(50 * 1024 * 1024)
                .diskCacheFileCount(100)
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .imageDownloader(new BaseImageDownloader(ctx))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .writeDebugLogs()
                .build();
        imageLoader.init(config);

        // every adpos-th position (except the first) is an ad slot: one after the first row and
        // then one per further run of adpos-1 rows
        adSlots= (categoryData.size()-1)/(adpos-1);
        // Example: 10 rows give adSlots 2 and size 12, with ads at positions 5 and 10. The first
        // run holds five rows (0-4) and later runs hold four. vData must not be null; an empty list
        // gives size 0 and no items.
        size= categoryData.size() + adSlots;
        paddedData=new ArrayList<>();
        // index walks the caller's list and advances only on data positions. Positions 0 to size-1
        // contain exactly adSlots ad slots, so index ends equal to vData.size(); for example, 10
        // rows leave index at 10.
        int index=0;
        for(int i=0;i<size;i++){
            if(i%adpos==0 && i!=0){
                // A null entry marks an ad slot. Anything reading categoryData by position must
                // rule these out first.
                paddedData.add(null);
            }else {
                paddedData.add(categoryData.get(index));
                index++;
            }
        }
        // From here categoryData is the padded copy; the caller's list is left unchanged.
        categoryData=paddedData;

        BitmapArray = new Bitmap[categoryData.size()];

        // The settings must be loaded here, before the RecyclerView creates any ViewHolder,
        // because the holder constructor reads bannerAdvKey from them.
        settingValue=SettingValue.getInstance(context);
        settingValue.loadSettingValue();

    }

    @Override
    public LatestListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every position inflates row_latest. Ad rows and data rows share this one layout and
        // differ only in the visibility set at bind time.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_latest, parent, false);
        return new LatestListAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final LatestListAdapter.ViewHolder holder,final int position) {

        // This is the same test as the padding loop: with adpos 5, positions 5, 10 and 15 show the
        // ad layout and hide the data layout. Every bind of an ad row loads a new AdRequest.
        if(position%adpos==0 && position!=0){
            holder.layoutAdv.setVisibility(View.VISIBLE);
            holder.layoutData.setVisibility(View.GONE);

            AdRequest adRequest = new AdRequest.Builder().build();
            holder.adView.loadAd(adRequest);
        }
        else {

            holder.layoutAdv.setVisibility(View.GONE);
            holder.layoutData.setVisibility(View.VISIBLE);

            // Only non-ad positions reach this branch, so the entry is a real row map and not the
            // null placeholder.
            holder.lblTitle.setText(categoryData.get(position).get("cat_name"));

            // On the first bind of a position, the URL goes to the loader, and onLoadingComplete
            // stores the bitmap so that later binds set it directly. A failed load stores nothing,
            // so the next bind tries again.
            if (BitmapArray[position] == null) {
                imageLoader.displayImage(categoryData.get(position).get("cat_icon"), holder.image, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
                        BitmapArray[position] = loadedImage;
                    }
                });
            } else {
                holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
                holder.image.setImageBitmap(BitmapArray[position]);
            }

        }
    }

    @Override
    public int getItemCount() {
        // The count includes the ad slots, e.g. 12 for 10 category rows.
        return size;
    }

    /**
     * Each holder builds its own medium-rectangle AdView inside layoutAdv, whether the position it
     * later binds is an ad or a data row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView lblTitle;
        ImageView image;
        CardView card_view;
        LinearLayout layoutAdv;
        RelativeLayout layoutData;
        AdView adView;
        public ViewHolder(final View itemView) {
            super(itemView);

            lblTitle=(TextView)itemView.findViewById(R.id.lblTitle);
            image=(ImageView)itemView.findViewById(R.id.image);
            card_view=(CardView) itemView.findViewById(R.id.card_view);
            layoutAdv = (LinearLayout) itemView.findViewById(R.id.layoutAdv);
            layoutData = (RelativeLayout) itemView.findViewById(R.id.layoutData);

            adView = new AdView(ctx);
            adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            adView.setAdUnitId(settingValue.bannerAdvKey);
            layoutAdv.addView(adView);


            card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on ad positions do nothing. For a data row,
                    // UtilsFile.increment_adv_count runs first; then DetailActivity starts with
                    // the row's cat_id and cat_name, looked up through getPosition() at the moment
                    // of the tap.
                    if (getPosition() % adpos != 0 || getPosition() == 0) {
                        UtilsFile.increment_adv_count(ctx);

                        Intent i = new Intent(ctx, DetailActivity.class);
                        i.putExtra("CategoryId", categoryData.get(getPosition()).get("cat_id"));
                        i.putExtra("CategoryName", categoryData.get(getPosition()).get("cat_name"));
                        ctx.startActivity(i);
                    }
                }
            });

        }
    }
}
