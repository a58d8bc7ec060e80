// Stand-in for the Glide that the Tanx ads SDK shades (com.alimm.tanx.ui.image.glide; not served here): the app uses it
// as plain Glide (with().load().into()), so it hands on to the real Glide.
package com.alimm.tanx.ui.image.glide;

import android.content.Context;

import com.bumptech.glide.RequestManager;

public final class Glide {
    private Glide() { }

    public static RequestManager with(Context context) { return com.bumptech.glide.Glide.with(context); }
}
