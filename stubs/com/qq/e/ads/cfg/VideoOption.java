// Stand-in for GDT's VideoOption (com.qq.e.ads.cfg; the GDT ads SDK is not served here): video options the app hands
// to the ad mediation, which fills no ad.
package com.qq.e.ads.cfg;

public class VideoOption {
    private final boolean autoPlayMuted;
    private final int autoPlayPolicy;

    private VideoOption(Builder b) { autoPlayMuted = b.autoPlayMuted; autoPlayPolicy = b.autoPlayPolicy; }

    public static class Builder {
        private boolean autoPlayMuted = true;
        private int autoPlayPolicy;

        public Builder setAutoPlayMuted(boolean muted) { autoPlayMuted = muted; return this; }

        public Builder setAutoPlayPolicy(int policy) { autoPlayPolicy = policy; return this; }

        public VideoOption build() { return new VideoOption(this); }
    }
}
