/*
 * Shows a draggable floating activity widget inside a container, places it, wires its drag,
 * position, close and click callbacks, and sizes its image from a bitmap loaded with Glide.
 * showWidget inflates the view and passes it to attachWidget, which builds layout params, applies
 * position and edge margins, installs the listeners, starts the image load and adds the widget.
 * The object fields are shared across calls: closed, the last reported pixel position (which
 * showWidget reads back as its defaults), and the last image URL and size, which AdImageTarget
 * compares. openAdLink is separate from the view: it opens a configured link, first routing to a
 * login screen when the config needs login and the MMKV login flag is false.
 */
package com.melvadex.syrotro.view

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.tencent.mmkv.MMKV
import com.melvadex.syrotro.R
import com.melvadex.syrotro.activity.WebViewActivity
import com.melvadex.syrotro.activity.login.OneClickLoginActivity
import com.melvadex.syrotro.data.AdWidgetConfig
import com.syrotro.utils.PrefKeys
import app.analytics.DebugLogger
import app.analytics.ToastHelper

/**
 * Being an object, its fields are shared by every container and widget id shown in the process, so
 * two widgets overwrite each other's saved position and image size.
 */
object ActivityWidgetHelper {

    var adConfig: AdWidgetConfig? = null
    /**
     * Set to true only by onCloseClick; nothing in this object sets it back to false.
     */
    var closed: Boolean = false
        private set
    /**
     * Pixel position last reported through PositionChangeListener; while null, showWidget falls
     * back to 200dp and 460dp.
     */
    private var lastXPx: Int? = null
    private var lastYPx: Int? = null
    // 上一次加载的图片信息（用于检测尺寸变化）
    private var lastImageUrl: String? = null
    /**
     * Read and overwritten by AdImageTarget, and cleared to null whenever a bitmap arrives for a
     * URL other than lastImageUrl.
     */
    private var lastImageWidth: Int? = null
    private var lastImageHeight: Int? = null

    /**
     * 活动浮框配置参数
     */
    data class ActivityWidgetConfig(
        val initialX: Float? = null,
        val initialY: Float? = null,
        val autoSnapToEdge: Boolean = true,
        val edgeMarginStart: Float? = 8f,
        val edgeMarginTop: Float? = 130f,
        val edgeMarginEnd: Float? = 8f,
        val edgeMarginBottom: Float? = 66f,
        val iconResId: Int? = R.drawable.icon_circle_close,
        val adUrl: String? = null,
        val onCloseListener: (() -> Unit)? = null,
        val onAdClickListener: (() -> Unit)? = null,
        val onPositionChangeListener: ActivityWidgetView.OnPositionChangeListener? = null
    )

    /**
     * 显示活动浮框到指定容器
     * @param initialXDp 初始X坐标（dp），默认200dp。如果上次设置了位置，则使用上次设置的位置
     * @param initialYDp 初始Y坐标（dp），默认460dp。如果上次设置了位置，则使用上次设置的位置
     * @param onPositionChangeListener 位置变化监听器
     */
    fun showWidget(
        container: ViewGroup,
        id: Int,
        initialXDp: Float = lastXPx?.let { pxToDp(container.resources,it) } ?: 200f,
        initialYDp: Float = lastYPx?.let {pxToDp(container.resources,it) } ?: 460f,
        adUrl: String? = null,
        onCloseListener: (() -> Unit)? = null,
        onAdClickListener: (() -> Unit)? = null,
        onPositionChangeListener: ActivityWidgetView.OnPositionChangeListener? = null
    ) {
        // 避免重复添加
        if (container.findViewById<View>(id) != null) return
        // A non-positive dp means "no initial position"; attachWidget needs both values non-null,
        // so passing 0f for X alone also drops the Y value.
        val initialX = if (initialXDp > 0) initialXDp else null
        val initialY = if (initialYDp > 0) initialYDp else null
        // Only the passed values override the defaults, so autoSnapToEdge stays true and the edge
        // margins stay 8, 130, 8 and 66 dp.
        val config = ActivityWidgetConfig(
            initialX = initialX,
            initialY = initialY,
            adUrl = adUrl,
            onCloseListener = onCloseListener,
            onAdClickListener = onAdClickListener,
            onPositionChangeListener = onPositionChangeListener,
        )
        val inflater = LayoutInflater.from(container.context)
        // Inflated with attachToRoot false so attachWidget can set the params and add the view
        // itself; the cast throws ClassCastException if the layout root is not an
        // ActivityWidgetView.
        val widget = inflater.inflate(R.layout._widget_activity, container, false) as ActivityWidgetView
        // The id is set before attaching so the duplicate check above, removeViewById and
        // setViewVisibility can find this widget later.
        widget.id = id

        attachWidget(container, widget, config)
    }

