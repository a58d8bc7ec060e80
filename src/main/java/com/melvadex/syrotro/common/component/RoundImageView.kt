/*
 * Draws its image with rounded corners when the corner radius is positive, and uses normal
 * ImageView drawing otherwise. On each draw, onDraw turns the drawable into a bitmap with
 * toBitmap, scales it to the view size, masks it with toRoundBitmap and draws the result over the
 * whole view.
 */
package com.melvadex.syrotro.common.component

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import com.melvadex.syrotro.R

/*
 * 简单的圆角 ImageView：将图片转为位图后按圆角裁剪绘制。
 */
class RoundImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var cornerRadius: Float = 0f
    private val bounds = RectF()
    private val savedBounds = RectF()
    private var drawnBitmap: Bitmap? = null

    init {
        context.obtainStyledAttributes(attrs, R.styleable.RoundImageView).apply {
            // The radius is read as a dimension in pixels, with 0 as default, which turns rounding
            // off.
            cornerRadius = getDimension(R.styleable.RoundImageView_cornerRadius, 0f)
            recycle()
        }
    }

    fun getCornerRadius(): Float = cornerRadius

    fun setCornerRadius(radius: Float) { cornerRadius = radius; invalidate() }

    private fun Drawable.toBitmap(): Bitmap? {
        // A BitmapDrawable's own bitmap is used directly, and a ColorDrawable becomes one pixel of
        // its colour that later scaling stretches over the view.
        if (this is BitmapDrawable) return bitmap
        if (this is ColorDrawable) {
            val bmp = Bitmap.createBitmap(1,1, Bitmap.Config.ARGB_8888)
            bmp.eraseColor(this.color)
            return bmp
        }
        // Other drawables are drawn at their intrinsic size, falling back to the view's size, or
        // 100 pixels when neither is positive. Example: a drawable with no intrinsic width in a
        // 300-pixel-wide view gives a 300-pixel-wide bitmap.
        val width = intrinsicWidth.takeIf { it > 0 } ?: (if (this@RoundImageView.width>0) this@RoundImageView.width else 100)
        val height = intrinsicHeight.takeIf { it > 0 } ?: (if (this@RoundImageView.height>0) this@RoundImageView.height else 100)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        setBounds(0,0, canvas.width, canvas.height)
        draw(canvas)
        return bitmap
    }

    private fun Bitmap.toRoundBitmap(radius: Float): Bitmap {
        val output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val p = Paint(Paint.ANTI_ALIAS_FLAG)
        val rect = Rect(0,0,width,height)
        val rectF = RectF(rect)
        // The canvas starts fully transparent, so pixels outside the rounded rectangle stay clear.
        canvas.drawARGB(0,0,0,0)
        canvas.drawRoundRect(rectF, radius, radius, p)
        // SRC_IN keeps the bitmap only where the rounded rectangle was already drawn.
        p.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(this, rect, rect, p)
        return output
    }

    override fun onDraw(canvas: Canvas) {
        val drawable = drawable ?: return
        // A zero or negative radius falls back to the superclass drawing.
        if (cornerRadius <= 0f) { super.onDraw(canvas); return }
        // 记录最近一次转换得到的位图
        val bmp = drawable.toBitmap()
        drawnBitmap = bmp
        if (bmp != null) {
            bounds.set(0f,0f, width.toFloat(), height.toFloat())
            savedBounds.set(bounds)
            // Scaling happens only when the view has a size; otherwise the radius is applied to
            // the bitmap at its own size.
            val src = if (width > 0 && height > 0) Bitmap.createScaledBitmap(bmp, width, height, true) else bmp
            val round = src.toRoundBitmap(cornerRadius)
            // With a null source rect, the whole bitmap is stretched to fill the view, so
            // scaleType and padding are not applied. The bitmap is scaled to the view size before
            // rounding, so the radius is in view pixels.
            canvas.drawBitmap(round, null, bounds, paint)
        } else {
            super.onDraw(canvas)
        }
    }
}
