// Stand-in for Glide's GlideModule interface: applyOptions(builder) configures a builder.
package com.bumptech.glide.module;

import com.bumptech.glide.GlideBuilder;

public interface GlideModule {
    /**
     * Glide's applyOptions also takes a Context.
     */
    void applyOptions(GlideBuilder builder);
}
