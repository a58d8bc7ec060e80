/*
 * A Glide transformation that rounds only the top two corners of a bitmap by the given radius.
 * transform paints the source through a BitmapShader into a bitmap taken from the pool. equals,
 * hashCode and updateDiskCacheKey all depend on radius, so Glide caches each radius separately.
 */
package app.media

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.nio.charset.Charset
import java.security.MessageDigest

class TopRoundedCornersTransformation(private val radius: Float) :
        BitmapTransformation() {

    // 唯一标识，用于缓存 key
    private val ID = "com.melvadex.syrotro.glide.TopRoundedCornersTransformation"
    private val idBytes = ID.toByteArray(Charset.forName("UTF-8"))

    override fun equals(other: Any?): Boolean {
        // Instances are equal only when their radius matches, and hashCode mixes in the same
        // radius, so equal instances always hash alike, as Glide's cache keys require.
        return other is TopRoundedCornersTransformation && other.radius == radius
    }

    override fun hashCode(): Int {
        return ID.hashCode() + radius.hashCode()
    }

    override fun transform(
            pool: BitmapPool,
            toTransform: Bitmap,
            outWidth: Int,
            outHeight: Int
    ): Bitmap {
        val width = toTransform.width
        val height = toTransform.height

        // 从 BitmapPool 中获取可复用的 Bitmap
        val result = pool.get(width, height, Bitmap.Config.ARGB_8888)
        result.setHasAlpha(true)

        val canvas = Canvas(result)
        val paint = Paint().apply {
            isAntiAlias = true
            // 将原图作为画笔的着色器，这样再画矩形的时候就像一个刻刀一样将原图按矩形大小裁剪
            shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        }

        // 先画圆角矩形
        val rect = RectF(0f, 0f, width.toFloat(), height.toFloat())
        // This rounds all four corners; the rectangle drawn next repaints the bottom strip one
        // radius tall, for example rows 84 to 100 when height is 100 and radius is 16, which
        // squares the bottom corners again.
        canvas.drawRoundRect(rect, radius, radius, paint)

        // 再补一个直角矩形取消底部圆角
        canvas.drawRect(RectF(0f, height - radius, width.toFloat(), height.toFloat()), paint)

        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // 更新缓存 key，区分不同圆角
        messageDigest.update(idBytes)
        // The radius is written as its Float text, so a radius of 16f adds the bytes of 16.0 after
        // the ID bytes.
        messageDigest.update(radius.toString().toByteArray(Charset.forName("UTF-8")))
    }
}
