/*
 * Shared static limits that FragmentSettings.load reads on worker threads; 0 means no limit is
 * applied.
 */
package com.mivorio.dev651547.app810428;

/**
 * The largest bitmap the screen's canvas can draw, recorded by MaxTextureSizeLinearLayout. Both stay
 * 0 until known.
 */
public final class TextureSizeCache {
    public static int maxWidth;
    public static int maxHeight;

    private TextureSizeCache() {
    }
}
