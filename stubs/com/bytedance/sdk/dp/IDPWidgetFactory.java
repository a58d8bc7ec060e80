// Stand-in for Pangle DP's widget factory (com.bytedance.sdk.dp; the content SDK is not served here): a draw widget is
// a plain page that says what it stands for (the videos are the vendor's).
package com.bytedance.sdk.dp;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class IDPWidgetFactory {
    public IDPWidget createDraw(DPWidgetDrawParams params) {
        final Fragment fragment = new DrawPage();
        return () -> fragment;
    }

    public static class DrawPage extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView page = new TextView(inflater.getContext());
            page.setGravity(Gravity.CENTER);
            page.setTextColor(0xFFFFFFFF);
            page.setText("发现：内容 SDK 的视频流（替身，视频由其服务商提供）");
            return page;
        }
    }
}
