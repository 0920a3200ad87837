/*
 * Resolves the theme's colorPrimary attribute; MivorioActivity.applyTheme paints the toolbar with
 * it.
 */
package com.mivorio.dev651547.app810428;

import android.content.Context;
import android.util.TypedValue;

public final class ThemeHelper {
    private ThemeHelper() {
    }

    /** The primary colour of the context's theme. */
    public static int getThemeColor(Context context) {
        TypedValue value = new TypedValue();
        // resolveRefs true follows a reference to a colour resource through to its value.
        context.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
        return value.data;
    }
}
