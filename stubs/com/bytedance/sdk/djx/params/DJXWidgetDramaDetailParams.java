// Stand-in for Pangle short-drama DJX's DJXWidgetDramaDetailParams (com.bytedance.sdk.djx.params; not served here):
// which drama and episode a detail widget opens, and where from.
package com.bytedance.sdk.djx.params;

import com.bytedance.sdk.djx.model.DJXDramaDetailConfig;

public class DJXWidgetDramaDetailParams {
    public enum DJXDramaEnterFrom { DEFAULT, SKIT_MIXED, HISTORY }

    public final long mDramaId;
    public final int mIndex;
    public final DJXDramaDetailConfig mDetailConfig;
    public int mCurrentDuration;
    public String mFromGid;
    public DJXDramaEnterFrom mFrom = DJXDramaEnterFrom.DEFAULT;

    private DJXWidgetDramaDetailParams(long dramaId, int index, DJXDramaDetailConfig config) {
        mDramaId = dramaId;
        mIndex = index;
        mDetailConfig = config;
    }

    public static DJXWidgetDramaDetailParams obtain(long dramaId, int index, DJXDramaDetailConfig config) {
        return new DJXWidgetDramaDetailParams(dramaId, index, config);
    }

    public DJXWidgetDramaDetailParams currentDuration(int duration) { mCurrentDuration = duration; return this; }
    public DJXWidgetDramaDetailParams fromGid(String gid) { mFromGid = gid; return this; }
    public DJXWidgetDramaDetailParams from(DJXDramaEnterFrom from) { mFrom = from; return this; }
}
