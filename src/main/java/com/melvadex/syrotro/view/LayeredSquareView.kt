/*
 * Draws two outlined rounded squares in onDraw, sized from the view's current width and height. It
 * clips out the front square's area before drawing the back one, so the back outline never crosses
 * the front. setNumber stores the label and invalidates. The text size follows the front square's
 * height, so the label scales with the view.
 */
package com.melvadex.syrotro.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Region
import android.util.AttributeSet
import android.view.View

/**
 * The multi-window icon of the search bar: a rounded square drawn over the corner of a second
 * one behind it, with the window count centred in the front square.
 */
class LayeredSquareView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var number: String = ""
    /**
     * Turns dp into pixels for the stroke width and the corner radius.
     */
    private val density = resources.displayMetrics.density

    private val squarePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 1.5f * density
        color = 0xFF333333.toInt()
    }

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFF333333.toInt()
        textAlign = Paint.Align.CENTER
        isFakeBoldText = true
    }

    private val rect = RectF()
    private val frontPath = Path()

    fun setNumber(number: String) {
        this.number = number
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val stroke = squarePaint.strokeWidth
        // Worked example for a 40×40 view: side is 30 and offset is 4.8, so left and top are both
        // 5. The front rect is (5, 5, 30.2, 35), which is 25.2 wide and 30 tall.
        val side = minOf(width, height) * 0.75f
        val offset = minOf(width, height) * 0.12f
        val left = (width - side) / 2f
        val top = (height - side) / 2f
        val radius = 3f * density
        rect.set(left, top, left + side - offset, top + side)
        frontPath.reset()
        frontPath.addRoundRect(rect, radius, radius, Path.Direction.CW)
        canvas.save()
        // The DIFFERENCE clip allows drawing only outside the front shape. save and restore keep
        // that clip to the back square alone.
        canvas.clipPath(frontPath, Region.Op.DIFFERENCE)
        // The back square, shifted up and right, shows only its corner.
        rect.set(left + offset, top - offset + stroke, left + side + offset - stroke, top + side - offset)
        canvas.drawRoundRect(rect, radius, radius, squarePaint)
        canvas.restore()
        // rect is reused, so it is set back to the front square's bounds.
        rect.set(left, top, left + side - offset, top + side)
        canvas.drawRoundRect(rect, radius, radius, squarePaint)
        if (number.isNotEmpty()) {
            // For example, a front height of 30 gives a text size of 16.5px.
            textPaint.textSize = rect.height() * 0.55f
            // ascent is negative and descent positive, so taking away half their sum puts the
            // glyphs' middle on the rect's centre line.
            val baseline = rect.centerY() - (textPaint.descent() + textPaint.ascent()) / 2f
            canvas.drawText(number, rect.centerX(), baseline, textPaint)
        }
    }
}
