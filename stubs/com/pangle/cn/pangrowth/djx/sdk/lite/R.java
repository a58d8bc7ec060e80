// Stand-in for the resource ids of Pangle short-drama DJX (com.pangle.cn:pangrowth-djx-sdk-lite; not served here):
// the container that holds a drama page, set by the DJX stand-in's detail widget.
package com.pangle.cn.pangrowth.djx.sdk.lite;

public final class R {
    public static final class id {
        public static final int djx_drama_container = 0x7e010001;
    }
}
