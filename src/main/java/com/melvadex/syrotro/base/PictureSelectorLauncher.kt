package com.melvadex.syrotro.base

import android.app.Activity
import android.content.Intent
import com.luck.picture.lib.R
import f7.k_2
import g7.e
import g7.g
import l7.c0_2
import t7.f_2

fun k_2.launch(activity: Activity, call: c0_2) {
    // When f_2.a() is true, this returns without launching anything.
    if (f_2.a()) {
        return
    }
    val selectorConfig = g.c().d();
    // Throws unless P0 is set or a equals e.b().
    if (selectorConfig.P0 == null &&
        selectorConfig.a != e.b()) {
        throw NullPointerException(
            "imageEngine is null,Please implement ImageEngine"
        )
    }
    // These values are written to the shared config that PictureSelectorActivity reads back
    // through g.c().d().
    selectorConfig.t0 = true
    selectorConfig.v0 = false
    selectorConfig.d1 = call
    activity.startActivity(Intent(activity, PictureSelectorActivity::class.java))
    activity.overridePendingTransition(
        selectorConfig.O0.e().a,
        R.anim.ps_anim_fade_in
    )
}
