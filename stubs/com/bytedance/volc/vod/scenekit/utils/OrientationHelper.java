// Stand-in for Volcengine VOD scenekit's OrientationHelper (com.bytedance.volc.vod.scenekit.utils; not served here):
// follows the device orientation in steps of 90 degrees, changing only past a tolerance (the delta).
package com.bytedance.volc.vod.scenekit.utils;

import android.content.Context;
import android.view.OrientationEventListener;

public class OrientationHelper extends OrientationEventListener {
    public interface OrientationChangedListener {
        void orientationChanged(int last, int current);
    }

    private final OrientationChangedListener listener;
    private int orientation;
    private int delta = 30;

    public OrientationHelper(Context context, OrientationChangedListener listener) {
        super(context);
        this.listener = listener;
    }

    public void setOrientationDelta(int delta) { this.delta = delta; }

    public int getOrientation() { return orientation; }

    @Override
    public void onOrientationChanged(int degrees) {
        if (degrees == ORIENTATION_UNKNOWN) return;
        for (int target = 0; target <= 360; target += 90) {
            if (Math.abs(degrees - target) <= delta) {
                int next = target % 360;
                if (next != orientation) {
                    int last = orientation;
                    orientation = next;
                    if (listener != null) listener.orientationChanged(last, next);
                }
                return;
            }
        }
    }
}
