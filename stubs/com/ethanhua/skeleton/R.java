// Stand-in for Skeleton's resource ids (com.ethanhua.skeleton.R; the library is not served here). The stand-in carries
// no resources of its own, so its two shimmer colours name the framework's nearest ones.
package com.ethanhua.skeleton;

public final class R {
    public static final class color {
        public static final int shimmer_color = android.R.color.darker_gray;
        public static final int dark_transparent = android.R.color.background_dark;
    }
}
