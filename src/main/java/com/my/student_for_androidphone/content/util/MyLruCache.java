/*
 * Keeps bitmaps in one static LruCache that every instance shares, capped at an eighth of the
 * maximum heap.
 */
package com.my.student_for_androidphone.content.util;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Pictures kept in memory while the app runs, such as the round avatar.
 */
public class MyLruCache {
    private static final LruCache<String, Bitmap> cache =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    // Sizes are in bytes, so a 64 MB heap allows 8 MB of bitmaps, and the least
                    // recently used ones are evicted first.
                    return bitmap.getByteCount();
                }
            };

    public Bitmap getBitmapLruCache(String key) {
        return cache.get(key);
    }

    public void addBitmapCache(String key, Bitmap bitmap) {
        // Skips nulls because LruCache.put throws on a null key or value.
        if (key != null && bitmap != null) {
            cache.put(key, bitmap);
        }
    }

    public void clearCache() {
        cache.evictAll();
    }
}
