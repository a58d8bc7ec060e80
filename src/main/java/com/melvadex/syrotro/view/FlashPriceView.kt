/*
 * Draws a fixed-height price banner. A blue left band and a red right band have rounded outer
 * corners and are split down the middle by a zigzag gap. The left band holds a label and the
 * current price; the right band holds a shipping label, a badge icon and a buy label. onDraw
 * derives the divider points from the view size, passes them to the two band painters, then draws
 * the text on top with one shared text paint whose size and alignment are set before each string.
 * Every touch is consumed, and only a release on the right half runs onRightClick.
 */
package com.melvadex.syrotro.view

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View

import com.melvadex.syrotro.R

class FlashPriceView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {

    private val bluePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#1E92FF")
        style = Paint.Style.FILL
    }

    private val redPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#FF4D4F")
        style = Paint.Style.FILL
    }

    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFFFFFFFF.toInt()
        textAlign = Paint.Align.LEFT
    }

    /**
     * Setting it triggers a redraw.
     */
    var priceText: String = "￥99.9"
        set(value) {
            field = value
            invalidate()
        }

    /**
     * dpToPx adds half a pixel, so these sizes sit slightly above the exact density scale. The
     * text sizes use the exact TypedValue conversion instead.
     */
    private val padding = dpToPx(8f)
    /**
     * Public, and read by onDraw as the horizontal space between the two bands.
     */
    val gap = dpToPx(2f)
    private val smallTextSize = dipToPx(10f)
    private val largeTextSize = dipToPx(14f)

    /**
     * Decoded once at construction and reused on every draw of the shipping badge.
     */
    private val badgeBitmap =
        BitmapFactory.decodeResource(resources, R.mipmap.product2)

    /**
     * Run on a release over the right half of the view; releases on the left half do nothing.
     */
    var onRightClick: (() -> Unit)? = null

    override fun onDraw(canvas: Canvas) {
        val w = width.toFloat()
        val h = height.toFloat()

        val cx = w / 2f
        val cy = h / 2f

        val slant = dpToPx(3f)   // 斜切偏移
        val cutDepth = dpToPx(1f)
        val gap = gap // 中间间距

        // 左侧斜切区域
        val leftOffset = -gap / 2f
        // Each band edge zigzags: the top point and the point just below centre lean right by
        // slant, while the point just above centre and the bottom point lean left. The left edge
        // is shifted left by half the gap and the right edge right by half. Example at density 2
        // and 400 px width: slant is 6.5 and gap 4.5, so leftP1.x is 200 + 6.5 - 2.25 = 204.25 and
        // rightP1.x is 208.75.
        val leftP1 = PointF(cx + slant + leftOffset, 0f)
        val leftP2 = PointF(cx - slant + leftOffset, cy - cutDepth)
        val leftP3 = PointF(cx + slant + leftOffset, cy + cutDepth)
        val leftP4 = PointF(cx - slant + leftOffset, h)

        // 右侧斜切区域
        val rightOffset = gap / 2f
        val rightP1 = PointF(cx + slant + rightOffset, 0f)
        val rightP2 = PointF(cx - slant + rightOffset, cy - cutDepth)
        val rightP3 = PointF(cx + slant + rightOffset, cy + cutDepth)
        val rightP4 = PointF(cx - slant + rightOffset, h)

        // 绘制左侧蓝色斜切区域
        drawLeftBand(canvas, h, leftP1, leftP2, leftP3, leftP4)

        // 绘制右侧红色斜切区域
        drawRightBand(canvas, w, h, rightP1, rightP2, rightP3, rightP4)

        // 绘制文本和标签
        drawLabels(canvas)
    }

    // 绘制左侧蓝色斜切区域
    private fun drawLeftBand(
        canvas: Canvas,
        h: Float,
        leftP1: PointF,
        leftP2: PointF,
        leftP3: PointF,
        leftP4: PointF
    ) {
        // Starts just right of the top-left corner and runs along the top to the zigzag, down it,
        // and back along the bottom. It then goes up the left side; the quadTo calls use the view
        // corners as control points, which rounds those corners by padding.
        val leftPath = Path().apply {
            moveTo(padding, 0f)
            lineTo(leftP1.x, leftP1.y)
            lineTo(leftP2.x, leftP2.y)
            lineTo(leftP3.x, leftP3.y)
            lineTo(leftP4.x, leftP4.y)
            lineTo(padding, h)
            // 圆角左下
            quadTo(0f, h, 0f, h - padding)
            lineTo(0f, padding)
            // 圆角左上
            quadTo(0f, 0f, padding, 0f)
            close()
        }
        canvas.drawPath(leftPath, bluePaint)
    }

    // 绘制右侧红色斜切区域
    private fun drawRightBand(
        canvas: Canvas,
        w: Float,
        h: Float,
        rightP1: PointF,
        rightP2: PointF,
        rightP3: PointF,
        rightP4: PointF
    ) {
        // Goes from the top of the zigzag to the right edge and around both rounded right corners,
        // then climbs the zigzag from its bottom point. The red shape thus mirrors the blue one
        // across the gap.
        val rightPath = Path().apply {
            moveTo(rightP1.x, rightP1.y)
            lineTo(w - padding, 0f)
            // 圆角右上
            quadTo(w, 0f, w, padding)
            lineTo(w, h - padding)
            // 圆角右下
            quadTo(w, h, w - padding, h)
            lineTo(rightP4.x, rightP4.y)
            lineTo(rightP3.x, rightP3.y)
            lineTo(rightP2.x, rightP2.y)
            close()
        }
        canvas.drawPath(rightPath, redPaint)
    }

    // 绘制所有文本和图标
    private fun drawLabels(canvas: Canvas) {
        val subGap = dpToPx(2f)

        // 左侧文本
        val leftPadding = dpToPx(8f)
        // Example at density 2 with height 72: subGap is 4.5, centerY is 36 - 9 = 27,
        // largeTextSize is 28 and mainY is 28 + 27 + 4.5 = 59.5. So the small text's baseline is
        // above the middle and the large text's baseline is below it.
        val centerY = height / 2f - subGap - subGap

        // 左侧主文本
        val mainY = largeTextSize + centerY + subGap
        // The shared paint keeps the right alignment and large size from the previous draw, so
        // both are set again before each string.
        textPaint.textAlign = Paint.Align.LEFT
        textPaint.textSize = smallTextSize
        canvas.drawText("超值低价", leftPadding, centerY, textPaint)
        textPaint.textSize = largeTextSize
        canvas.drawText(priceText, leftPadding, mainY, textPaint)

        // 右侧文本
        val rightBase = width - leftPadding

        // 极速发货
        textPaint.textAlign = Paint.Align.LEFT
        textPaint.textSize = smallTextSize
        val speedText = "极速发货"
        val speedTextWidth = textPaint.measureText(speedText)
        val iconSize = dpToPx(10f)
        val iconOffsetY = dpToPx(2f)
        // Starts the shipping text far enough left that text plus icon end at rightBase. The icon
        // is drawn just after the text, with its top iconSize above the baseline plus iconOffsetY,
        // so it dips iconOffsetY below the baseline.
        val rightDrawableX = rightBase - (speedTextWidth + iconSize)
        val rightDrawableY = centerY - iconSize + iconOffsetY
        canvas.drawText(speedText, rightDrawableX, centerY, textPaint)
        canvas.drawBitmap(
            badgeBitmap,
            null,
            RectF(
                rightDrawableX + speedTextWidth,
                rightDrawableY,
                rightDrawableX + speedTextWidth + iconSize,
                rightDrawableY + iconSize
            ),
            null
        )

        // Right alignment makes rightBase the end of the string, lining it up with the badge's
        // right edge.
        textPaint.textAlign = Paint.Align.RIGHT
        textPaint.textSize = largeTextSize
        canvas.drawText("立即抢购", rightBase, mainY, textPaint)
    }

    /**
     * Always reports the click as handled.
     */
    override fun performClick(): Boolean {
        super.performClick()
        return true
    }

    private fun dipToPx(dip: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dip, resources.displayMetrics
        )
    }

    /**
     * Adds 0.5 after scaling but keeps the fraction, so callers that use toInt get the nearest
     * whole pixel. Example: 36 dp at density 2 gives 72.5, then 72.
     */
    private fun dpToPx(dp: Float): Float {
        val scale = resources.displayMetrics.density
        return dp * scale + 0.5f
    }

    /**
     * Takes the width from the parent's spec size whatever its mode, and fixes the height at 36 dp
     * whatever the height spec says.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            MeasureSpec.getSize(widthMeasureSpec), dpToPx(36f).toInt()
        )
    }

    /**
     * Returning true for every action, including ACTION_DOWN, keeps the whole gesture here so that
     * ACTION_UP arrives. Only the release point decides the side, so a press that starts on the
     * left and ends on the right still fires onRightClick.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_UP -> {
                if (event.x > width / 2f) {
                    onRightClick?.invoke()
                } else {
                    // 左侧点击直接消费事件，不触发回调
                }
            }
        }
        return true
    }
}
