/*
 * Every function here forwards its argument unchanged to applyBackground, a GradientStyle
 * constructor, radius(), dpToPx, Color.parseColor or DisplayUtils. Any behaviour therefore lives
 * in the helper being forwarded to.
 */
package com.syrotro.utils

import android.content.Context
import android.graphics.Color
import android.view.View
import com.melvadex.syrotro.activity2.DisplayUtils

/**
 * Other spellings of the GradientStyle helpers in BackgroundUtils.kt, as the screens call them.
 */
fun View.applyShape(style: GradientStyle) = applyBackground(style)

fun View.bg(style: GradientStyle) = applyBackground(style)

fun View.background(style: GradientStyle) = applyBackground(style)

fun View.setShapeBackground(style: GradientStyle) = applyBackground(style)

fun solid(color: Int) = GradientStyle.SolidColor(color)

fun colorShape(color: Int) = GradientStyle.SolidColor(color)

/**
 * corner takes a colour, not a radius, and gives the same solid fill as solid.
 */
fun corner(color: Int) = GradientStyle.SolidColor(color)

fun solidShape(color: Int) = GradientStyle.SolidColor(color)

fun backgroundColor(color: Int) = GradientStyle.SolidColor(color)

fun Int.toDrawable() = GradientStyle.SolidColor(this)

fun corners(radius: Int) = radius(radius)

fun roundRect(radius: Int) = radius(radius)

/**
 * As a property, 12.radius gives the same value as radius(12).
 */
val Int.radius: GradientStyle.CornerRadius
    get() = radius(this)

/**
 * A border widthDp wide.
 */
fun stroke(widthDp: Int, color: Int) = GradientStyle.StrokeShape(widthDp, color)

/**
 * Color.parseColor throws IllegalArgumentException for a string it cannot parse.
 */
fun parseColor(color: String): Int = Color.parseColor(color)

/**
 * dpToPx and dp return the same Float.
 */
fun dpToPx(value: Int): Float = value.dpToPx()

fun dp(value: Int): Float = value.dpToPx()

fun getStatusBarHeight(context: Context): Int = DisplayUtils.getStatusBarHeight(context)
