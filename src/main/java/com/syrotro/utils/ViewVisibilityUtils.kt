package com.syrotro.utils

import android.view.View

/**
 * hide and gone both take the view out of the layout; invisible keeps its space.
 */
object ViewVisibilityUtils {
    fun show(view: View) = view.show()
    fun hide(view: View) = view.hide()
    fun gone(view: View) = view.gone()
}

fun View.show() {
    visibility = View.VISIBLE
}

fun View.visible() = show()

fun View.hide() {
    visibility = View.GONE
}

fun View.gone() = hide()

fun View.invisible() {
    visibility = View.INVISIBLE
}
