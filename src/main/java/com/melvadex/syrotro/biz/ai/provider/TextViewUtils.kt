/*
 * Provides two TextView extensions. One undoes single-line, ellipsized or fixed-height settings so
 * text wraps and the view grows with it. The other paints the current text with a horizontal
 * two-color gradient.
 */
package com.melvadex.syrotro.biz.ai.provider

import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.view.ViewGroup
import android.widget.TextView

fun TextView.setupWrapText() {
    maxLines = Int.MAX_VALUE
    minLines = 1
    ellipsize = null
    setLines(0)
    // 重置单行和滚动限制
    isSingleLine = false
    setHorizontallyScrolling(false)
    // 关键：恢复高度为 WRAP_CONTENT
    val lp = layoutParams
    // The layout params are null until the view has a parent, and the ?. calls then skip the
    // height change.
    if (lp?.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
        lp?.height = ViewGroup.LayoutParams.WRAP_CONTENT
    }
}

fun TextView.applyGradientText() {
    // The gradient spans the measured width of the text at call time. After the text changes, it
    // must be applied again, or characters beyond that width take the end color through CLAMP.
    paint.shader = LinearGradient(
        0F,
        0F,
        paint.measureText(text.toString()),
        0F,
        intArrayOf(
            Color.parseColor("#1E92FF"),
            Color.parseColor("#2CBCFF")
        ), // 渐变色
        null,
        Shader.TileMode.CLAMP
    )
    invalidate() // 强制刷新
}
