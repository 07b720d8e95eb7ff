/*
 * A process-wide cache of decoded asset photos. loadDrawable serves hits at once and starts an
 * ImageLoadTask on a miss, and that task calls put once Glide delivers the bitmap.
 */
package com.mivorio.dev771023.app943762;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * One per process: a memory cache of decoded asset photos, filled by ImageLoadTask.
 */
public final class ImageLoader {
    private static ImageLoader instance;

    /**
     * maxMemory and getByteCount are both in bytes, so the cap is an eighth of the heap. For
     * example, 256 MiB gives 32 MiB, which holds four 1080x1920 ARGB_8888 photos of 8,294,400
     * bytes each.
     */
    private final LruCache<String, BitmapDrawable> cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String assetPath, BitmapDrawable drawable) {
            return drawable.getBitmap().getByteCount();
        }
    };

    /**
     * The context is not used. synchronized keeps two threads from creating two caches.
     */
    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /**
     * Returns the cached photo, or null after starting the task that decodes it.
     */
    public BitmapDrawable loadDrawable(String assetPath, ImageLoadTask task) {
        BitmapDrawable drawable = cache.get(assetPath);
        if (drawable == null) {
            // Each miss starts a new task, so two calls for one path before the first finishes
            // decode it twice.
            task.start();
        }
        return drawable;
    }

    void put(String assetPath, BitmapDrawable drawable) {
        cache.put(assetPath, drawable);
    }
}