    // 处理关闭按钮点击
    private fun onCloseClick(
        config: ActivityWidgetConfig,
        container: ViewGroup,
        widget: ActivityWidgetView,
        view: View
    ) {
        // The caller is notified before removal, while the widget is still attached to the
        // container.
        config.onCloseListener?.invoke()
        this.closed = true
        container.removeView(widget) // 直接移除
    }

    // 处理广告点击
    private fun onAdClick(config: ActivityWidgetConfig, view: View) {
        // Only forwards the click; opening the link is left to the caller, for example through
        // openAdLink.
        config.onAdClickListener?.invoke()
    }


    /**
     * Everything is configured before addView, including starting the image load, so a synchronous
     * load exception can return early and skip adding the widget.
     */
    private fun attachWidget(
        container: ViewGroup,
        widget: ActivityWidgetView,
        config: ActivityWidgetConfig
    ) {
        // 1. 配置浮框位置（根据容器类型适配布局）
        val layoutParams = when (container) {
            is ConstraintLayout -> {
                // In a ConstraintLayout the widget is anchored to the parent's top and start
                // edges.
                ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    // 固定在顶部起始位置
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                }
            }
            else -> {
                // Other containers get plain margin params with no anchoring.
                ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }

        }
        //获取根view
        val widgetRoot = widget.findViewById<ViewGroup>(R.id.widget_root)
        if(config.autoSnapToEdge){
            // With snapping on, the root stays hidden until PositionChangeListener receives a snap
            // side and reveals it; INVISIBLE, unlike GONE, still takes part in layout and
            // measuring.
            widgetRoot.visibility = View.INVISIBLE
        }
        // 将配置应用到 ActivityWidgetView
        widget.layoutParams = layoutParams
        //设置初始位置（如果提供了）
        if (config.initialX != null && config.initialY != null) {
            // Both coordinates are needed; otherwise the view keeps its own starting position.
            widget.setPositionDp(config.initialX, config.initialY)
        }
        // 设置边缘吸附
        widget.autoSnapToEdge = config.autoSnapToEdge
        // Values are in dp and come straight from the config defaults, since showWidget does not
        // override them.
        widget.setEdgeMargins(
            marginStartDp = config.edgeMarginStart,
            marginTopDp = config.edgeMarginTop,
            marginEndDp = config.edgeMarginEnd,
            marginBottomDp = config.edgeMarginBottom
        )

        //获取关闭按钮
        val closeView = widget.findViewById<ImageView>(R.id.iv_close)

        // 3. 设置各类监听器
        widget.setOnDragStateChangeListener(DragStateListener(widget, closeView))
        // The caller's position listener is wrapped here, so it is reached only through
        // PositionChangeListener, which also saves the position.
        widget.setOnPositionChangeListener(PositionChangeListener(closeView, config,widgetRoot, widget))

        // 设置关闭按钮监听
        closeView?.setOnClickListener {
            // Closing removes only this widget and sets the shared closed flag.
            onCloseClick(config, container, widget, it)
        }

