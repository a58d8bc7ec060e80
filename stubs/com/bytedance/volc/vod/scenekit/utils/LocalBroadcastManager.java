// Stand-in for Volcengine VOD scenekit's LocalBroadcastManager (com.bytedance.volc.vod.scenekit.utils; not served here):
// broadcasts inside the app, handed on to AndroidX's LocalBroadcastManager.
package com.bytedance.volc.vod.scenekit.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public final class LocalBroadcastManager {
    private static LocalBroadcastManager instance;
    private final androidx.localbroadcastmanager.content.LocalBroadcastManager delegate;

    private LocalBroadcastManager(Context context) {
        delegate = androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context);
    }

    public static synchronized LocalBroadcastManager getInstance(Context context) {
        if (instance == null) instance = new LocalBroadcastManager(context.getApplicationContext());
        return instance;
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) { delegate.registerReceiver(receiver, filter); }

    public void unregisterReceiver(BroadcastReceiver receiver) { delegate.unregisterReceiver(receiver); }

    public boolean sendBroadcast(Intent intent) { return delegate.sendBroadcast(intent); }
}
