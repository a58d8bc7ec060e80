/*
 * Draws a row of rounded page markers for a pager and follows its scrolling. setViewPager
 * subscribes the view to page events. onPageScrolled and onPageSelected store the page and the
 * swipe fraction, then invalidate, which leads to onDraw. onDraw counts the pages through the
 * adapter and lays the row out from gravity, margins and sizes, all in dp. The chainable setters
 * only store values and do not redraw. The animation and size setters, setViewPager and build()
 * redraw at once, and build() first runs the build listener.
 */
package com.melvadex.syrotro.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.view.Gravity
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.tmall.ultraviewpager.UltraViewPagerAdapter
import com.tmall.ultraviewpager.UltraViewPagerView

/**
 * Page dots drawn over an UltraViewPagerView: one rounded bar per real page, the current one in
 * the focus colour and size. Sizes, spacing and margins are in dp. build() hands the indicator to
 * the build listener, which adds it to the pager.
 */
class UltraViewPagerIndicator(context: Context) : View(context), ViewPager.OnPageChangeListener {

    private val density = resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()
    private var viewPager: UltraViewPagerView? = null
    private var buildListener: (() -> Unit)? = null
    private var marginLeft = 0
    private var marginTop = 0
    private var marginRight = 0
    private var marginBottom = 0
    /**
     * The default places the row centred horizontally and at the bottom edge.
     */
    private var gravity = Gravity.CENTER or Gravity.BOTTOM
    private var normalColor = Color.GRAY
    private var focusColor = Color.WHITE
    private var spacing = 4
    private var animateIndicator = false
    private var normalWidth = 6f
    private var normalHeight = 6f
    private var focusWidth = 6f
    private var focusHeight = 6f
    /**
     * The last page and swipe fraction reported by the pager. The offset runs from 0 up to below 1
     * and tells how far the swipe has gone towards position + 1.
     */
    private var position = 0
    private var offset = 0f

    fun setViewPager(pager: UltraViewPagerView) {
        // Detaching from the previous pager first keeps one indicator from receiving scrolls from
        // two pagers.
        viewPager?.removeOnPageChangeListener(this)
        viewPager = pager
        pager.addOnPageChangeListener(this)
        invalidate()
    }

    fun setIndicatorBuildListener(listener: () -> Unit) {
        buildListener = listener
    }

    fun setMargins(left: Int, top: Int, right: Int, bottom: Int): UltraViewPagerIndicator {
        marginLeft = left; marginTop = top; marginRight = right; marginBottom = bottom
        return this
    }

    fun setGravity(gravity: Int): UltraViewPagerIndicator { this.gravity = gravity; return this }

    fun setNormalColor(color: Int): UltraViewPagerIndicator { normalColor = color; return this }

    fun setFocusColor(color: Int): UltraViewPagerIndicator { focusColor = color; return this }

    fun setSpacing(spacing: Int): UltraViewPagerIndicator { this.spacing = spacing; return this }

    fun setAnimateIndicator(animate: Boolean) { animateIndicator = animate; invalidate() }

    fun setNormalWidth(width: Float) { normalWidth = width; invalidate() }

    fun setNormalHeight(height: Float) { normalHeight = height; invalidate() }

    fun setFocusWidth(width: Float) { focusWidth = width; invalidate() }

    fun setFocusHeight(height: Float) { focusHeight = height; invalidate() }

    fun build() {
        buildListener?.invoke()
        invalidate()
    }

    private fun pageCount(): Int {
        val adapter = viewPager?.adapter ?: return 0
        // An UltraViewPagerAdapter is counted by its realCount, so one marker is drawn per real
        // page. Any other adapter is counted by count.
        return if (adapter is UltraViewPagerAdapter) adapter.realCount else adapter.count
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val count = pageCount()
        // Nothing is drawn for zero or one page. That also covers the case where no pager or no
        // adapter is set.
        if (count <= 1) return
        // Maps the pager position onto a marker: position 7 with 3 pages gives marker 1.
        val current = position % count
        // An offset of 0 means the pager has settled, so the focus is shared between two markers
        // only during a partial swipe with animation on.
        val moving = animateIndicator && offset > 0f
        val dp = density
        // The row holds count - 1 normal markers, one focus marker and count - 1 gaps. With 3
        // pages and the defaults it is 6*2 + 6 + 4*2 = 26 dp. During a swipe the two shared
        // markers still add up to one normal plus one focus width, so the total and the start x
        // stay fixed.
        val total = (normalWidth * (count - 1) + focusWidth + spacing * (count - 1)) * dp
        val maxHeight = maxOf(normalHeight, focusHeight) * dp
        var x = when (gravity and Gravity.HORIZONTAL_GRAVITY_MASK) {
            Gravity.LEFT, Gravity.START -> marginLeft * dp
            Gravity.RIGHT, Gravity.END -> width - marginRight * dp - total
            else -> (width - total) / 2f
        }
        // For bottom gravity with a height of 200 px, density 2, marginBottom 10 and a tallest
        // marker of 6 dp, centerY = 200 - 20 - 6 = 174 px.
        val centerY = when (gravity and Gravity.VERTICAL_GRAVITY_MASK) {
            Gravity.TOP -> marginTop * dp + maxHeight / 2f
            Gravity.CENTER_VERTICAL -> height / 2f
            else -> height - marginBottom * dp - maxHeight / 2f
        }
        for (i in 0 until count) {
            // While a swipe is under way, the focus width moves from the current dot to the next.
            val share = when {
                !moving -> if (i == current) 1f else 0f
                i == current -> 1f - offset
                // After the last marker the focus moves on to marker 0.
                i == (current + 1) % count -> offset
                else -> 0f
            }
            // Interpolates by share. With normal 6, focus 12 and offset 0.25, the current marker
            // is 6 + 6*0.75 = 10.5 dp wide and the next one is 7.5 dp.
            val w = (normalWidth + (focusWidth - normalWidth) * share) * dp
            val h = (normalHeight + (focusHeight - normalHeight) * share) * dp
            // The colour is not blended: it flips at the half-way point of the swipe.
            paint.color = if (share >= 0.5f) focusColor else normalColor
            rect.set(x, centerY - h / 2f, x + w, centerY + h / 2f)
            // A radius of half the height gives fully rounded ends whenever the marker is at least
            // as wide as it is high.
            canvas.drawRoundRect(rect, h / 2f, h / 2f, paint)
            // x advances by the width just drawn, so shrinking and growing markers push their
            // neighbours along.
            x += w + spacing * dp
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        this.position = position
        offset = positionOffset
        invalidate()
    }

    /**
     * Resetting the offset makes the focus jump fully to the selected page, even if no scroll
     * event with offset 0 arrives.
     */
    override fun onPageSelected(position: Int) {
        this.position = position
        offset = 0f
        invalidate()
    }

    override fun onPageScrollStateChanged(state: Int) {}
}
