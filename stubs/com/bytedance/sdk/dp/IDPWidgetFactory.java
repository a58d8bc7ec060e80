// Stand-in for Pangle DP's widget factory (com.bytedance.sdk.dp; the content SDK is not served here): a draw widget is
// an empty fragment.
package com.bytedance.sdk.dp;

import androidx.fragment.app.Fragment;

public class IDPWidgetFactory {
    public IDPWidget createDraw(DPWidgetDrawParams params) {
        final Fragment fragment = new Fragment();
        return () -> fragment;
    }
}
