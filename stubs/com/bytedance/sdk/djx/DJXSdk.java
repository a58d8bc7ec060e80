// Stand-in for Pangle short-drama DJX's DJXSdk (com.bytedance.sdk.djx; the drama SDK is not served here). It starts
// locally; its drama catalogue lives on the vendor's servers, which can't be had, so the service answers from the
// stand-in server's seed dramas.
package com.bytedance.sdk.djx;

import android.content.Context;

public final class DJXSdk {
    public interface StartListener {
        void onStartComplete(boolean isSuccess, String message, com.bytedance.sdk.djx.model.DJXError error);
    }

    private static volatile boolean started;
    private static DJXSdkConfig config;
    private static final IDJXService SERVICE = new IDJXService();
    private static final IDJXWidgetFactory FACTORY = new IDJXWidgetFactory();

    private DJXSdk() { }

    public static void init(Context context, String settingFile, DJXSdkConfig sdkConfig) { config = sdkConfig; }

    public static void start(StartListener listener) {
        started = config != null;
        if (listener != null) {
            listener.onStartComplete(started, started ? "success" : "init first",
                    started ? null : new com.bytedance.sdk.djx.model.DJXError(-1, "DJXSdk.init was not called"));
        }
    }

    public static boolean isStartSuccess() { return started; }

    public static IDJXService service() { return SERVICE; }

    public static IDJXWidgetFactory factory() { return FACTORY; }
}
