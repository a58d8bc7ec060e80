// Stand-in for Pangle short-drama DJX's ToastUtil (com.bytedance.sdk.djx.core.util; the drama SDK is not served here).
package com.bytedance.sdk.djx.core.util;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtil {
    private ToastUtil() { }

    public static void show(Context context, String text) {
        if (context != null) Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }
}
