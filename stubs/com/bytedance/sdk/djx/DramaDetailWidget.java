// Part of the stand-in for Pangle short-drama DJX (com.bytedance.sdk.djx; the drama SDK is not served here): the
// drama detail widget. It decodes no video: its page holds the app's custom view (IDJXDramaListener.createCustomView)
// in the container R.id.djx_drama_container and reports the episode shown, its playing, and page changes. An episode
// past the unlocked ones (the config's free set, plus what unlocks gave) runs the app's unlock flow first: the app
// confirms, shows its own reward ad (showCustomAd), and only a verified reward unlocks the confirmed count and plays it.
package com.bytedance.sdk.djx;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaListener;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener.UnlockErrorStatus;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class DramaDetailWidget implements IDJXWidget {
    private final DJXWidgetDramaDetailParams params;
    private final PageFragment fragment = new PageFragment();
    private int index;
    private final Set<Integer> unlocked = new HashSet<>();
    private float speed = 1f;

    DramaDetailWidget(DJXWidgetDramaDetailParams params) {
        this.params = params;
        fragment.widget = this;
        index = Math.max(1, params.mIndex);
    }

    private IDJXDramaListener listener() { return params.mDetailConfig == null ? null : params.mDetailConfig.mListener; }

    private Map<String, Object> pageParams() {
        Map<String, Object> map = new HashMap<>();
        map.put("drama_id", params.mDramaId);
        map.put("index", index);
        map.put("unlock_index", params.mDetailConfig == null ? 0 : params.mDetailConfig.mFreeSet);
        map.put("speed", speed);
        return map;
    }

    void reportPlay() {
        IDJXDramaListener l = listener();
        if (l != null) l.onDJXVideoPlay(pageParams());
    }

    @Override public Fragment getFragment() { return fragment; }

    @Override public void destroy() { fragment.widget = null; }

    @Override
    public void setCurrentDramaIndex(int index) {
        if (index < 1 || index == this.index) return;
        if (params.mDetailConfig != null && index > params.mDetailConfig.mFreeSet && !unlocked.contains(index)) { unlock(index); return; }
        this.index = index;
        IDJXDramaListener l = listener();
        if (l != null) l.onDJXPageChange(index, pageParams());
        if (fragment.isResumed()) reportPlay();
    }

    /** The unlock flow as the SDK runs it with an app's own ad; the episode plays once the ad's reward is verified. */
    private void unlock(int episode) {
        IDJXDramaUnlockListener u = params.mDetailConfig.mUnlockListener;
        DJXDrama drama = new DJXDrama();
        drama.id = params.mDramaId;
        drama.index = episode;
        u.unlockFlowStart(drama, info -> {
            if (info.cancelUnlock) { u.unlockFlowEnd(drama, UnlockErrorStatus.UNLOCK_CANCEL, pageParams()); return; }
            u.showCustomAd(drama, new IDJXDramaUnlockListener.CustomAdCallback() {
                @Override public void onShow(String cpm) { }

                @Override
                public void onRewardVerify(DJXRewardAdResult result) {
                    if (!result.isVerify()) { u.unlockFlowEnd(drama, UnlockErrorStatus.UNLOCK_REWARD_INVALID, pageParams()); return; }
                    for (int i = 0; i < info.lockSet; i++) unlocked.add(episode + i);
                    u.unlockFlowEnd(drama, null, pageParams());
                    setCurrentDramaIndex(episode);
                }

                @Override public void onError() { u.unlockFlowEnd(drama, UnlockErrorStatus.UNLOCK_AD_ERROR, pageParams()); }
            });
        }, pageParams());
    }

    @Override public void setSpeedPlay(float speed, DJXPlaySpeedScope scope) { this.speed = speed; }

    /** The SDK's own "more" sheet: it has no entries here. */
    @Override public void openMoreDialog() { }

    public static class PageFragment extends Fragment {
        DramaDetailWidget widget;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            FrameLayout page = new FrameLayout(inflater.getContext());
            page.setId(com.pangle.cn.pangrowth.djx.sdk.lite.R.id.djx_drama_container);
            IDJXDramaListener l = widget == null ? null : widget.listener();
            if (l != null) {
                View custom = l.createCustomView(page, widget.pageParams());
                if (custom != null) page.addView(custom);
            }
            return page;
        }

        @Override
        public void onResume() {
            super.onResume();
            if (widget != null) widget.reportPlay();
        }
    }
}
