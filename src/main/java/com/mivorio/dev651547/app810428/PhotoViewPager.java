/*
 * Sets the chosen page at once and again from the message queue, which covers an adapter that is
 * filled in later.
 */
package com.mivorio.dev651547.app810428;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** A ViewPager whose first page can be chosen before it has pages or a size. */
public class PhotoViewPager extends ViewPager {
    /**
     * Re-applies the page chosen by setCurrentPage after the next layout. Cleared once a page is
     * selected.
     */
    Runnable pendingListener;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentPage(final int page, final boolean smoothScroll) {
        pendingListener = new Runnable() {
            @Override
            public void run() {
                // ViewPager ignores a page set while its adapter is still empty
                if (pendingListener == this) {
                    pendingListener = null;
                    setCurrentItem(page, smoothScroll);
                }
            }
        };
        // The runnable is posted before the direct call. A later setCurrentPage replaces
        // pendingListener, so an earlier posted runnable finds itself stale and does nothing.
        post(pendingListener);
        setCurrentItem(page, smoothScroll);
    }
}
