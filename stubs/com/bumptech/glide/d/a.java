// Stand-in for Glide's GlideModule interface under its short name: a(builder) configures a builder.
package com.bumptech.glide.d;

import com.bumptech.glide.GlideBuilder;

public interface a {
    void a(GlideBuilder builder);
}
