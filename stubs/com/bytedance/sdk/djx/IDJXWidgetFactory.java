// Stand-in for Pangle short-drama DJX's widget factory (com.bytedance.sdk.djx; the drama SDK is not served here).
package com.bytedance.sdk.djx;

import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams;

public class IDJXWidgetFactory {
    public IDJXWidget createDramaDetail(DJXWidgetDramaDetailParams params) { return new DramaDetailWidget(params); }
}
