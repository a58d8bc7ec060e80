// Stand-in for TitleBar (com.hjq.bar, getActivity/TitleBar; not served here): a bar with a left, a title and a right
// view that reports their clicks to an OnTitleBarListener. Texts may come from the layout (app:leftTitle, app:title,
// app:rightTitle); only the members the app calls are here.
package com.hjq.bar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The library's bar also shows a back arrow as its left icon by default; this stub's left view is
 * text only and stays empty unless leftTitle is set.
 */
public class TitleBar extends FrameLayout {
    private static final String APP_NS = "http://schemas.android.com/apk/res-auto";
    private final TextView leftView;
    private final TextView titleView;
    private final TextView rightView;
    private OnTitleBarListener listener;

    public TitleBar(Context context) { this(context, null); }

    public TitleBar(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        leftView = addBarView(Gravity.START | Gravity.CENTER_VERTICAL, attr(attrs, "leftTitle"));
        titleView = addBarView(Gravity.CENTER, attr(attrs, "title"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        rightView = addBarView(Gravity.END | Gravity.CENTER_VERTICAL, attr(attrs, "rightTitle"));
        leftView.setOnClickListener(v -> { if (listener != null) listener.onLeftClick(this); });
        titleView.setOnClickListener(v -> { if (listener != null) listener.onTitleClick(this); });
        rightView.setOnClickListener(v -> { if (listener != null) listener.onRightClick(this); });
    }

    private static CharSequence attr(AttributeSet attrs, String name) {
        if (attrs == null) return null;
        String value = attrs.getAttributeValue(APP_NS, name);
        // A value starting with @ is a resource reference, which this stub drops, so the view gets
        // no text; the library resolves such a reference to its string.
        return value == null || value.startsWith("@") ? null : value;
    }

    private TextView addBarView(int gravity, CharSequence text) {
        TextView view = new TextView(getContext());
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, 0, pad, 0);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity));
        return view;
    }

    public TitleBar setOnTitleBarListener(OnTitleBarListener listener) {
        this.listener = listener;
        return this;
    }

    public TitleBar setTitle(CharSequence title) {
        titleView.setText(title);
        return this;
    }

    public TitleBar setRightTitle(CharSequence title) {
        rightView.setText(title);
        return this;
    }

    public TitleBar setRightTitleColor(int color) {
        rightView.setTextColor(color);
        return this;
    }
}
