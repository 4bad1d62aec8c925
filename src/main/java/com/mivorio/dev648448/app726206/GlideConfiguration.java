/*
 * Makes Glide decode images as ARGB_8888 by default when it applies this module's options.
 */
package com.mivorio.dev648448.app726206;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule {

    /**
     * ARGB_8888 takes four bytes per pixel, so a 1000x1000 image decodes to about 4 MB.
     */
    @Override
    public final void applyOptions(GlideBuilder builder) {
        // Decode images in ARGB_8888
        builder.decodeFormat = DecodeFormat.PREFER_ARGB_8888;
    }
}
