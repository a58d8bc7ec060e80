// Stand-in for Toaster (com.hjq.toast, getActivity/Toaster; not served here): shows each message as a plain
// android.widget.Toast with the view of its style, at the gravity that was set, on the main thread.
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public final class Toaster {
    private static Application application;
    private static int gravity = -1;

    private Toaster() { }

    public static void init(Application app) {
        application = app;
    }

    public static void setGravity(int g) {
        gravity = g;
    }

    public static void show(ToastParams params) {
        if (application == null || params.text == null || params.text.length() == 0) return;
        // Toaster may be called from any thread: it shows on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) { new Handler(Looper.getMainLooper()).post(() -> show(params)); return; }
        Toast toast = new Toast(application);
        View view = params.style != null ? params.style.createView(application) : null;
        TextView message = view != null ? view.findViewById(android.R.id.message) : null;
        if (message != null) {
            message.setText(params.text);
            toast.setView(view);
        } else {
            toast = Toast.makeText(application, params.text, Toast.LENGTH_SHORT);
        }
        toast.setDuration(params.duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        if (gravity != -1) toast.setGravity(gravity, 0, 0);
        toast.show();
    }
}
