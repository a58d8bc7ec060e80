/*
 * Keeps one process-wide static Context; setContext stores the argument's application context
 * rather than the passed Context itself.
 */
package com.gallaren.afm;

import android.content.Context;

public abstract class AppContextHolder {

    public static Context context;

    public static void setContext(Context context) {
        // The argument must be non-null, since getApplicationContext is called on it.
        AppContextHolder.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
