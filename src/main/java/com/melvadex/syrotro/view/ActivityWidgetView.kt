/*
 * Lets a FrameLayout be dragged around its parent by touch and positions it only through the
 * leftMargin and topMargin of its MarginLayoutParams, so the parent must supply margin params.
 * onTouchEvent turns move events into clamped moveTo calls; on release it either snaps to the
 * nearer side edge through snapToNearestEdge or reports where the view stopped. currentX and
 * currentY are the shared position that every path writes before updateLayoutParams copies them
 * into the margins, and animateTo interpolates them over 200 ms. Drag start and end go to the
 * drag-state listener, and each settled position goes to the position listener.
 */
package com.melvadex.syrotro.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import kotlin.math.sqrt

class ActivityWidgetView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Distance the finger must travel from the down point before the gesture becomes a drag rather
     * than a click.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    /**
     * Raw screen coordinates already applied to the margins; each move delta is measured from
     * here, not from downX/downY.
     */
    private var lastRawX = 0f
    private var lastRawY = 0f
    private var isDragging = false
    private var animator: ValueAnimator? = null

    // edge margin config
    private val edgeMargin = EdgeMargin(
        dpToPx(8f).toInt(),
        dpToPx(8f).toInt(),
        dpToPx(8f).toInt(),
        dpToPx(8f).toInt()
    )

    /**
     * When true, ending a drag snaps to a side edge; when false, ending a drag only reports the
     * position as not snapped.
     */
    var autoSnapToEdge = true

    // absolute position on parent
    var currentX = 0
        private set
    var currentY = 0
        private set

    // pending position set before measure/layout
    private var pendingX = 0
    private var pendingY = 0

    enum class SnapSide { LEFT, RIGHT }
    enum class DragState { START, END }

    private var onDragStateChangeListener: OnDragStateChangeListener? = null
    private var onPositionChangeListener: OnPositionChangeListener? = null

    interface OnDragStateChangeListener {
        fun onDragStateChanged(state: DragState, x: Int, y: Int)
    }

    interface OnPositionChangeListener {
        fun onPositionChanged(x: Int, y: Int, isSnappedToEdge: Boolean, snapSide: SnapSide?)
    }

    fun setOnDragStateChangeListener(listener: OnDragStateChangeListener?) {
        onDragStateChangeListener = listener
    }

    fun setOnPositionChangeListener(listener: OnPositionChangeListener?) {
        onPositionChangeListener = listener
    }

    /**
     * Set layout position in absolute coordinates (parent pixels).
     */
    fun setPosition(x: Int, y: Int) {
        // Both pending and current are set because updateLayoutParams does nothing while
        // layoutParams is not a MarginLayoutParams, for example before the view is added to a
        // parent; onAttachedToWindow then reapplies the pending value.
        pendingX = x
        pendingY = y
        currentX = x
        currentY = y
        updateLayoutParams()
    }

    /**
     * Convenience: set position in dp
     */
    fun setPositionDp(xDp: Float, yDp: Float) {
        setPosition(dpToPx(xDp).toInt(), dpToPx(yDp).toInt())
    }

    // --- Animation ---

    fun animateTo(targetX: Int, targetY: Int, snapSide: SnapSide) {
        // Cancelling first makes a new snap start from wherever the previous one stopped, so two
        // animators never write currentX/currentY at once.
        cancelAnimation()

        // The start is captured once and each frame interpolates linearly: from 300 to 24 at
        // fraction 0.5 gives 300 + (24 - 300) * 0.5 = 162, and toInt truncates toward zero.
        val startX = currentX.toFloat()
        val startY = currentY.toFloat()

        val animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 200L
            addUpdateListener { animation ->
                val fraction = animation.animatedValue as Float
                currentX = (startX + (targetX - startX) * fraction).toInt()
                currentY = (startY + (targetY - startY) * fraction).toInt()
                updateLayoutParams()
            }
        }

        animator.start()
        this.animator = animator

        // Android also calls onAnimationEnd after cancel(), so this snapped report fires whether
        // the 200 ms run finishes or is stopped by cancelAnimation, using whatever position was
        // reached.
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                dispatchPositionChanged(true, snapSide)
            }
        })
    }

    fun cancelAnimation() {
        animator?.cancel()
        animator = null
    }

    /**
     * Snaps to the nearest edge only while autoSnapToEdge is on, as the end of a drag does.
     */
    fun snapIfAutoEnabled() {
        if (autoSnapToEdge) snapToNearestEdge()
    }

    fun snapToNearestEdge() {
        // Without a ViewGroup parent the width is 0 and midX is 0, so any non-negative centre
        // picks the right side.
        val parentWidth = (parent as? ViewGroup)?.width ?: 0
        val midX = parentWidth / 2

        val viewCenterX = currentX + width / 2
        val snapSide: SnapSide
        val targetX: Int

        // The side is chosen by the view's centre. With parentWidth 1080 and width 200, currentX
        // 300 gives centre 400 < 540, so the view goes LEFT to edgeMargin.start. currentX 500
        // gives centre 600, so it goes RIGHT to 1080 - 200 - edgeMargin.end.
        if (viewCenterX < midX) {
            snapSide = SnapSide.LEFT
            targetX = edgeMargin.start
        } else {
            snapSide = SnapSide.RIGHT
            targetX = parentWidth - width - edgeMargin.end
        }

        val parentHeight = (parent as? ViewGroup)?.height ?: 0
        var targetY = currentY

        // Clamp Y within bounds
        if (currentY + height > parentHeight - edgeMargin.bottom) {
            // Only the bottom is corrected here; a Y smaller than edgeMargin.top is left
            // unchanged.
            targetY = parentHeight - height - edgeMargin.bottom
        }

        // animated is true and snapSide is non-null, so moveTo always takes the animated path
        // here.
        moveTo(targetX, targetY, true, snapSide)
    }

    fun updateLayoutParams() {
        // Margins are the only way the view is positioned, so a parent whose LayoutParams are not
        // MarginLayoutParams leaves the view unmoved.
        val lp = layoutParams as? ViewGroup.MarginLayoutParams ?: return
        lp.leftMargin = currentX
        lp.topMargin = currentY
        // Reassigning layoutParams is what asks the parent to lay the view out again with the new
        // margins.
        layoutParams = lp
    }

    fun dispatchDragState(state: DragState) {
        onDragStateChangeListener?.onDragStateChanged(state, currentX, currentY)
    }

    fun dispatchPositionChanged(isSnappedToEdge: Boolean, snapSide: SnapSide?) {
        onPositionChangeListener?.onPositionChanged(currentX, currentY, isSnappedToEdge, snapSide)
    }

    fun dpToPx(dp: Float): Float {
        return dp * context.resources.displayMetrics.density
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // If the view still sits at the origin and a non-zero pending position exists, that
        // position is reapplied in full. Otherwise a non-zero pending position only pushes
        // currentX/currentY into the layout params that now exist. A pending position of (0, 0)
        // does nothing.
        if (currentX == 0 && currentY == 0 && (pendingX != 0 || pendingY != 0)) {
            setPosition(pendingX, pendingY)
        } else if (pendingX != 0 || pendingY != 0) {
            updateLayoutParams()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stopping the animator on detach keeps its update listener from writing layout params
        // after the view leaves the window; as the animateTo listener shows, this also sends a
        // snapped position report.
        cancelAnimation()
    }

    // --- Touch handling ---

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                downY = event.rawY
                lastRawX = event.rawX
                lastRawY = event.rawY
                isDragging = false

                // Stops the parent, such as a scrolling container, from intercepting the rest of
                // this gesture; this is released again on up or cancel.
                parent?.requestDisallowInterceptTouchEvent(true)
                cancelAnimation()

                // Returning true on down is needed to receive the move and up events that follow.
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                val dx = event.rawX - lastRawX
                val dy = event.rawY - lastRawY
                val totalDx = event.rawX - downX
                val totalDy = event.rawY - downY
                // Slop is tested on straight-line distance from the down point: 6 px right and 8
                // px down is 10 px, which counts as a drag once touchSlop is below 10.
                val totalDistance = sqrt((totalDx * totalDx + totalDy * totalDy).toDouble()).toFloat()

                if (!isDragging && totalDistance > touchSlop) {
                    isDragging = true
                    dispatchDragState(DragState.START)
                }

                if (isDragging) {
                    val lp = layoutParams as? ViewGroup.MarginLayoutParams
                    // The new position is the current margins plus the whole-pixel delta; without
                    // margin params it falls back to 0.
                    val newX = if (lp != null) (lp.leftMargin + dx.toInt()).toFloat() else 0f
                    val newY = if (lp != null) (lp.topMargin + dy.toInt()).toFloat() else 0f

                    val parentWidth = (parent as? ViewGroup)?.width ?: 0
                    val parentHeight = (parent as? ViewGroup)?.height ?: 0

                    // X spans 0 to parentWidth - width and ignores the start and end margins. Y
                    // spans edgeMargin.top to parentHeight - height - edgeMargin.bottom. coerceIn
                    // needs the parent to be large enough for each range to be non-empty.
                    val clampedX = newX.coerceIn(0f, (parentWidth - width).toFloat()).toInt()
                    val clampedY = newY.coerceIn(edgeMargin.top.toFloat(), (parentHeight - height - edgeMargin.bottom).toFloat()).toInt()

                    // An unanimated move with no snap side reports each step as not snapped.
                    moveTo(clampedX, clampedY, false)
                }

                // Updated after moving so the next dx is measured from the part of this event
                // already applied; while dragging, the sub-pixel remainder carries over.
                if (isDragging) {
                    // For example, lastRawX 100 and rawX 103.7 move the view 3 px and set lastRawX
                    // to 103, so the next delta includes the 0.7 left over.
                    lastRawX += dx.toInt()
                    lastRawY += dy.toInt()
                } else {
                    // Before the slop is crossed nothing moves, so the reference follows the
                    // finger and the first drag step stays small.
                    lastRawX = event.rawX
                    lastRawY = event.rawY
                }
                return true
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                parent?.requestDisallowInterceptTouchEvent(false)

                if (isDragging) {
                    // END is sent before snapping, so the drag-state listener sees the released
                    // position, not the snap target.
                    dispatchDragState(DragState.END)
                    if (autoSnapToEdge) {
                        snapToNearestEdge()
                    } else {
                        dispatchPositionChanged(false, null)
                    }
                    isDragging = false
                } else if (event.action == MotionEvent.ACTION_UP) {
                    // A lifted gesture that never passed the slop counts as a click.
                    performClick()
                }

                return true
            }
        }

        // Any action not listed above goes to FrameLayout's own handling.
        return super.onTouchEvent(event)
    }

    fun moveTo(targetX: Int, targetY: Int, animated: Boolean, snapSide: SnapSide? = null) {
        // An animation needs a snap side to report when it ends, so an animated call without one
        // moves instantly instead.
        if (animated && snapSide != null) {
            animateTo(targetX, targetY, snapSide)
        } else {
            currentX = targetX
            currentY = targetY
            updateLayoutParams()
            // isSnappedToEdge is true exactly when a snap side is given.
            dispatchPositionChanged(snapSide != null, snapSide)
        }
    }

    // --- Edge margin setters ---

    fun setEdgeMargins(
        marginStartDp: Float? = null,
        marginTopDp: Float? = null,
        marginEndDp: Float? = null,
        marginBottomDp: Float? = null
    ) {
        // A null argument leaves that side unchanged. New values apply only to later drags and
        // snaps; the view is not moved.
        marginStartDp?.let { edgeMargin.start = dpToPx(it).toInt() }
        marginTopDp?.let { edgeMargin.top = dpToPx(it).toInt() }
        marginEndDp?.let { edgeMargin.end = dpToPx(it).toInt() }
        marginBottomDp?.let { edgeMargin.bottom = dpToPx(it).toInt() }
    }

    /**
     * Pixel insets from the parent edges: start and end serve only as snap targets, while top and
     * bottom bound drag clamping and the bottom snap correction.
     */
    data class EdgeMargin(
        var start: Int = 0,
        var top: Int = 0,
        var end: Int = 0,
        var bottom: Int = 0
    )
}
