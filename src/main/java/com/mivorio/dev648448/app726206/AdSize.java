/*
 * AdBanner's two-argument setup passes CONTENT, the only placement defined.
 */
package com.mivorio.dev648448.app726206;

/** Where an ad container stands on a screen. */
public final class AdSize {
    public enum Placement {
        CONTENT
    }
}
