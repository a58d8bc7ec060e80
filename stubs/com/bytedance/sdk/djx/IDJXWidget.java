// Stand-in for Pangle short-drama DJX's IDJXWidget (com.bytedance.sdk.djx; the drama SDK is not served here): the
// drama player widget, shown through its fragment.
package com.bytedance.sdk.djx;

import androidx.fragment.app.Fragment;

public interface IDJXWidget {
    Fragment getFragment();
    void destroy();
    void setCurrentDramaIndex(int index);
    void setSpeedPlay(float speed, DJXPlaySpeedScope scope);
    void openMoreDialog();
}
