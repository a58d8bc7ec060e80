// Stand-in for Pangle DP's IDPDrawListener (com.bytedance.sdk.dp; the content SDK is not served here): the events of
// the draw (full-screen video) widget, each optional. The maps and the list are raw types, as the app overrides them
// with star projections.
package com.bytedance.sdk.dp;

import java.util.List;
import java.util.Map;

@SuppressWarnings("rawtypes")
public abstract class IDPDrawListener {
    public void onDPRefreshFinish() { }
    public void onDPPageChange(int position) { }
    public void onDPVideoPlay(Map map) { }
    public void onDPVideoPause(Map map) { }
    public void onDPVideoContinue(Map map) { }
    public void onDPVideoCompletion(Map map) { }
    public void onDPVideoOver(Map map) { }
    public void onDPClose() { }
    public void onDPClickAvatar(Map map) { }
    public void onDPClickAuthorName(Map map) { }
    public void onDPClickComment(Map map) { }
    public void onDPClickLike(boolean isLiked, Map map) { }
    public void onDPClickShare(Map map) { }
    public void onDPRequestStart(Map map) { }
    public void onDPRequestSuccess(List list) { }
    public void onDPRequestFail(int code, String msg, Map map) { }
    public void onChannelTabChange(int tabIndex) { }
}
