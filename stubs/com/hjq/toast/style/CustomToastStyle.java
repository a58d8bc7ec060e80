// Stand-in for Toaster's CustomToastStyle (com.hjq.toast.style, not served here): the toast view is the given
// layout, whose android.R.id.message TextView gets the text.
package com.hjq.toast.style;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public class CustomToastStyle {
    private final int layoutId;

    public CustomToastStyle(int layoutId) {
        this.layoutId = layoutId;
    }

    public View createView(Context context) {
        return LayoutInflater.from(context).inflate(layoutId, null);
    }
}
