/*
 * Clips the image drawing to a circle centred in the view, with a diameter equal to the smaller of
 * width and height, so a non-square view shows a centred round crop.
 */
package com.melvadex.syrotro.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * Circle ImageView
 */
class CircleImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {
    private val clipPath = Path()

    override fun onDraw(canvas: Canvas) {
        val size = Math.min(width, height)
        val radius = size / 2f
        // The path is reset on every draw so the circle follows the current size.
        clipPath.reset()
        clipPath.addCircle(width / 2f, height / 2f, radius, Path.Direction.CW)
        canvas.clipPath(clipPath)
        super.onDraw(canvas)
    }
}
