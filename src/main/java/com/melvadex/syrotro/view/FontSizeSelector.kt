/*
 * Shows five text size labels above a horizontal line with tick marks and lets the user pick one
 * by tapping or dragging, with a thumb image drawn at the chosen tick. Tick x positions are
 * recomputed whenever the view size changes and are shared by drawing and touch handling. Until
 * the first layout, nothing is drawn and touches fall back to index 0. Each touch step snaps to
 * the nearest tick and reports the new index through onSizeChangeListener only when it differs.
 * The thumb bitmap is recycled on detach and decoded again on attach.
 */
package com.melvadex.syrotro.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.melvadex.syrotro.R

import kotlin.math.abs

/**
 * Custom font size selector control
 * Features:
 * - Horizontal selector with 5 font size levels
 * - Draggable selection thumb
 * - Touch tap support to select nearest size
 * - Text label update on selection change
 */
class FontSizeSelector @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // Font size levels - 5 levels: 小(小), 标准(标准), 大(大), 特大(特大), 超大(超大)
    private val labels = listOf("小", "标准", "大", "特大", "超大")

    // Maximum level (number of font size options - 1)
    val maxLevel: Int get() = labels.size - 1

    // Current selected level (0..maxLevel)
    var selectedIndex: Int = 1   // Default to "标准"
        set(value) {
            // Out-of-range and unchanged values are ignored and cause no redraw. Setting the value
            // from code does not call onSizeChangeListener.
            if (value in 0..maxLevel && value != field) {
                field = value
                invalidate()
            }
        }

    // Paints
    private val linePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.text_5)
        strokeWidth = dpToPx(0.5f)
    }
    private val tickPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.text_5)
        strokeWidth = dpToPx(0.5f)
        strokeCap = Paint.Cap.ROUND
    }
    private val labelPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = dpToPx(13f)
        textAlign = Paint.Align.CENTER
        color = ContextCompat.getColor(context, R.color.c_text_1)
    }
    private val selectedLabelPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = dpToPx(15f)
        textAlign = Paint.Align.CENTER
        color = ContextCompat.getColor(context, R.color.c_text_1)
        // If loading the medium font throws, the selected label falls back to the default bold
        // typeface.
        try {
            val tfBold = ResourcesCompat.getFont(context, R.font.sourcehansanscnmedium)
            typeface = tfBold
        } catch (e: Exception) {
            typeface = Typeface.DEFAULT_BOLD
        }
    }
    /**
     * Decoded at construction; it is null if decoding throws, and onDraw then draws a plain circle
     * instead.
     */
    private var thumbBitmap: Bitmap? = try {
        BitmapFactory.decodeResource(context.resources, R.drawable.ic_font_selector_selected)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
    /**
     * Filled by computeTickPositions with one x per label; empty before the first size change.
     */
    private val tickPositions = mutableListOf<Float>()

    // Geometry
    private val circleSize: Float get() = dpToPx(20f)   // 选中图片尺寸
    /**
     * Recomputed from density on each read. The line sits 70 dp down and the label baselines 35 dp
     * down, so the labels are above the line.
     */
    private val lineY: Float get() = dpToPx(70f)
    private val textY: Float get() = dpToPx(35f)
    private val tickHeight: Float get() = dpToPx(8f)

    // Callback for size changes
    var onSizeChangeListener: ((Int) -> Unit)? = null

    private fun dpToPx(dp: Float): Float = dp * context.resources.displayMetrics.density

    /**
     * Spreads the ticks evenly between 40 dp insets. Example: a width of 1080 at density 3 gives
     * an inset of 120, a usable width of 840 and a gap of 210, so the ticks fall at 120, 330, 540,
     * 750 and 960.
     */
    private fun computeTickPositions() {
        tickPositions.clear()
        val ticks = labels.size
        val leftPadding = dpToPx(40f)
        val usable = width - 2 * leftPadding
        val gap = usable / (ticks - 1)
        for (i in 0 until ticks) {
            tickPositions.add(leftPadding + i * gap)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        computeTickPositions()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Skips drawing until layout has filled tickPositions, which the index lookups below
        // depend on.
        if (tickPositions.isEmpty()) return

        // Draw main line
        canvas.drawLine(tickPositions.first(), lineY, tickPositions.last(), lineY, linePaint)

        // Draw ticks
        for (i in labels.indices) {
            // The selected tick is left out because the thumb is drawn over that spot.
            if (i == selectedIndex) continue
            val x = tickPositions[i]
            // Ticks rise tickHeight above the line.
            canvas.drawLine(x, lineY, x, lineY - tickHeight, tickPaint)
        }

        // Draw selected thumb
        if (selectedIndex in labels.indices) {
            val cxSelected = tickPositions[selectedIndex]
            thumbBitmap?.let {
                // The whole bitmap is scaled into a circleSize square centred on the selected tick
                // and the line.
                canvas.drawBitmap(
                    it,
                    Rect(0, 0, it.width, it.height),
                    RectF(
                        cxSelected - circleSize / 2f,
                        lineY - circleSize / 2f,
                        cxSelected + circleSize / 2f,
                        lineY + circleSize / 2f
                    ),
                    null
                )
            } ?: run {
                // Drawn only when no bitmap is loaded: a 6 dp circle in the app colour.
                val fallbackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    color = ContextCompat.getColor(context, R.color.app_color)
                    style = Paint.Style.FILL
                }
                canvas.drawCircle(cxSelected, lineY, dpToPx(6f), fallbackPaint)
            }
        }

        // Draw labels
        for (i in labels.indices) {
            val x = tickPositions[i]
            // The selected label uses the larger, medium-weight paint.
            val paint = if (i == selectedIndex) selectedLabelPaint else labelPaint
            canvas.drawText(labels[i], x, textY, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            // Claiming ACTION_DOWN keeps the following moves and the release coming here, so the
            // thumb follows a drag tick by tick.
            MotionEvent.ACTION_DOWN,
            MotionEvent.ACTION_MOVE -> {
                selectNearestTick(event.x)
                return true
            }

            MotionEvent.ACTION_UP -> {
                selectNearestTick(event.x)
                // Only the release counts as a click, and it comes after the final snap.
                performClick()
                return true
            }
        }
        // Other actions, such as cancel, go to the default handling.
        return super.onTouchEvent(event)
    }

    override fun performClick(): Boolean {
        super.performClick()
        return true
    }

    private fun selectNearestTick(touchX: Float) {
        // Picks the tick with the smallest horizontal distance, with ties going to the lower
        // index; with no ticks yet it falls back to 0. Example with ticks at 120, 330 and 540: a
        // touch at 400 is 70 from 330 and 140 from 540, so index 1 is picked.
        val nearest = tickPositions.indices.minByOrNull { index ->
            abs(touchX - tickPositions[index])
        } ?: 0
        if (nearest != selectedIndex) {
            // The listener fires once per change, so a drag across three ticks reports three
            // times.
            selectedIndex = nearest
            invalidate()
            onSizeChangeListener?.invoke(selectedIndex)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Reloads the thumb that onDetachedFromWindow recycled, so a reattached view shows the
        // image again.
        if (thumbBitmap == null) {
            thumbBitmap = try {
                BitmapFactory.decodeResource(context.resources, R.drawable.ic_font_selector_selected)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            invalidate()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // After detach thumbBitmap is null until the view is attached again and reloads it.
        thumbBitmap?.recycle()
        thumbBitmap = null
    }
}
