/*
 * Draws a thin horizontal seek track along the bottom of the view and lets the user drag it to
 * change playback progress, reporting start, movement and end through ScrubListener. Progress is
 * held as a fraction from 0 to 1, and setProgress is the only place that writes it. Touch handling
 * calls setProgress with fromUser=true, so progress pushed from outside is ignored while a drag is
 * in progress. onTouchEvent sets the dragging flag, which onDraw reads to draw a thicker track and
 * a larger thumb; the paused flag has the same visual effect.
 */
package com.melvadex.syrotro.biz.video.layer.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

class ShortVideoScrubberView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Each callback receives progress as a fraction from 0 to 1. onScrubStart gets the value held
     * when the finger went down, before any movement.
     */
    interface ScrubListener {
        fun onScrubStart(progress: Float)
        fun onScrubProgress(progress: Float)
        fun onScrubEnd(progress: Float)
    }

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFF353533.toInt()
        style = Paint.Style.FILL
    }
    private val bufferPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0x33FFFFFF
        style = Paint.Style.FILL
    }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFFCCCCCC.toInt()
        style = Paint.Style.FILL
    }
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFFCCCCCC.toInt()
        style = Paint.Style.FILL
    }

    private val trackRect = RectF()
    private val smallTrackHeight = dpToPx(2f)
    private val largeTrackHeight = dpToPx(4f)
    private var cornerRadius = 0f
    private var thumbRadius = dpToPx(2f)

    /**
     * Fraction of the track that is filled, kept within 0..1 by setProgress.
     */
    private var progress = 0f
    private var bufferedProgress = 0f
    private var paused = false
    private var dragging = false
    /**
     * Set once a drag has moved more than half a pixel from touchDownX. Until then MOVE events
     * change nothing, so a plain tap reports no progress change.
     */
    private var dragMoved = false
    /**
     * Together with startProgress, this is the anchor for relative dragging: the new progress is
     * startProgress plus the finger's horizontal offset from this point, as a share of the track
     * width.
     */
    private var touchDownX = 0f
    private var startProgress = 0f

    private var scrubListener: ScrubListener? = null

    fun setOnScrubListener(listener: ScrubListener?) {
        scrubListener = listener
    }

    /**
     * Only stores the flag. onDraw reads it on the next redraw to choose the larger track and
     * thumb.
     */
    fun setPause(value: Boolean) {
        if (paused == value) return
        paused = value
    }

    fun setBufferedProgress(value: Float) {
    }

    /**
     * Clamps the value into 0..1 and redraws only when it actually changes. Calls with
     * fromUser=false are dropped during a drag, so playback updates cannot pull the thumb away
     * from the finger.
     */
    fun setProgress(value: Float, fromUser: Boolean = false) {
        val next = value.coerceIn(0f, 1f)
        // While the user drags, external progress updates are ignored
        if (dragging && !fromUser) {
            return
        }
        if (progress == next) {
            return
        }
        progress = next
        invalidate()
    }

    override fun performClick(): Boolean {
        return super.performClick()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val viewWidth = width.toFloat()
        if (viewWidth <= 0f) {
            return
        }

        // The track sits on the bottom padding edge and grows upward, so the thicker track used
        // while dragging or paused keeps its bottom line in place.
        val bottom = height.toFloat() - paddingBottom
        val trackHeight = if (dragging || paused) largeTrackHeight else smallTrackHeight
        val top = bottom - trackHeight
        // Half the track height, so every filled rect is drawn with fully rounded ends.
        cornerRadius = (bottom - top) / 2f

        trackRect.set(paddingLeft.toFloat(), top, viewWidth - paddingRight, bottom)
        canvas.drawRoundRect(trackRect, cornerRadius, cornerRadius, trackPaint)

        val trackWidth = viewWidth - paddingLeft - paddingRight
        if (bufferedProgress > 0f) {
            val bufferEnd = paddingLeft + trackWidth * bufferedProgress
            trackRect.set(paddingLeft.toFloat(), top, bufferEnd, bottom)
            canvas.drawRoundRect(trackRect, cornerRadius, cornerRadius, bufferPaint)
        }

        // The same rect is reused and drawn over the track and buffer layers; at progress 0 it has
        // zero width.
        val progressEnd = paddingLeft + trackWidth * progress
        trackRect.set(paddingLeft.toFloat(), top, progressEnd, bottom)
        canvas.drawRoundRect(trackRect, cornerRadius, cornerRadius, progressPaint)

        thumbRadius = dpToPx(if (dragging || paused) 3f else 1.5f)
        // The thumb is centred vertically on the track at the end of the filled part.
        val thumbX = paddingLeft + trackWidth * progress.coerceIn(0f, 1f)
        canvas.drawCircle(thumbX, (top + bottom) / 2f, thumbRadius, thumbPaint)
    }

    /**
     * Takes whatever width the parent offers and asks for 60dp of height. resolveSize keeps an
     * EXACTLY height and uses the smaller of 60dp and an AT_MOST bound.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val defaultHeight = dpToPx(60f).toInt()
        val height = resolveSize(defaultHeight, heightMeasureSpec)
        setMeasuredDimension(width, height)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled || width == 0) {
            return false
        }

        val trackWidth = (width - paddingLeft - paddingRight).toFloat()
        if (trackWidth <= 0f) {
            return false
        }

        // Maps a touch x to progress relative to where the drag began, not to the absolute
        // position. Example: with a track width of 1000px and startProgress 0.3, a finger that
        // goes down at x=200 and moves to x=450 gives 0.3 + 250/1000 = 0.55. Results outside 0..1
        // are clamped.
        fun toProgress(x: Float): Float {
            val clamped = x.coerceIn(paddingLeft.toFloat(), width - paddingRight.toFloat())
            val relativeDelta = (clamped - touchDownX) / trackWidth
            return (startProgress + relativeDelta).coerceIn(0f, 1f)
        }

        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                dragging = true
                // Stops scrolling parents from taking over the gesture while scrubbing; this is
                // released again on up or cancel.
                parent?.requestDisallowInterceptTouchEvent(true)
                touchDownX = event.x.coerceIn(paddingLeft.toFloat(), width - paddingRight.toFloat())
                startProgress = progress
                scrubListener?.onScrubStart(startProgress)
                invalidate()
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                if (!dragging) {
                    return super.onTouchEvent(event)
                }
                val currentX = event.x.coerceIn(paddingLeft.toFloat(), width - paddingRight.toFloat())
                if (!dragMoved && abs(currentX - touchDownX) > 0.5f) {
                    dragMoved = true
                }
                if (dragMoved) {
                    val next = toProgress(event.x)
                    setProgress(next, true)
                    // Reports the value as stored after setProgress clamped it.
                    scrubListener?.onScrubProgress(progress)
                    invalidate()
                }
                return true
            }

            // Cancel is handled exactly like up, so the final position is always reported through
            // onScrubEnd and the enlarged style is dropped.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (dragging) {
                    val next = toProgress(event.x)
                    setProgress(next, true)
                    scrubListener?.onScrubEnd(progress)
                    dragging = false
                    dragMoved = false
                    invalidate()
                }
                parent?.requestDisallowInterceptTouchEvent(false)
                // Lets click listeners and accessibility services see the finished gesture as a
                // click.
                performClick()
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * Scales dp by display density; for example, 2dp at density 3.0 gives 6px.
     */
    fun dpToPx(value: Float): Float {
        return value * resources.displayMetrics.density
    }
}
