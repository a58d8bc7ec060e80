// Stand-in for Pangle DP's DPWidgetDrawParams (com.bytedance.sdk.dp; the content SDK is not served here): the
// settings of a draw (full-screen video) widget.
package com.bytedance.sdk.dp;

import android.view.View;

public final class DPWidgetDrawParams {
    public String mLiveAdCodeId;
    public int mAdOffset;
    public boolean mHideChannelName;
    public int mDrawContentType;
    public int mDrawChannelType;
    public boolean mHideClose;
    public View.OnClickListener mCloseListener;
    public IDPDrawListener mListener;

    private DPWidgetDrawParams() { }

    public static DPWidgetDrawParams obtain() { return new DPWidgetDrawParams(); }

    public DPWidgetDrawParams liveAdCodeId(String codeId) { mLiveAdCodeId = codeId; return this; }
    public DPWidgetDrawParams adOffset(int offset) { mAdOffset = offset; return this; }
    public DPWidgetDrawParams hideChannelName(boolean hide) { mHideChannelName = hide; return this; }
    public DPWidgetDrawParams drawContentType(int type) { mDrawContentType = type; return this; }
    public DPWidgetDrawParams drawChannelType(int type) { mDrawChannelType = type; return this; }
    public DPWidgetDrawParams hideClose(boolean hide, View.OnClickListener listener) {
        mHideClose = hide;
        mCloseListener = listener;
        return this;
    }
    public DPWidgetDrawParams listener(IDPDrawListener listener) { mListener = listener; return this; }
}
