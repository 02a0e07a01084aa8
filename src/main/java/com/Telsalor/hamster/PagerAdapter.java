/*
 * Makes one cropped ImageView per image name when the pager asks for a page, and removes it when
 * the page is dropped. The view itself is the page key, so identity decides which view belongs to
 * a page. Each image comes from ImageCache: a cached one is set at once, otherwise the callback
 * fills the view later.
 */
package com.Telsalor.hamster;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import java.util.ArrayList;

/** One full-screen image page per image name (asset path or URL). */
public class PagerAdapter extends androidx.viewpager.widget.PagerAdapter {
    private final Context context;
    private final ArrayList<String> imageList;
    private final ImageCache imageCache;

    public PagerAdapter(Context context, ArrayList<String> imageList) {
        this.context = context;
        this.imageList = imageList;
        this.imageCache = ImageCache.getInstance(context);
    }

    @Override
    public int getCount() {
        return imageList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        String name = imageList.get(position);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The tag must hold the name before the posted callback runs, or the callback's check
        // drops the image.
        imageView.setTag(name);
        BitmapDrawable cached = imageCache.loadDrawable(name, new ImageLoadCallback(imageView, name));
        if (cached != null) {
            imageView.setImageDrawable(cached);
            imageView.setTag(null);
        }
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
