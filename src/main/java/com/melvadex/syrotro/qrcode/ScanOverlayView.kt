/*
 * Draws a camera-scan overlay with three parts: a dimmed layer over the whole view with a square,
 * rounded window left clear in the centre, four rounded corner brackets around that window, and a
 * gradient band that moves up and down inside it. Sizes and colours come from XML attributes,
 * which are read once in init and fall back to dp-based defaults. onSizeChanged centres frameRect,
 * and drawMask, drawCorners and drawScanLine all read it, so nothing lines up until the view has a
 * size. A self-reposting Runnable, started from init, moves scanLineY and invalidates the view so
 * that onDraw repaints the band at its new place.
 */
package com.melvadex.syrotro.qrcode

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

import com.melvadex.syrotro.R

import kotlin.math.min

class ScanOverlayView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Side of the square window in pixels; it is read only in onSizeChanged, where it is turned
     * into frameRect.
     */
    private var frameSize = dpToPixels(250)
    /**
     * Window bounds, recomputed in onSizeChanged; a new RectF is all zeros, so the drawing has no
     * real position before the first size change.
     */
    private val frameRect = RectF()

    private val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val cornerPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val scanLinePaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var maskColor = Color.parseColor("#99000000")
    private var cornerColor = Color.WHITE
    private var cornerLength = dpToPixels(20)
    private var cornerWidth = dpToPixels(4)
    private var cornerRadius = dpToPixels(20)

    private var scanLineColor = Color.parseColor("#4D8AFF")
    /**
     * Top edge of the scan band in pixels; onSizeChanged resets it to 30dp below the window top.
     */
    private var scanLineY = 30f
    /**
     * +1 moves the band down and -1 moves it up; the animation flips it at the bounce limits.
     */
    private var scanDirection = 1
    /**
     * Posts a Runnable that first waits 32ms and then reposts itself every 16ms. Each run moves
     * the band 5dp and reverses it within 40dp of the window's bottom or top. Example at density
     * 2: the step is 10px, and with frameRect.bottom = 900 the band turns once scanLineY reaches
     * 820 or more.
     */
    private fun startScanAnimation() {
        postDelayed(object : Runnable {
            override fun run() {
                scanLineY += scanDirection * dpToPixels(5)
                // The check runs after the move, so the band can pass a limit by less than one
                // step before it turns back.
                if (scanLineY >= frameRect.bottom - dpToPixels(40)) {
                    scanDirection = -1
                } else if (scanLineY <= frameRect.top + dpToPixels(40)) {
                    scanDirection = 1
                }
                // Requests onDraw, which paints the band at the new scanLineY.
                invalidate()
                postDelayed(this, 16) // 约60帧/秒
            }
        }, 32)
    }

    init {
        maskPaint.apply {
            style = Paint.Style.FILL
        }
        cornerPaint.apply {
            style = Paint.Style.STROKE
        }

        // Each attribute falls back to the default already held in its field; recycle() releases
        // the TypedArray after the last read.
        context.obtainStyledAttributes(attrs, R.styleable.ScanOverlayView).apply {
            frameSize = getDimension(R.styleable.ScanOverlayView_scanFrameSize, frameSize)
            maskColor = getColor(R.styleable.ScanOverlayView_maskColor, maskColor)
            cornerColor = getColor(R.styleable.ScanOverlayView_cornerColor, cornerColor)
            cornerLength = getDimension(R.styleable.ScanOverlayView_cornerLength, cornerLength)
            cornerWidth = getDimension(R.styleable.ScanOverlayView_cornerWidth, cornerWidth)
            cornerRadius = getDimension(R.styleable.ScanOverlayView_cRadius, cornerRadius)
            scanLineColor = getColor(R.styleable.ScanOverlayView_scanLineColor, scanLineColor)
            recycle()
        }

        // Colours and stroke width are applied here, after the attributes are read, so that XML
        // values take effect; the styles set in the blocks above are set again here.
        maskPaint.color = maskColor
        maskPaint.style = Paint.Style.FILL
        // 初始化画笔
        cornerPaint.color = cornerColor
        cornerPaint.style = Paint.Style.STROKE
        cornerPaint.strokeWidth = cornerWidth
        cornerPaint.strokeCap = Paint.Cap.ROUND
        scanLinePaint.style = Paint.Style.FILL
        // Starts the animation loop as soon as the view is built, before it has a size.
        startScanAnimation()
    }

    /**
     * The mask is painted first so that the corners and the band are drawn on top of it and are
     * not dimmed.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawMask(canvas)
        drawCorners(canvas)
        drawScanLine(canvas)
    }

    /**
     * Builds one path of four separate L-shaped strokes, one per window corner. Each stroke runs
     * from the end of one arm along a straight segment, round a quadratic curve whose control
     * point is the corner itself, and on to the end of the other arm.
     */
    private fun drawCorners(canvas: Canvas) {
        val path = Path();
        // 让圆角处的线段够得到圆角的正切点
        // Keeps the radius at least 1px below the arm length, so each arm keeps a straight part.
        // With a 60px arm and a 60px radius, the radius drawn is 59px.
        val effectiveRadius = min(cornerRadius, (cornerLength - 1).coerceAtLeast(0f)) // 避免半径>臂长导致重叠
        val top = frameRect.top
        val left = frameRect.left
        val right = frameRect.right
        val bottom = frameRect.bottom
        // 左上角
        path.reset();
        // Every bracket begins with moveTo, so the four are not joined to each other; each arm
        // reaches cornerLength from its corner.
        path.moveTo(left, top + cornerLength);
        path.lineTo(left, top + effectiveRadius);
        path.quadTo(left, top, left + effectiveRadius, top);
        path.lineTo(left + cornerLength, top);

        // 右上角
        path.moveTo(right - cornerLength, top);
        path.lineTo(right - effectiveRadius, top);
        path.quadTo(right, top, right, top + effectiveRadius);
        path.lineTo(right, top + cornerLength);
        //↘️下角

        path.moveTo(right, bottom - cornerLength);
        path.lineTo(right, bottom - effectiveRadius);
        path.quadTo(right, bottom, right - effectiveRadius, bottom);
        path.lineTo(right - cornerLength, bottom);

        //↙️
        path.moveTo(left + cornerLength, bottom);
        path.lineTo(left + effectiveRadius, bottom);
        path.quadTo(left, bottom, left, bottom - effectiveRadius);
        path.lineTo(left, bottom - cornerLength);
        // 绘制
        canvas.drawPath(path, cornerPaint)
    }

    /**
     * Fills everything outside the window. The path holds both the rounded window outline and the
     * full view rectangle; with EVEN_ODD fill, the window is covered twice, counts as outside and
     * stays clear.
     */
    private fun drawMask(canvas: Canvas) {
        val width = width.toFloat()
        val height = height.toFloat()
        val top = frameRect.top
        val left = frameRect.left
        val right = frameRect.right
        val bottom = frameRect.bottom
        // Same radius as in drawCorners, so the clear window's curves line up with the brackets.
        val effectiveRadius = min(cornerRadius, (cornerLength - 1).coerceAtLeast(0f)) // 避免半径>臂长导致重叠
        val path = Path()
        path.fillType = Path.FillType.EVEN_ODD;
        path.reset()
        path.moveTo(left, top + effectiveRadius);
        path.quadTo(left, top, left + effectiveRadius, top)
        path.lineTo(right - effectiveRadius, top)
        path.quadTo(right, top, right, top + effectiveRadius)
        path.lineTo(right, bottom - effectiveRadius)
        path.quadTo(right, bottom, right - effectiveRadius, bottom)
        path.lineTo(left + effectiveRadius, bottom)
        path.quadTo(left, bottom, left, bottom - effectiveRadius)
        path.lineTo(left, top + effectiveRadius);
        // 整个视图的外框
        path.moveTo(0f, 0f);
        path.lineTo(width, 0f)
        path.lineTo(width, height)
        path.lineTo(0f, height)
        path.lineTo(0f, 0f)

        canvas.drawPath(path, maskPaint)
    }


    /**
     * Paints a band 10dp tall from scanLineY across the window's width. Its vertical gradient is
     * transparent at both edges and full scanLineColor in the middle. A new LinearGradient is
     * built every frame because its endpoints follow scanLineY.
     */
    private fun drawScanLine(canvas: Canvas) {
        val lineHeight = dpToPixels(10);
        val top = scanLineY;
        val bottom = scanLineY + lineHeight
        val gradientX = frameRect.left
        scanLinePaint.shader = LinearGradient(
            gradientX,
            top,
            gradientX,
            bottom,
            intArrayOf(Color.TRANSPARENT, scanLineColor, Color.TRANSPARENT),
            floatArrayOf(0f, 0.5f, 1f),
            Shader.TileMode.CLAMP
        )
        canvas.drawRect(
            frameRect.left, top, frameRect.right, bottom, scanLinePaint
        )
    }

    /**
     * Centres a frameSize square in the new size. Example: w = 1080, h = 1920 and frameSize = 750
     * give the rect (165, 585, 915, 1335), and the band restarts 30dp below 585.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val frameSize = frameSize
        val left = (w - frameSize) / 2f;
        val top = (h - frameSize) / 2f;
        frameRect.set(
            left, top, left + frameSize, top + frameSize
        )
        scanLineY = frameRect.top + dpToPixels(30)
    }

    /**
     * Converts dp to pixels with the display density and returns a Float; for example, 250dp at
     * density 3 gives 750f.
     */
    private fun dpToPixels(dp: Int) = dp * resources.displayMetrics.density
}
