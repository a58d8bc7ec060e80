/*
 * Draws two stacked bars whose widths both follow one progress value. startLoading runs an
 * animator that moves progress from 0 to 1 and back without end and redraws on each frame;
 * stopAnimation cancels it and resets progress to 0. Attributes read once in init set the timing,
 * bar sizes, spacing and paint colour.
 */
package com.melvadex.syrotro.biz.ai.component

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.melvadex.syrotro.R

/**
 * Two rounded bars whose widths swell and shrink in turn while loading. Sizes and colour come from
 * the AILoadingView attributes.
 */
class AILoadingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val density = resources.displayMetrics.density
    private var animationDuration = 1200L
    private var bar1Height = 8 * density
    private var bar2Height = 8 * density
    private var barSpacing = 6 * density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var progress = 0f
    private var animator: ValueAnimator? = null

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.AILoadingView)
        animationDuration = a.getInt(R.styleable.AILoadingView_animationDuration, animationDuration.toInt()).toLong()
        bar1Height = a.getDimension(R.styleable.AILoadingView_bar1Height, bar1Height)
        bar2Height = a.getDimension(R.styleable.AILoadingView_bar2Height, bar2Height)
        barSpacing = a.getDimension(R.styleable.AILoadingView_barSpacing, barSpacing)
        paint.color = a.getColor(R.styleable.AILoadingView_lightBlueColor, Color.parseColor("#8FC8FF"))
        // The TypedArray is recycled once its values have been read.
        a.recycle()
    }

    fun startLoading() {
        // Any running animator is cancelled first, so repeated calls do not stack animations.
        animator?.cancel()
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = animationDuration
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            addUpdateListener { progress = it.animatedValue as Float; invalidate() }
            start()
        }
    }

    fun stopAnimation() {
        animator?.cancel()
        animator = null
        progress = 0f
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Desired height is both bars plus the spacing and vertical padding; desired width is 200
        // dp plus padding. resolveSize lets the parent's constraints win.
        val h = (bar1Height + barSpacing + bar2Height).toInt() + paddingTop + paddingBottom
        val w = (200 * density).toInt() + paddingLeft + paddingRight
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val full = (width - paddingLeft - paddingRight).toFloat()
        val left = paddingLeft.toFloat()
        val top = paddingTop.toFloat()
        // The bars trade width. At progress 0 bar one is 40% and bar two 100% of the inner width;
        // at 0.5 both are 70%; at 1 they are 100% and 40%.
        val w1 = full * (0.4f + 0.6f * progress)
        val w2 = full * (1f - 0.6f * progress)
        // A corner radius of half the bar height rounds the ends fully.
        canvas.drawRoundRect(left, top, left + w1, top + bar1Height, bar1Height / 2, bar1Height / 2, paint)
        val top2 = top + bar1Height + barSpacing
        canvas.drawRoundRect(left, top2, left + w2, top2 + bar2Height, bar2Height / 2, bar2Height / 2, paint)
    }

    override fun onDetachedFromWindow() {
        // Frame updates stop once the view leaves the window; startLoading has to be called again
        // to resume them.
        animator?.cancel()
        super.onDetachedFromWindow()
    }
}
