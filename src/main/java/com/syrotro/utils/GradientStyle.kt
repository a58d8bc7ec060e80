/*
 * Describes GradientDrawable styling as small style objects linked through next. chainTo and every
 * alias set the argument's next to the receiver and return the argument. So in
 * a.chainTo(b).chainTo(c), c links to b and b links to a, and walking next from the returned style
 * visits the newest style first. Solid colour, hex colour, corners and stroke change the drawable
 * they receive and return it. The empty shape and both gradients ignore that input and return a
 * new GradientDrawable, which discards anything set on the old one.
 */
package com.syrotro.utils

import android.graphics.Color
import android.graphics.drawable.GradientDrawable

/**
 * 渐变样式处理器
 * 使用责任链模式组合多个渐变效果
 */
sealed class GradientStyle {
    /**
     * Only chainTo assigns this, and it does so on the style passed in.
     */
    var next: GradientStyle? = null
    
    fun chainTo(style: GradientStyle): GradientStyle {
        style.next = this
        return style
    }

    // Other names the screens give chainTo
    fun merge(style: GradientStyle) = chainTo(style)
    operator fun plus(style: GradientStyle) = chainTo(style)
    fun withRadius(style: GradientStyle) = chainTo(style)
    fun withCorners(style: GradientStyle) = chainTo(style)
    fun corners(style: GradientStyle) = chainTo(style)
    fun cornerRadius(style: GradientStyle) = chainTo(style)
    fun backgroundColor(style: GradientStyle) = chainTo(style)
    fun fillColor(style: GradientStyle) = chainTo(style)
    fun withCorner(style: GradientStyle) = chainTo(style)
    fun add(style: GradientStyle) = chainTo(style)
    /**
     * Takes a colour value, not a resource id, and wraps it in SolidColor before linking.
     */
    fun solid(color: Int) = chainTo(SolidColor(color))
    fun combine(style: GradientStyle) = chainTo(style)
    fun fill(style: GradientStyle) = chainTo(style)
    fun withCornerRadii(style: GradientStyle) = chainTo(style)
    fun withColor(style: GradientStyle) = chainTo(style)
    
    /**
     * Each style returns the drawable that later styling should continue on, which may be a
     * different object from the input.
     */
    abstract fun apply(drawable: GradientDrawable?): GradientDrawable
    
    /**
     * 纯色填充
     */
    class SolidColor(private var color: Int) : GradientStyle() {
        override fun apply(drawable: GradientDrawable?): GradientDrawable {
            // A null drawable throws NullPointerException at !!; HexColor, CornerRadius and
            // StrokeShape behave the same way.
            drawable!!.setColor(color)
            return drawable
        }
    }

    /**
     * 十六进制颜色字符串
     */
    class HexColor(private var colorString: String) : GradientStyle() {
        override fun apply(drawable: GradientDrawable?): GradientDrawable {
            // The string is parsed on every apply; text that parseColor cannot read, such as a
            // missing "#", throws IllegalArgumentException.
            val color = Color.parseColor(colorString)
            drawable!!.setColor(color)
            return drawable
        }
    }
    
    /**
     * 圆角
     */
    class CornerRadius(private val radius: Int) : GradientStyle() {
        private var radii: FloatArray? = null
        
        /**
         * Delegates with radius 0, which apply never uses because radii is then non-null.
         */
        constructor(topLeft: Int, topRight: Int, bottomLeft: Int, bottomRight: Int) : this(0) {
            // setCornerRadii takes x,y pairs clockwise from top-left, so bottomRight goes before
            // bottomLeft even though the constructor lists bottomLeft first.
            radii = floatArrayOf(
                topLeft.dpToPx(), topLeft.dpToPx(),
                topRight.dpToPx(), topRight.dpToPx(),
                bottomRight.dpToPx(), bottomRight.dpToPx(),
                bottomLeft.dpToPx(), bottomLeft.dpToPx()
            )
        }
        
        override fun apply(drawable: GradientDrawable?): GradientDrawable {
            if (radii != null) {
                drawable!!.cornerRadii = radii
            } else {
                // The single radius is in dp and applies to all four corners.
                drawable!!.cornerRadius = radius.dpToPx()
            }
            return drawable
        }
    }
    
    /**
     * 创建新的空白 GradientDrawable
     */
    class EmptyShape : GradientStyle() {
        override fun apply(drawable: GradientDrawable?): GradientDrawable {
            // Returns a fresh drawable whatever was passed in, including null.
            return GradientDrawable()
        }
    }
    
    /**
     * 线性渐变
     */
    class LinearGradientStyle(
        private val orientation: GradientDrawable.Orientation,
        private val startColor: Int,
        private val endColor: Int
    ) : GradientStyle() {
        override fun apply(drawable: GradientDrawable?): GradientDrawable {
            // Builds a new two-colour drawable in the given orientation; the incoming drawable is
            // not used.
            val gradientDrawable = GradientDrawable(orientation, intArrayOf(startColor, endColor))
            gradientDrawable.gradientType = GradientDrawable.LINEAR_GRADIENT
            return gradientDrawable
        }
    }
    
    /**
     * 居中渐变
     */
    class CenteredGradient(
        private val orientation: GradientDrawable.Orientation,
        private var colors: IntArray,
        private var centerX: Float = -1f,
        private var centerY: Float = -1f
    ) : GradientStyle() {
        override fun apply(drawable: GradientDrawable?): GradientDrawable {
            val gradientDrawable = GradientDrawable(orientation, colors)
            gradientDrawable.gradientType = GradientDrawable.LINEAR_GRADIENT
            // -1 marks "not given", and the centre is set only when both coordinates were
            // supplied.
            if (centerX != -1f && centerY != -1f) {
                gradientDrawable.setGradientCenter(centerX, centerY)
            }
            return gradientDrawable
        }
    }
    
    /**
     * 描边形状
     */
    class StrokeShape(
        private val strokeWidth: Int,
        private val strokeColor: Int,
        private val strokeDashWidth: Int = 0,
        private val strokeDashGap: Int = 0,
        private val shape: Int = GradientDrawable.RECTANGLE
    ) : GradientStyle() {
        override fun apply(drawable: GradientDrawable?): GradientDrawable {
            // The stroke width is converted to pixels and then truncated to an int.
            drawable!!.setStroke(
                strokeWidth.dpToPx().toInt(), strokeColor,
                // dpToPx rounds up by half a pixel, so no dash asked for must stay 0 (a solid line).
                if (strokeDashWidth > 0) strokeDashWidth.dpToPx() else 0f,
                if (strokeDashWidth > 0) strokeDashGap.dpToPx() else 0f
            )
            // The shape defaults to RECTANGLE, overwriting any shape set before.
            drawable.shape = shape
            return drawable
        }
    }
}