        //设置活动图
        val adImgView = widget.findViewById<ImageView>(R.id.iv_ad_img)
        if (adImgView != null) {
            // The whole widget, not only the image, forwards clicks, and only when the layout has
            // the image view.
            widget.setOnClickListener {
                onAdClick(config, it)
            }
            config.adUrl?.let { imgUrl ->
                try {
                    // SIZE_ORIGINAL keeps the bitmap at its source pixel size, which
                    // updateImageSize divides by 4 to get a dp width.
                    Glide.with(adImgView.context)
                        .asBitmap()
                        .load(imgUrl)
                        .override(
                            com.bumptech.glide.request.target.Target.SIZE_ORIGINAL,
                            com.bumptech.glide.request.target.Target.SIZE_ORIGINAL
                        )
                        .into(
                            AdImageTarget(
                                imgUrl = imgUrl,
                                imageView = adImgView,
                                widget = widget,
                                container = container
                            )
                        )
                } catch (e: Exception) {
                    // Only exceptions thrown while the request is being built land here; failures
                    // during loading arrive later in AdImageTarget.onLoadFailed.
                    DebugLogger.errorWithTag(
                        "ActivityWidgetHelper",
                        "load failed - error: ${e.message}"
                    )
                    // Removing a widget that has not been added yet does nothing; the return is
                    // what keeps it off the container.
                    container.removeView(widget)
                    return
                }
            }
        }

