// Stand-in for Toaster's ToastParams (com.hjq.toast, not served here): the text, its duration and its style.
package com.hjq.toast;

import com.hjq.toast.style.CustomToastStyle;

public class ToastParams {
    public CharSequence text;
    public int duration = -1;
    public CustomToastStyle style;
}
