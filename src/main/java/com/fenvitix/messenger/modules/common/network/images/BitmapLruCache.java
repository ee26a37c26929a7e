/*
 * Keeps the bitmaps that Volley's ImageLoader fetches in one process-wide LRU map keyed by url.
 * getInstance builds it lazily with a budget of one eighth of the heap limit in kilobytes. sizeOf
 * weighs each bitmap in the same unit, so least recently used entries are evicted once their total
 * passes that budget.
 */
package com.fenvitix.messenger.modules.common.network.images;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * In-memory cache of the images that Volley's ImageLoader loads (sized in KBs, 1/8 of the app's memory)
 */
public class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    private static BitmapLruCache instance;

    public static synchronized BitmapLruCache getInstance() {
        if (instance == null) {
            instance = new BitmapLruCache(getDefaultLruCacheSize());
        }
        return instance;
    }

    private static int getDefaultLruCacheSize() {
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        return maxMemory / 8;
    }

    private BitmapLruCache(int sizeInKiloBytes) {
        super(sizeInKiloBytes);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        // Must use the constructor's unit (KB). Integer division makes a bitmap under 1 KB count
        // as 0, so it takes no room in the budget.
        return value.getRowBytes() * value.getHeight() / 1024;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }
}