        //添加到容器
        container.addView(widget, layoutParams)
    }

    // 活动图加载回调
    private class AdImageTarget(
        private  val imgUrl: String,
        private  val imageView: ImageView,
        private  val widget: ActivityWidgetView,
        private  val container: ViewGroup
    ) : CustomTarget<Bitmap>() {
        /**
         * Sizes the image view for the delivered bitmap, schedules a re-snap and then shows the
         * bitmap.
         */
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            val imageWidth = resource.width
            val imageHeight = resource.height

            // 如果 URL 改变，重置上次保存的尺寸
            if (imgUrl != lastImageUrl) {
                // A new URL discards the stored size, so its first bitmap always counts as
                // changed.
                lastImageWidth = null
                lastImageHeight = null
            }

            // 判断图片尺寸是否有变化
            val sizeChanged = lastImageWidth == null ||
                    lastImageHeight == null ||
                    imageWidth != lastImageWidth ||
                    imageHeight != lastImageHeight

            val targetWidth: Int
            val targetHeight: Int

            // On a size change the view is sized from the new bitmap's width and height, and the
            // new size is stored. Example: 288x400 was shown and 320x400 arrives, so the view
            // uses 320x400's size. A second 320x400 load goes to the else branch and uses 320.
            if (sizeChanged) {
                // 尺寸有变化，使用当前图片尺寸
                targetWidth = imageWidth
                targetHeight = imageHeight
                // Resizes the image view's layout params; the size rules are in updateImageSize.
                updateImageSize(imageView, targetWidth, targetHeight)
                // 更新保存的图片信息（使用当前图片的尺寸）
                lastImageUrl = imgUrl
                lastImageWidth = imageWidth
                lastImageHeight = imageHeight
                // 重新计算 ActivityWidgetView 的大小即位置
                imageView.post {
                    // Posted so the snap runs after the new layout params have been applied and
                    // the widget has been re-measured.
                    widget.snapIfAutoEnabled()
                }
            } else {
                // 尺寸没有变化，按当前图片尺寸更新
                targetWidth = imageWidth
                targetHeight = imageHeight
                updateImageSize(imageView, targetWidth, targetHeight)
                // 重新计算 ActivityWidgetView 的大小即位置
                imageView.post {
                    widget.snapIfAutoEnabled()
                }
            }

            // The bitmap is set after the params change, in the same main-thread pass.
            imageView.setImageBitmap(resource)

        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            super.onLoadFailed(errorDrawable)
            // On a failed load the widget is removed, so it never appears without an image.
            DebugLogger.errorWithTag("ActivityWidgetHelper", "load failed - imgUrl: $imgUrl")
            container.removeView(widget)
        }

        override fun onLoadCleared(placeholder: Drawable?) {
        }
    }

    // 拖拽状态监听
    private class DragStateListener(
        private val widget: ActivityWidgetView,
        private val closeView: ImageView?
    ) : ActivityWidgetView.OnDragStateChangeListener {
        /**
         * With snapping off, END places the close button from the drop x; every other state hides
         * it. With snapping on, END does nothing here, and PositionChangeListener shows the button
         * once a snap side arrives.
         */
        override fun onDragStateChanged(state: ActivityWidgetView.DragState, x: Int, y: Int) {
            when (state) {
                ActivityWidgetView.DragState.END -> {
                    if (!widget.autoSnapToEdge) {
                        closeView?.apply {
                            val lp: FrameLayout.LayoutParams? =
                                this.layoutParams as? FrameLayout.LayoutParams
                            lp?.let {
                                // 拖拽结束位置（dp）在 0~200 之间时关闭按钮放在末端
                                val isMiddle = pxToDp(resources, x) in 0f..200f
                                it.gravity = if (isMiddle) {
                                    Gravity.END
                                } else {
                                    Gravity.START
                                }
                                it
                            }
                            // The params are assigned back so the gravity change is applied.
                            this.layoutParams = lp
                            this.visibility = View.VISIBLE
                        }
                    }
                }
                else -> {
                    // Hidden while dragging so it does not follow the widget in a stale position.
                    closeView?.visibility = View.GONE
                }
            }
        }
    }

    // 位置变化监听
    private class PositionChangeListener(
        private val closeView: ImageView?,
        private val config: ActivityWidgetConfig,
        private val widgetRoot: ViewGroup,
        private val widget: ActivityWidgetView
    ) : ActivityWidgetView.OnPositionChangeListener {
        /**
         * Forwards the report to the caller, saves it, and when a snap side is given, places and
         * shows the close button and reveals the hidden root.
         */
        override fun onPositionChanged(x: Int, y: Int, closed: Boolean, snapSide: ActivityWidgetView.SnapSide?) {
            val isRight = snapSide == ActivityWidgetView.SnapSide.RIGHT
            //回调调用方
            config.onPositionChangeListener?.onPositionChanged(x, y, closed, snapSide)
            // The raw px x and y are stored. The next showWidget call turns them into dp for its
            // initialXDp/initialYDp defaults, so a reshown widget opens where the last one was
            // reported.
            lastXPx = x
            lastYPx = y
            // 靠右吸附时关闭按钮放在起始侧，否则放在末端
            val flags = if (isRight) {
                Gravity.START
            } else {
                Gravity.END
            }
            // With a null snapSide only the callback and the saved position are updated; the
            // button and root are left as they are.
            snapSide?.let { side ->
                DebugLogger.verboseWithTag("ActivityWidgetHelper", "id:[${widget.id}] - $widget snapSide: $side -xy: [$x,$y]" )
                closeView?.apply {
                    val lp = this.layoutParams as? FrameLayout.LayoutParams
                    lp?.let {
                        // Snapped RIGHT puts the button at the start (inner) side; any other side
                        // puts it at the end.
                        it.gravity = flags;
                        it
                    }
                    this.layoutParams = lp
                    this.visibility = View.VISIBLE
                    widgetRoot.apply {
                        // The return leaves onPositionChanged itself; nothing follows, so an
                        // already visible root just ends the call.
                        if(this.visibility == View.VISIBLE) return
                        widgetRoot.visibility = View.VISIBLE
                    }
                }
            }

        }
    }

    /**
     * 更新 ImageView 的尺寸，根据图片实际比例动态计算
     * @param imageView 要设置的 ImageView
     * @param imageWidth 图片的原始宽度（像素）
     * @param imageHeight 图片的原始高度（像素）
     *
     * 逻辑：
     * 1. 以 imageWidth 的 1/4 作为目标宽度（dp）
     * 2. 如果该值与72相差小于6，那么imageView宽为72dp，宽高比例不变
     * 3. 如果该值超过350dp，限制为350dp，宽高比例不变
     * 4. 其余情况向上取整为4的整数倍
     * 5. 按图片的宽高比例计算 ImageView 的高度
     * 6. 宽高或计算结果无效时不做处理
     */
    private fun updateImageSize(imageView: ImageView, imageWidth: Int, imageHeight: Int) {
        val minDp = 72
        val screenWidthDp = 460
        val closeBtnRightDp = 110
        // With the constants above, maxDp is 460 - 110 = 350.
        val maxDp = screenWidthDp - closeBtnRightDp

        // 1. 按图片宽度的 1/4 计算目标宽度（dp）
        val newCalcWidthDp = imageWidth / 4

        // Integer math, e.g. for bitmap widths: 300 gives 75, within 6 of 72, so 72; 320 gives 80,
        // rounded up to 80; 330 gives 82, rounded to 84; 1600 gives 400, capped to 350.
        val dp =
            if (kotlin.math.abs(newCalcWidthDp - minDp) < 6) {
                minDp
            } else if (newCalcWidthDp > maxDp) {
                maxDp
            } else (newCalcWidthDp + 3) / 4 * 4

        // 确保所有值都有效
        if (imageWidth <= 0 || imageHeight <= 0 || dp <= 0) {
            // A width below 4 gives dp 0 (0 → (0+3)/4*4 = 0), so tiny or empty bitmaps leave the
            // view unchanged.
            return
        }

        // 2. 计算宽高比
        val aspectRatio = imageHeight.toFloat() / imageWidth.toFloat()

        // 3. 根据 dp 计算目标宽度（像素），然后根据宽高比计算高度
        val targetWidthPx = dpToPx(imageView.context.resources, dp.toFloat()).toInt()
        // Height follows the bitmap ratio and is truncated: 80dp at density 3 is 240px, and a
        // 320x400 bitmap (ratio 1.25) gives 300px.
        val targetHeightPx = (targetWidthPx * aspectRatio).toInt()

        // 6. 设置尺寸
        val imgParams = imageView.layoutParams
        if (imgParams != null) {
            // 只有在尺寸真正改变时才设置，避免不必要的重绘
            if (imgParams.width != targetWidthPx || imgParams.height != targetHeightPx) {
                imgParams.width = targetWidthPx
                imgParams.height = targetHeightPx
                imageView.layoutParams = imgParams
            }
            // Logs the params whether or not they changed; the dp height is shown unrounded.
            DebugLogger.debugWithTag(
                "ActivityWidgetHelper",
                "ImageView size updated - width: ${imgParams.width}px(${dp}dp), height: ${imgParams.height}px(${dp * aspectRatio}dp)"
            )
        } else {
            // Without layout params no size is applied and the view keeps its inflated size.
            DebugLogger.warnWithTag("ActivityWidgetHelper", "ImageView layoutParams is null")
        }
    }

    /**
     * 移除指定 ID 的浮框
     */
    fun removeViewById(container: ViewGroup, id: Int) {
        // Does nothing when no view with this id is in the container.
        val view = container.findViewById<View>(id) ?: return
        container.removeView(view)
    }

    /**
     * 设置浮框可见性
     */
    fun setViewVisibility(container: ViewGroup, id: Int, visible: Boolean) {
        val view = container.findViewById<View>(id) ?: return
        // GONE rather than INVISIBLE, so a hidden widget takes no layout space.
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * 点击右下角广告入口
     */
    fun openAdLink(activity: Activity, adConfig: AdWidgetConfig,requestCode: Int) {
        val link = adConfig.link
        // A blank or empty link only shows a toast; nothing is opened.
        if (link.isBlank()) {
            ToastHelper.show("活动链接未配置")
            return
        }
        val needLogin = adConfig.isNeedLogin
        // 需要登录时检查登录状态（从 MMKV）
        if (needLogin && !MMKV.defaultMMKV().decodeBool(PrefKeys.LoginKeys.loggedInKey(),false)) {
            // 跳转到一键登录页面
            val intent = Intent(activity, OneClickLoginActivity::class.java)
            // Only the login screen opens here; the link is not opened, and the result goes back
            // to the activity's onActivityResult with requestCode.
            activity.startActivityForResult(intent, requestCode)
        } else {
            // 已登录或无需登录，直接打开链接
            openLink(activity, link)
        }
    }

    /**
     * Exceptions from opening the page are logged and swallowed, so the caller gets no failure
     * signal.
     */
    private fun openLink(activity: Activity, link: String) {
        try {
            WebViewActivity.openUrlFromSource(activity, link)
        } catch (e: Exception) {
            DebugLogger.errorWithTag("TabActivity", "打开活动链接失败: ${e.message}")
        }
    }
    /**
     * Multiplies by the display density, e.g. 80dp at density 2.75 is 220px.
     */
    private fun dpToPx(resources: Resources, dp: Float): Float {
        return dp * resources.displayMetrics.density
    }

    /**
     * Divides by the display density, so the result is fractional, e.g. 450px at density 3 is
     * 150dp.
     */
    private fun pxToDp(resources: Resources, px: Int): Float {
        return px / resources.displayMetrics.density
    }


}
