/*
 * Adds the same inset on all four sides of every cell, so two neighbouring cells together leave
 * the full spacing.
 */
package com.mivorio.dev651547.app810428;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Leaves the given number of pixels between neighbouring cells. */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpacing;

    public SpacingItemDecoration(Context context, int spacingInPixels) {
        // Integer halving: 8 gives 4 per side, so 8 between cells and 4 at the outer edges; 5
        // gives 2 per side.
        halfSpacing = spacingInPixels / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
