/*
 * Supplies the picture selector's ImageEngine with Glide-backed loading through one shared
 * instance: getInstance returns the instance held by SingletonHolder, and the private constructor
 * keeps callers from making others. Each method first checks the context with
 * ActivityCompatHelper.assertValidRequest and then builds a single Glide request bound to that
 * context, so pause and resume act on the same per-context request manager that the load methods
 * use.
 */
package app.media

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.utils.ActivityCompatHelper

class GlideImageLoader private constructor() : ImageEngine {

    companion object {
        fun getInstance(): GlideImageLoader {
            return SingletonHolder.imageLoader
        }
    }

    override fun loadImage(context: Context, url: String?, imageView: ImageView) {
        // Every loader method returns early when assertValidRequest(context) is false, so
        // Glide.with is never reached then.
        if (!ActivityCompatHelper.assertValidRequest(context)) return
        Glide.with(context)
            .load(url)
            .into(imageView)
    }

    override fun pauseRequests(context: Context) {
        if (!ActivityCompatHelper.assertValidRequest(context)) return
        Glide.with(context).pauseRequests()
    }

    override fun resumeRequests(context: Context) {
        if (!ActivityCompatHelper.assertValidRequest(context)) return
        Glide.with(context).resumeRequests()
    }

    override fun loadImage(context: Context, imageView: ImageView, url: String?,
        width: Int, height: Int
    ) {
        if (!ActivityCompatHelper.assertValidRequest(context)) return
        // The override size comes from the caller, so Glide decodes to width by height instead of
        // the ImageView's measured size.
        Glide.with(context)
            .load(url)
            .override(width, height)
            .into(imageView)
    }
    
    override fun loadGridImage(context: Context, url: String?, imageView: ImageView) {
        if (!ActivityCompatHelper.assertValidRequest(context)) return
        // A fixed 200 by 200 decode plus centerCrop gives every grid cell a square thumbnail
        // whatever the source's aspect ratio.
        Glide.with(context)
                .load(url)
                .override(200, 200) // 指定图片大小
                .centerCrop()
                .into(imageView)
    }

    /** 加载圆角缩略图 */
    override fun loadAlbumCover(context: Context, url: String?, imageView: ImageView) {
        if (!ActivityCompatHelper.assertValidRequest(context)) return
        Glide.with(context)
            .asBitmap()
            .load(url)
            // 指定图片大小
            .override(180, 180)
            // 设置图片整体缩放
            .sizeMultiplier(0.5f)
            .transform(
                // 设置图片展示为居中裁剪
                CenterCrop(),
                // 设置四个圆角，半径为8像素
                RoundedCorners(8)
            )
            .into(imageView)
    }

    /**
     * 单例模式
     */
    object SingletonHolder {
        /**
         * Created once, when the holder object is first accessed through getInstance.
         */
        val imageLoader = GlideImageLoader()
    }
}
