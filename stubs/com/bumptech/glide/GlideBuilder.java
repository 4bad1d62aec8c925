// Stand-in for Glide's GlideBuilder: holds the decode format a configuration module chooses.
package com.bumptech.glide;

import com.bumptech.glide.load.DecodeFormat;

public class GlideBuilder {
    public DecodeFormat decodeFormat;
}
