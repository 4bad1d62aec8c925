package com.mivorio.dev648448.app726206;

/** Attribute sets of the app's own views. */
public final class StyleableIds {
    private StyleableIds() {
    }

    public static final class styleable {
        /** Index 0: the scrim drawable painted over the inset strips. */
        public static final int[] ScrimInsetsFrameLayout = R.styleable.ScrimInsetsFrameLayout;

        private styleable() {
        }
    }
}
