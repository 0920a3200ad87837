package com.mivorio.dev651547.app810428;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a {
    @Override
    public final void a(GlideBuilder builder) {
        // Decodes bitmaps as ARGB_8888, with alpha and 8 bits per channel at 4 bytes per pixel.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
