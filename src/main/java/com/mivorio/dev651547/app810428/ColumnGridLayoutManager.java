/*
 * A GridLayoutManager that adjusts its span count to the RecyclerView's actual width on large
 * screens. The count is recomputed when the manager attaches to a RecyclerView. If the view has no
 * width yet, a one-shot global layout listener recomputes it after layout. columnCount mirrors the
 * last span count set, so each new calculation starts from the previous result.
 */
package com.mivorio.dev651547.app810428;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * A wrapper for the GridLayoutManager that makes the grid more responsive
 */
public class ColumnGridLayoutManager extends GridLayoutManager {
    /**
     * Kept in step by setSpanCount and used as the preferred count for the next calculation.
     */
    protected int columnCount;
    /**
     * Holds the attached RecyclerView without keeping it alive. It is cleared on detach, and
     * calculateSpanCount then returns the preferred count unchanged.
     */
    protected WeakReference<RecyclerView> recyclerRef = new WeakReference<>(null);

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        this.columnCount = spanCount;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerRef = new WeakReference<>(view);
        // The result goes through the overridden setSpanCount, so columnCount is updated to the
        // computed count as well.
        setSpanCount(calculateSpanCount(columnCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        recyclerRef = new WeakReference<>(null);
    }

    protected final class SpanCountLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public SpanCountLayoutListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public final void onGlobalLayout() {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            // The cast assumes the RecyclerView's current layout manager is a GridLayoutManager.
            GridLayoutManager layoutManager = (GridLayoutManager)recyclerView.getLayoutManager();
            int newSpanCount = calculateSpanCount(columnCount);
            layoutManager.setSpanCount(newSpanCount);
        }
    }

    /**
     * Returns preferredCount unless the RecyclerView is attached, laid out and on a large screen.
     * In that case it picks the column count whose column width is closest to screenWidth /
     * preferredCount.
     */
    protected final int calculateSpanCount(int preferredCount) {
        RecyclerView recyclerView = recyclerRef.get();
        if (recyclerView == null) {
            return preferredCount;
        }
        if (recyclerView.getWidth() == 0) {
            // layout isn't ready yet - recalculate once it has been laid out
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountLayoutListener(recyclerView));
            return preferredCount;
        } else {
            int bestSpanCount = preferredCount;
            Context context = recyclerView.getContext();
            if (ScreenUtils.isLargeScreen(context)) {
                int width = recyclerView.getWidth();
                int screenWidth = ScreenUtils.getScreenWidth(context);
                int idealWidth = screenWidth / preferredCount;
                int minDelta = Integer.MAX_VALUE;
                int testDelta = Integer.MAX_VALUE;
                // Try a few more columns and keep the one whose width is closest to the ideal
                for (int i = 0; i < 9; i++) {
                    int testSpanCount = preferredCount + i;
                    int testColumnWidth = width / testSpanCount;
                    int delta = Math.abs(testColumnWidth - idealWidth);
                    if (delta < minDelta) {
                        minDelta = delta;
                        bestSpanCount = testSpanCount;
                    } else if (delta > testDelta) {
                        return bestSpanCount;
                    }
                    testDelta = delta;
                }
            }
            return bestSpanCount;
        }
    }
}
