// Stand-in for Pangle short-drama DJX's IDJXDramaListener (com.bytedance.sdk.djx.interfaces.listener; not served
// here): the drama widget's events, each optional. Maps and lists are raw, as the app overrides them with star
// projections.
package com.bytedance.sdk.djx.interfaces.listener;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.Map;

@SuppressWarnings("rawtypes")
public abstract class IDJXDramaListener {
    public View createCustomView(ViewGroup container, Map params) { return null; }
    public void onDJXPageChange(int position, Map params) { }
    public void onDJXVideoPlay(Map params) { }
    public void onDJXVideoCompletion(Map params) { }
    public void onDJXRequestSuccess(List list) { }
    public void onDJXRequestFail(int code, String msg, Map params) { }
    public void onDurationChange(long position) { }
}
