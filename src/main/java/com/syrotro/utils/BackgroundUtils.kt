/*
 * Builds a view background from a chain of GradientStyle items linked through next.
 * applyBackground walks the chain once. A LinearGradientStyle or CenteredGradient item creates the
 * drawable itself through apply(null). Every other item is kept and later applied to that drawable
 * in chain order, and a plain GradientDrawable is used when the chain has no gradient item. The
 * top-level factory functions each wrap one GradientStyle constructor, and BackgroundUtils
 * forwards to them.
 */
package com.syrotro.utils

import android.graphics.drawable.GradientDrawable
import android.view.View

/**
 * Scales by the app's display density and adds 0.5f but stays a Float, so nothing is truncated;
 * e.g. 10 at density 3.0 gives 30.5f.
 */
fun Int.dpToPx(): Float = this * AppHolder.application.resources.displayMetrics.density + 0.5f

/**
 * 背景工具函数 - 简化GradientDrawable的使用
 */
/**
 * 创建一个空的Drawable构建器，用于手动添加样式
 */
fun View.builderFor(): GradientStyle = GradientStyle.EmptyShape()

/**
 * 便捷方法：快速创建纯色样式
 * @param color 背景色
 * @return SolidColor样式，添加到状态中
 */
fun cornerRadius(color: Int): GradientStyle.SolidColor {
    return GradientStyle.SolidColor(color)
}

fun solidColor(color: String): GradientStyle.HexColor {
    return GradientStyle.HexColor(color)
}

/**
 * 便捷方法：创建四个角相同的圆角
 * @param radius 统一圆角值
 * @return CornerRadius样式，添加到状态中
 */
fun radius(radius: Int): GradientStyle.CornerRadius {
    return GradientStyle.CornerRadius(radius)
}

fun cornerRadii(topLeft: Int, topRight: Int, bottomLeft: Int, bottomRight: Int): GradientStyle.CornerRadius {
    // CornerRadius receives topLeft, topRight, bottomRight, bottomLeft, which is not the order of
    // this function's parameters.
    return GradientStyle.CornerRadius(topLeft, topRight, bottomRight, bottomLeft)
}

/**
 * 创建线性渐变背景的便捷方法
 */
fun gradient(orientation: GradientDrawable.Orientation, colors: IntArray, centerX: Float = -1f, centerY: Float = -1f): GradientStyle.CenteredGradient {
    return GradientStyle.CenteredGradient(orientation, colors, centerX, centerY)
}

/**
 * 创建StrokeShape样式的便捷方法
 */
fun margin(topLeft: Int, topRight: Int, bottomLeft: Int = 0, bottomRight: Int = 0, color: Int = 0): GradientStyle.StrokeShape {
    return GradientStyle.StrokeShape(topLeft, topRight, bottomLeft, bottomRight, color)
}

fun View.applyBackground(value: GradientStyle) {
    var gradient: GradientDrawable? = null
    var current: GradientStyle? = value
    val list = arrayListOf<GradientStyle>()
    while(current != null) {
        if (current is GradientStyle.LinearGradientStyle || current  is GradientStyle.CenteredGradient) {
            // Each gradient item replaces gradient, so when the chain holds several, only the last
            // one's drawable is kept.
            gradient = current.apply(null)
        } else {
            // Non-gradient items are deferred so they style the final base drawable whether they
            // come before or after the gradient item.
            list.add(current)
        }
        current = current.next
    }
    if (gradient == null) {
        gradient = GradientDrawable();
    }
    // Styles are applied in chain order, so a later item can override an earlier one on the same
    // drawable.
    for (style in list) {
        style.apply(gradient)
    }
    background = gradient;
}

/**
 * The same functions for callers that write BackgroundUtils.fn(view, ...).
 */
object BackgroundUtils {
    fun applyBackground(view: View, value: GradientStyle) = view.applyBackground(value)
    fun builderFor(view: View) = view.builderFor()
    fun dpToPx(value: Int) = value.dpToPx()
    fun cornerRadius(color: Int) = com.syrotro.utils.cornerRadius(color)
    fun solidColor(color: String) = com.syrotro.utils.solidColor(color)
    fun radius(radius: Int) = com.syrotro.utils.radius(radius)
    fun cornerRadii(topLeft: Int, topRight: Int, bottomLeft: Int, bottomRight: Int) = com.syrotro.utils.cornerRadii(topLeft, topRight, bottomLeft, bottomRight)
    fun margin(topLeft: Int, topRight: Int, bottomLeft: Int = 0, bottomRight: Int = 0, color: Int = 0) = com.syrotro.utils.margin(topLeft, topRight, bottomLeft, bottomRight, color)
}
