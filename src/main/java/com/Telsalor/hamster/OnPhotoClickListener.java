/*
 * Callback that receives the position of the photo to open.
 */
package com.Telsalor.hamster;

public interface OnPhotoClickListener {
    void openPhoto(int position);
}
