/*
 * Draws a ring progress indicator: a full background circle with an arc over it that starts at the
 * top and sweeps progress percent of 360 degrees. Colours and stroke width come from XML
 * attributes or from setters, and each setter updates the matching Paint and redraws. onMeasure
 * forces a square so the ring fills the view.
 */
package com.melvadex.syrotro.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.melvadex.syrotro.R

class CircularProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var progress = 0f
    private var strokeWidth = 8f
    private var progressColor = 0xFF2196F3.toInt()
    private var backgroundColor = 0xFFE0E0E0.toInt()

    /**
     * Property initializers run before init, so init re-syncs the paints at its end, after the
     * attributes are read.
     */
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = this@CircularProgressView.strokeWidth
        strokeCap = Paint.Cap.ROUND
        color = progressColor
    }

    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = this@CircularProgressView.strokeWidth
        color = backgroundColor
    }

    private val arcBounds = RectF()

    init {
        if (attrs != null) {
            try {
                val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircularProgressView)
                progress = typedArray.getFloat(R.styleable.CircularProgressView_progressPercent, 0f)
                // getDimension returns pixels converted from the XML unit; the 8f fallback is raw
                // pixels, not dp.
                strokeWidth = typedArray.getDimension(R.styleable.CircularProgressView_strokeWidth, 8f)
                progressColor = typedArray.getColor(R.styleable.CircularProgressView_progressColor, 0xFF2196F3.toInt())
                backgroundColor = typedArray.getColor(R.styleable.CircularProgressView_backgroundColor, 0xFFE0E0E0.toInt())
                typedArray.recycle()
            } catch (e: Exception) {
                // keep the default attributes
            }
        }

        // This runs whether or not attributes were read, copying the final values into both
        // paints.
        progressPaint.color = progressColor
        backgroundPaint.color = backgroundColor
        progressPaint.strokeWidth = strokeWidth
        backgroundPaint.strokeWidth = strokeWidth
    }

    fun getProgress(): Float {
        return progress
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val centerX = width / 2f
        val centerY = height / 2f
        // The stroke straddles the path, so half its width is taken off each side. A 100 px view
        // with stroke 8 gives radius 46, and the stroke reaches from 42 to 50 px from the centre.
        val radius = (minOf(width, height) - strokeWidth) / 2f

        arcBounds.set(
            centerX - radius,
            centerY - radius,
            centerX + radius,
            centerY + radius
        )

        canvas.drawArc(arcBounds, 0f, 360f, false, backgroundPaint)

        // setProgress keeps progress within 0..100, so 25 gives a 90 degree sweep drawn clockwise
        // from -90, which is the top.
        val sweepAngle = progress * 3.6f
        canvas.drawArc(arcBounds, -90f, sweepAngle, false, progressPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The measure mode is not consulted; the smaller offered size sets both sides.
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        val size = minOf(width, height)
        setMeasuredDimension(size, size)
    }

    /**
     * Overrides View.setBackgroundColor to recolour the ring track rather than paint the view
     * background.
     */
    override fun setBackgroundColor(color: Int) {
        backgroundColor = color
        backgroundPaint.color = color
        invalidate()
    }

    fun setProgress(progress: Float) {
        // Values outside 0..100 are clamped; for example, 120 becomes 100.
        this.progress = progress.coerceIn(0f, 100f)
        invalidate()
    }

    fun setProgressColor(color: Int) {
        progressColor = color
        progressPaint.color = color
        invalidate()
    }

    fun setStrokeWidth(width: Float) {
        strokeWidth = width
        progressPaint.strokeWidth = width
        backgroundPaint.strokeWidth = width
        invalidate()
    }
}
