package com.ralvirex.premiumapp3.ui.transformations;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide transformation cropping the image to a circle; the crop itself is the one of
 * jp.wasabeef.picasso.transformations.CropCircleTransformation.
 */
public class CropCircleTransformation extends BitmapTransformation {

    public CropCircleTransformation(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The crop recycles the bitmap it is given, and Glide still owns toTransform: give it a copy.
        return new jp.wasabeef.picasso.transformations.CropCircleTransformation()
                .transform(toTransform.copy(Bitmap.Config.ARGB_8888, true));
    }

    @Override
    public String getId() {
        return getClass().getName();
    }
}
