/*
 * Configures UCrop for the picture selector's crop step. getCropper adapts the selector's
 * CropFileEngine callback to startCrop. startCrop fixes a square crop, caps the output size,
 * applies the styling from getOptions and installs CropImageLoader, so UCrop loads its images with
 * Glide. On CropImageLoader's bitmap path, results go back to UCrop through BitmapTarget.
 */
package app.media

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.luck.picture.lib.engine.CropFileEngine
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropImageEngine
import android.widget.ImageView
import java.util.ArrayList

/**
 * Stateless holder: each crop builds a new UCrop request and a new options object, so no settings
 * carry over between crops.
 */
object ImageCropper {

    /** 裁剪图片 **/
    fun getCropper(): CropFileEngine {
        // Adapts the CropFileEngine callback to startCrop. The context passed here is a Fragment, and its
        // activity launches the crop.
        return CropFileEngine { context, sourceUri, destinationUri, dataSource, requestCode ->
            // 调用裁剪管理器
            ImageCropper.startCrop(
                context, sourceUri, destinationUri, dataSource, requestCode
            )
        }
    }

    /** 开始裁剪 */
    fun startCrop(
        context: Fragment, sourceUri: Uri?,
        destinationUri: Uri?, dataSource: ArrayList<String>?, requestCode: Int
    ) {
        // 创建 UCrop 实例
        val uCrop = UCrop.of(sourceUri, destinationUri, dataSource)
        // 设置裁剪比例
        uCrop.withAspectRatio(1f, 1f)
        // 设置裁剪最大尺寸
        uCrop.withMaxResultSize(800, 800)

        // 设置一些默认信息，如图片格式等信息
        val options = getOptions()
        // Together with the 1:1 ratio and the 800 by 800 cap set above, every result is a square
        // no larger than 800 pixels a side; these options add format and appearance on top.
        uCrop.withOptions(options)

        // 使用自定义的 Glide 图片加载实现
        uCrop.setImageEngine(CropImageLoader())

        // 开始执行裁剪
        uCrop.start(
            context.requireActivity(),
            context,  // 启动裁剪的 Fragment
            requestCode
        )
    }

    /** 获取 UCrop 配置选项 **/
    fun getOptions(): UCrop.Options {
        // 创建 UCrop 选项包
        val options = UCrop.Options()
        // 设置各项开关
        options.setCircleDimmedLayer(true)
        // The circular dimmed layer already outlines the crop area as a circle, so the square
        // frame and grid lines are hidden.
        options.setShowCropFrame(false)
        options.setShowCropGrid(false)

        // Used with the JPEG format set below, and passed to setCompressionQuality as the save
        // quality.
        val quality = 90
        // 设置图片保存的格式和质量
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG)
        options.setCompressionQuality(quality)

        // 设置颜色
        val darkColor = Color.parseColor("#000000")
        // The toolbar and status bar share opaque black, and the toolbar widgets below use white
        // to stand out against it.
        options.setToolbarColor(darkColor)

        options.setStatusBarColor(darkColor)

        val primaryColor = Color.WHITE
        options.setToolbarWidgetColor(primaryColor)

        // Free-style cropping stays off, so the user cannot change the 1:1 ratio set in startCrop;
        // the bottom controls are hidden as well.
        options.setFreeStyleCropEnabled(false)
        options.setHideBottomControls(true)

        return options
    }

    /** UCrop 的图片加载适配器实现类**/
    class CropImageLoader : UCropImageEngine {
        override fun loadImage(
            context: Context, url: String, imageView: ImageView
        ) {
            // Plain display load for UCrop; Glide sizes the request to the ImageView.
            Glide.with(context).load(url).into(imageView)
        }

        override fun loadImage(
            context: Context,
            url: Uri,
            maxWidth: Int, maxHeight: Int, listener: UCropImageEngine.OnCallbackListener<Bitmap>?
        ) {
            // Requests a decode sized to UCrop's maxWidth by maxHeight and delivers the bitmap
            // through BitmapTarget instead of into a view.
            Glide.with(context).asBitmap().load(url).override(maxWidth, maxHeight).into(
                BitmapTarget(listener)
            )
        }

        /** 自定义 Glide 的位图回调 **/
        class BitmapTarget(private val mLoaderListener: UCropImageEngine.OnCallbackListener<Bitmap>?) :
            CustomTarget<Bitmap>() {
            override fun onLoadCleared(placeholder: Drawable?) {
                // A cleared load sends null, since Glide requires that a cleared bitmap no longer
                // be used.
                mLoaderListener?.onCall(null)
            }

            override fun onResourceReady(
                resource: Bitmap,
                transition: Transition<in Bitmap>?
            ) {
                mLoaderListener?.onCall(resource)
            }
        }
    }
}
