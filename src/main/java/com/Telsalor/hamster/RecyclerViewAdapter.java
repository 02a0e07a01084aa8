/*
 * Builds each grid cell in code as a full-width, cropped ImageView 200 dp tall and binds it to one
 * URL through ImageCache and a tag check, so a recycled cell ignores loads meant for its earlier
 * URL. A tap shows SecongPage's interstitial and then starts WallpaerPagerActivity with the tapped
 * position and the whole list.
 */
package com.Telsalor.hamster;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/** The wallpaper grid: one image cell per URL; a tap opens the wallpaper full screen. */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {
    private final Context context;
    private final ArrayList<String> imageList;
    private final ImageCache imageCache;

    public RecyclerViewAdapter(Context context, ArrayList<String> imageList) {
        this.context = context;
        this.imageList = imageList;
        this.imageCache = ImageCache.getInstance(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        // 200 dp at density 2.0 is 400 px.
        int height = Math.round(200 * context.getResources().getDisplayMetrics().density);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String url = imageList.get(position);
        // Clears the previous URL's image so a recycled cell does not show it while the new one
        // loads.
        holder.imageView.setImageDrawable(null);
        holder.imageView.setTag(url);
        BitmapDrawable cached = imageCache.loadDrawable(url, new ImageLoadCallback(holder.imageView, url));
        if (cached != null) {
            holder.imageView.setImageDrawable(cached);
            holder.imageView.setTag(null);
        }
    }

    @Override
    public int getItemCount() {
        return imageList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView imageView;

        ViewHolder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
            imageView.setOnClickListener(this);
        }

        /**
         * The cast to SecongPage below means this adapter must be created with a SecongPage as its
         * context, or a tap throws ClassCastException.
         */
        @Override
        public void onClick(View view) {
            ((SecongPage) context).showInterstitial();
            Intent intent = new Intent(context, WallpaerPagerActivity.class);
            // getAdapterPosition is -1 when the holder has no current position; SecongPageTest
            // checks the extra keys pos and list.
            intent.putExtra("pos", getAdapterPosition());
            intent.putStringArrayListExtra("list", imageList);
            context.startActivity(intent);
        }
    }
}
