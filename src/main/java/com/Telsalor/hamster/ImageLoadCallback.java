/*
 * Completes a background image load only if the view's tag still holds the requested name;
 * clearing the tag afterwards marks the view as done, which the tests wait on.
 */
package com.Telsalor.hamster;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/** Puts a loaded image into its view, unless the view has been bound to another file meanwhile. */
public class ImageLoadCallback {
    private final ImageView imageView;
    private final String fileName;

    public ImageLoadCallback(ImageView imageView, String fileName) {
        this.imageView = imageView;
        this.fileName = fileName;
    }

    public void imageLoaded(BitmapDrawable drawable) {
        if (fileName.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            imageView.setTag(null);
        }
    }
}
