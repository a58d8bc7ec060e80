// Stand-in for Pangle DP's DPSdk (com.bytedance.sdk.dp; the content SDK is not served here). It starts locally when
// asked; its factory builds a draw widget whose fragment is a plain page saying what it stands for, as the content
// lives on the vendor's servers.
package com.bytedance.sdk.dp;

public final class DPSdk {
    public interface StartListener {
        void onStartComplete(boolean isSuccess, String message);
    }

    private static final IDPWidgetFactory FACTORY = new IDPWidgetFactory();
    private static volatile boolean started;

    private DPSdk() { }

    public static void start(StartListener listener) {
        started = true;
        if (listener != null) listener.onStartComplete(true, "success");
    }

    public static boolean isStartSuccess() { return started; }

    public static IDPWidgetFactory factory() { return FACTORY; }
}
