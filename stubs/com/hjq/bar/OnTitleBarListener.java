// Stand-in for TitleBar's listener (com.hjq.bar, getActivity/TitleBar; not served here): all three clicks are optional.
package com.hjq.bar;

public interface OnTitleBarListener {
    default void onLeftClick(TitleBar titleBar) { }
    default void onTitleClick(TitleBar titleBar) { }
    default void onRightClick(TitleBar titleBar) { }
}
