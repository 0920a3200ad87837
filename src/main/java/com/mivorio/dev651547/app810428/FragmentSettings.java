/*
 * One shared instance decodes asset images and caches them by asset path. getDrawable answers from
 * the cache or starts an ImageLoadTask on the thread pool. The task calls load on a worker thread,
 * which reads the image bounds, picks a power-of-two sample size from the limits in
 * TextureSizeCache, decodes and stores the result. LruCache methods are synchronized, so the main
 * thread and the workers can share the cache.
 */
package com.mivorio.dev651547.app810428;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;

/**
 * The app's image loader: decodes asset images off the main thread and keeps them in a memory
 * cache shared by the grid and the photo pages.
 */
public final class FragmentSettings {
    /**
     * Created by the first getInstance call and kept for the life of the process.
     */
    private static FragmentSettings instance;

    private final Resources resources;
    private final AssetManager assets;
    private final LruCache<String, BitmapDrawable> cache;

    private FragmentSettings(Context context) {
        resources = context.getResources();
        assets = context.getAssets();
        // An eighth of the heap, counted in bytes
        cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                return value.getBitmap().getByteCount();
            }
        };
    }

    public static synchronized FragmentSettings getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the process-wide instance holds no activity.
            instance = new FragmentSettings(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the cached image of the asset, or starts the task that loads it and returns null.
     */
    public BitmapDrawable getDrawable(String assetPath, ImageLoadTask task) {
        BitmapDrawable drawable = cache.get(assetPath);
        if (drawable == null) {
            // THREAD_POOL_EXECUTOR lets several images decode in parallel instead of one after
            // another on the serial default executor.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        return drawable;
    }

    /**
     * Decodes the asset, halving its size until it fits the largest bitmap the screen can draw
     * (once TextureSizeCache knows it), and caches it. Returns null when it cannot be decoded.
     */
    BitmapDrawable load(String assetPath) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds the call only fills outWidth and outHeight and returns no
            // bitmap; decode opens the asset again for the real pass.
            decode(assetPath, options);
            options.inSampleSize = 1;
            // A limit of 0 means not yet known and is not applied. Example: 640x480 with limits of
            // 200: 640 and 320 exceed 200, so the sample size goes 1, 2, 4, giving 160x120.
            while ((TextureSizeCache.maxWidth > 0 && options.outWidth / options.inSampleSize > TextureSizeCache.maxWidth)
                    || (TextureSizeCache.maxHeight > 0 && options.outHeight / options.inSampleSize > TextureSizeCache.maxHeight)) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap = decode(assetPath, options);
            if (bitmap == null) {
                return null;
            }
            BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
            cache.put(assetPath, drawable);
            return drawable;
        } catch (IOException ex) {
            return null;
        }
    }

    /**
     * The stream is closed in finally, so it is released even when decoding throws; an asset that
     * cannot be opened throws IOException, which load turns into null.
     */
    private Bitmap decode(String assetPath, BitmapFactory.Options options) throws IOException {
        InputStream input = assets.open(assetPath);
        try {
            return BitmapFactory.decodeStream(input, null, options);
        } finally {
            input.close();
        }
    }
}
