/*
 * A Glide target that carries one asset photo from a load request into the ImageLoader cache and
 * onto its view. start issues the request, and Glide later calls onResourceReady with the decoded
 * bitmap.
 */
package com.mivorio.dev771023.app943762;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Decodes an asset photo off the main thread through Glide, caches it in the ImageLoader, and sets
 * it on the view only while the view's tag still holds the asset path.
 */
public class ImageLoadTask extends SimpleTarget<Bitmap> {
    private final ImageView imageView;
    private final String assetPath;

    public ImageLoadTask(ImageView imageView, String assetPath) {
        this.imageView = imageView;
        this.assetPath = assetPath;
    }

    void start() {
        // Using the application context ties the request to the application's lifecycle rather
        // than to one screen's.
        Glide.with(imageView.getContext().getApplicationContext())
                .load(Uri.parse("file:///android_asset/" + assetPath))
                .asBitmap()
                .into(this);
    }

    @Override
    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
        BitmapDrawable drawable = new BitmapDrawable(imageView.getResources(), bitmap);
        // The photo is cached even when the view has moved on, so a later loadDrawable for the
        // same path is a hit.
        ImageLoader.getInstance(imageView.getContext()).put(assetPath, drawable);
        // A view whose tag now names another path, or is null, keeps its current image.
        if (assetPath.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
        }
    }
}
