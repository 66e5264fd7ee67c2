/*
 * Mutable pair of a Bitmap and an ImageView, so both can be handed on as one object; each is null
 * until set.
 */
package com.galmeren.jypaylib.bean;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class ImageEntity {
    private Bitmap bitmap;
    private ImageView imageView;
    public ImageEntity() {}
    public void setBitmap(Bitmap bitmap) { this.bitmap = bitmap; }
    public void setImageView(ImageView imageView) { this.imageView = imageView; }
    public Bitmap getBitmap() { return bitmap; }
    public ImageView getImageView() { return imageView; }
}
