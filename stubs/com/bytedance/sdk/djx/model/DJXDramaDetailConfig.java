// Stand-in for Pangle short-drama DJX's DJXDramaDetailConfig (com.bytedance.sdk.djx.model; not served here): how the
// drama detail widget looks and whom it tells.
package com.bytedance.sdk.djx.model;

import android.view.View;

import com.bytedance.sdk.djx.interfaces.listener.IDJXAdListener;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaListener;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener;

public class DJXDramaDetailConfig {
    public final DJXDramaUnlockAdMode mAdMode;
    public final int mFreeSet;
    public final IDJXDramaUnlockListener mUnlockListener;
    public boolean mHideBottomInfo, mHideTopInfo, mHideLikeButton, mHideFavorButton, mHideBack, mHideMore;
    public View.OnClickListener mBackListener;
    public int mBottomOffset;
    public int mIcpTipsBottomMargin;
    public boolean mInfiniteScrollEnabled;
    public IDJXDramaListener mListener;
    public IDJXAdListener mAdListener;

    private DJXDramaDetailConfig(DJXDramaUnlockAdMode adMode, int freeSet, IDJXDramaUnlockListener unlockListener) {
        mAdMode = adMode;
        mFreeSet = freeSet;
        mUnlockListener = unlockListener;
    }

    public static DJXDramaDetailConfig obtain(DJXDramaUnlockAdMode adMode, int freeSet, IDJXDramaUnlockListener unlockListener) {
        return new DJXDramaDetailConfig(adMode, freeSet, unlockListener);
    }

    public DJXDramaDetailConfig hideBottomInfo(boolean hide) { mHideBottomInfo = hide; return this; }
    public DJXDramaDetailConfig hideTopInfo(boolean hide) { mHideTopInfo = hide; return this; }
    public DJXDramaDetailConfig hideLikeButton(boolean hide) { mHideLikeButton = hide; return this; }
    public DJXDramaDetailConfig hideFavorButton(boolean hide) { mHideFavorButton = hide; return this; }
    public DJXDramaDetailConfig hideBack(boolean hide, View.OnClickListener listener) { mHideBack = hide; mBackListener = listener; return this; }
    public DJXDramaDetailConfig hideMore(boolean hide) { mHideMore = hide; return this; }
    public DJXDramaDetailConfig setBottomOffset(int offset) { mBottomOffset = offset; return this; }
    public DJXDramaDetailConfig setIcpTipsBottomMargin(int margin) { mIcpTipsBottomMargin = margin; return this; }
    public DJXDramaDetailConfig infiniteScrollEnabled(boolean enabled) { mInfiniteScrollEnabled = enabled; return this; }
    public DJXDramaDetailConfig listener(IDJXDramaListener listener) { mListener = listener; return this; }
    public DJXDramaDetailConfig adListener(IDJXAdListener listener) { mAdListener = listener; return this; }
}
