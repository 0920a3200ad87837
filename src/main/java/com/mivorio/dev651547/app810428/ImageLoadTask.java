/*
 * Created for one image view on the main thread, it runs FragmentSettings.load in the background,
 * then sets the drawable on the main thread if the view still waits for this path.
 */
package com.mivorio.dev651547.app810428;

import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Loads one asset image through FragmentSettings off the main thread, then sets it on the view
 * unless the view has since been bound to another image (its tag no longer names this path).
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
    /**
     * Weak, so a pending task does not keep a destroyed page's view alive; get() then returns null
     * and nothing is set.
     */
    private final WeakReference<ImageView> viewReference;
    private final String assetPath;
    private final FragmentSettings loader;

    public ImageLoadTask(ImageView view, String assetPath) {
        this.viewReference = new WeakReference<>(view);
        this.assetPath = assetPath;
        // Fetched from the view's context; the singleton itself keeps only the application
        // context.
        this.loader = FragmentSettings.getInstance(view.getContext());
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        return loader.load(assetPath);
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        ImageView view = viewReference.get();
        // A failed decode returns null, which leaves the view and its tag unchanged.
        if (drawable != null && view != null && assetPath.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            // No longer waiting for an image
            view.setTag(null);
        }
    }
}
