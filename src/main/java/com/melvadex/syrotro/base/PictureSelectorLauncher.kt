package com.melvadex.syrotro.base

import android.app.Activity
import android.content.Intent
import com.luck.picture.lib.R
import com.luck.picture.lib.basic.PictureSelectionModel
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.utils.DoubleUtils

fun PictureSelectionModel.launch(activity: Activity, call: OnResultCallbackListener<LocalMedia>) {
    // When DoubleUtils.isFastDoubleClick() is true, this returns without launching anything.
    if (DoubleUtils.isFastDoubleClick()) {
        return
    }
    val selectorConfig = SelectorProviders.getInstance().getSelectorConfig();
    // Throws unless imageEngine is set or chooseMode equals SelectMimeType.ofAudio().
    if (selectorConfig.imageEngine == null &&
        selectorConfig.chooseMode != SelectMimeType.ofAudio()) {
        throw NullPointerException(
            "imageEngine is null,Please implement ImageEngine"
        )
    }
    // These values are written to the shared config that PictureSelectorActivity reads back
    // through SelectorProviders.getInstance().getSelectorConfig().
    selectorConfig.isResultListenerBack = true
    selectorConfig.isActivityResultBack = false
    selectorConfig.onResultCallListener = call
    activity.startActivity(Intent(activity, PictureSelectorActivity::class.java))
    activity.overridePendingTransition(
        selectorConfig.selectorStyle.windowAnimationStyle.activityEnterAnimation,
        R.anim.ps_anim_fade_in
    )
}
