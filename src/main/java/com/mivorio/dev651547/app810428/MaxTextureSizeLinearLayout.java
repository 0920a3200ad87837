/*
 * Records the GPU's maximum bitmap width and height in TextureSizeCache on its first draw onto a
 * hardware-accelerated canvas (Android 4.0 and later), then stops drawing itself.
 */
package com.mivorio.dev651547.app810428;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MaxTextureSizeLinearLayout extends LinearLayout {
    public MaxTextureSizeLinearLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // A LinearLayout skips onDraw by default, so drawing must be turned on for the probe to
        // run.
        this.setWillNotDraw(false);
    }

    public MaxTextureSizeLinearLayout(Context context, AttributeSet attributeSet, int style) {
        super(context, attributeSet, style);
        this.setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && canvas.isHardwareAccelerated()) {
            TextureSizeCache.maxWidth = canvas.getMaximumBitmapWidth();
            TextureSizeCache.maxHeight = canvas.getMaximumBitmapHeight();
        }

        // Turning drawing off again stops onDraw after the first pass; a first draw without
        // hardware acceleration records nothing.
        this.setWillNotDraw(true);
    }
}
