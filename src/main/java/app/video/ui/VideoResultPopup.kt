/*
 * Shows a detail overlay for one video chat item on top of the root FrameLayout, placed exactly
 * over the item's on-screen position. show first checks whether the item lies inside the
 * RecyclerView's visible area and scrolls it in if needed, then builds a container with a dimming
 * scrim, a fresh copy of the item inflated from a layout chosen by videoStatus, and a delete
 * button beneath it. overlayRoot tracks whether an overlay is attached, currentData holds the item
 * the delete button reports, and visible makes sure the listener hears only changes. The
 * RecyclerView and both listeners are read when show or the button runs, so they must be set
 * before that.
 */
package app.video.ui

import android.app.Activity
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.melvadex.syrotro.R
import com.melvadex.syrotro.activity2.DisplayUtils
import com.melvadex.syrotro.data.AiChatData
import com.melvadex.syrotro.databinding.ItemVideoLoadingBinding
import com.melvadex.syrotro.databinding.ItemVideoResultBinding

/**
 * 视频结果浮层：在根 FrameLayout 顶层展示覆盖层。
 *
 * 特性：
 * - 接收 sourceView 的位置与尺寸，覆盖层精确定位到该位置（非全屏）。
 * - 若 sourceView 不完全可见，先平滑滚动到可见区域（+20px 边距），然后再显示覆盖层。
 * - 覆盖层下方显示"删除本次记录"按钮，点击后回调并关闭浮层。
 * - 通过 visibilityListener 通知外部：浮层显示时传 false，关闭时传 true。
 */
class VideoResultPopup(
    private val activity: Activity,
    private val root: FrameLayout
) {

    /**
     * Non-null exactly while an overlay container is attached to root; isShowing and dismiss both
     * rely on this.
     */
    private var overlayRoot: FrameLayout? = null
    private var recyclerView: RecyclerView? = null
    private var visibilityListener: ((visible: Boolean) -> Unit)? = null
    private var clickListener: ((AiChatData) -> Unit)? = null
    private var currentData: AiChatData? = null
    /**
     * Starts as true, so the setVisible(true) inside dismiss does nothing until an overlay has
     * actually reported false.
     */
    private var visible: Boolean = true

    companion object {
        private const val SCROLL_MARGIN_PX = 20
    }

    /**
     * When this is null, isFullyVisible returns true and scrollIntoView runs its callback at once,
     * so the overlay appears without any scrolling.
     */
    fun setRecyclerView(rv: RecyclerView?) {
        recyclerView = rv
    }

    fun setVisibilityListener(listener: ((Boolean) -> Unit)?) {
        this.visibilityListener = listener
    }

    fun setClickListener(listener: ((AiChatData) -> Unit)?) {
        this.clickListener = listener
    }

    fun isShowing(): Boolean = overlayRoot != null

    fun show(sourceView: View, data: AiChatData) {
        // A null or unknown status falls back to the loading layout, which matches the branches in
        // bindContent.
        val layoutId = when (data.videoStatus) {
            "pending", "processing" -> R.layout.item_video_loading
            "completed", "failed" -> R.layout.item_video_result
            else -> R.layout.item_video_loading
        }
        // The overlay reads the item's window position, so it must be built only after any scroll
        // has moved the item.
        if (!isFullyVisible(sourceView)) {
            scrollIntoView(sourceView) { showOverlay(sourceView, data, layoutId) }
        } else {
            showOverlay(sourceView, data, layoutId)
        }
    }

    /**
     * Does nothing when no overlay is attached. Otherwise it reports true to the listener before
     * removing the container and clearing the held data.
     */
    fun dismiss() {
        overlayRoot?.let { overlay ->
            setVisible(true)
            root.removeView(overlay)
            overlayRoot = null
            currentData = null
        }
    }

    /**
     * The listener is called only when the value actually changes, so repeated show or dismiss
     * calls do not send duplicate notifications.
     */
    private fun setVisible(visible: Boolean) {
        if (this.visible != visible) {
            this.visible = visible
            visibilityListener?.invoke(visible)
        }
    }

    /**
     * Compares global visible rectangles and returns true when the item's rectangle lies inside
     * the list's.
     */
    private fun isFullyVisible(view: View): Boolean {
        val rv = recyclerView ?: return true
        val r = Rect()
        rv.getGlobalVisibleRect(r)
        val v = Rect()
        view.getGlobalVisibleRect(v)
        return r.contains(v)
    }

    private fun scrollIntoView(view: View, after: () -> Unit) {
        val rv = recyclerView
        if (rv == null) {
            after()
            return
        }
        val r = Rect()
        rv.getGlobalVisibleRect(r)
        val v = Rect()
        view.getGlobalVisibleRect(v)
        // The 20px margin is added on the side the item overflows. For example, an item top at 100
        // with a list top at 150 gives 100-150-20 = -70, which scrolls up 70px. An item bottom at
        // 900 with a list bottom at 850 gives +70.
        val dy = when {
            v.top < r.top -> v.top - r.top - SCROLL_MARGIN_PX
            v.bottom > r.bottom -> v.bottom - r.bottom + SCROLL_MARGIN_PX
            else -> 0
        }
        if (dy != 0) {
            rv.smoothScrollBy(0, dy)
            // The fixed 300 ms delay gives the smooth scroll time to move the item before its
            // position is measured. The delay is not tied to the scroll actually finishing.
            rv.postDelayed({ after() }, 300)
        } else {
            after()
        }
    }

    private fun showOverlay(view: View, data: AiChatData, layoutId: Int) {
        // Removes any earlier overlay first, so at most one container exists and currentData is
        // set fresh.
        dismiss()
        val ctx = activity
        currentData = data

        // Both positions are in window coordinates, so subtracting them gives the offset inside
        // root. For example, an item at y=640 with root at y=80 gives topMargin 560.
        val srcLoc = IntArray(2)
        view.getLocationInWindow(srcLoc)
        val rootLoc = IntArray(2)
        root.getLocationInWindow(rootLoc)

        val container = FrameLayout(ctx).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
        }

        // The half-transparent black scrim fills the container. Tapping it only dismisses the
        // overlay and does not invoke clickListener.
        val scrim = View(ctx).apply {
            setBackgroundColor(Color.parseColor("#80000000"))
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
            setOnClickListener { dismiss() }
        }

        // Inflated with container only for its layout params. It is added to the container further
        // down.
        val content = LayoutInflater.from(ctx).inflate(layoutId, container, false)
        bindContent(content, data)

        val absTop = srcLoc[1] - rootLoc[1]
        val absLeft = srcLoc[0] - rootLoc[0]

        // For the result layout, this binds the source item, not the copy, to read its action-row
        // height. When that row is visible, its height plus 8dp is cut from the copy's height so
        // the delete button takes its place. Any binding failure gives 0.
        val btnReservePx = if (layoutId == R.layout.item_video_result) {
            try {
                val cb = ItemVideoResultBinding.bind(view)
                if (cb.llActionButtons.visibility == View.VISIBLE) {
                    cb.llActionButtons.height + DisplayUtils.dpToPx(ctx, 8f)
                } else 0
            } catch (_: Exception) { 0 }
        } else 0

        val contentLp = FrameLayout.LayoutParams(
            view.width, view.height - btnReservePx
        ).apply {
            leftMargin = absLeft
            topMargin = absTop
        }
        content.layoutParams = contentLp
        // An elevation of 30 draws the content and the button above the scrim, which has none.
        content.elevation = 30f

        val deleteBtn = createDeleteButton(ctx)
        val deleteBtnLp = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            val hMargin = DisplayUtils.dpToPx(ctx, 15f)
            leftMargin = absLeft + hMargin
            // Places the button 12dp below the shortened copy. For example, absTop 560, height
            // 400, reserve 0 and 12dp = 36px give a top of 996.
            topMargin = absTop + view.height - btnReservePx + DisplayUtils.dpToPx(ctx, 12f)
        }
        deleteBtn.layoutParams = deleteBtnLp
        deleteBtn.elevation = 30f

        container.addView(scrim)
        container.addView(content)
        container.addView(deleteBtn)

        root.addView(container)
        overlayRoot = container
        // The listener receives false only after the container is attached.
        setVisible(false)

        // The content grows from 95% scale and 0.8 alpha, the button slides down 20px and fades in
        // after a 100 ms delay, and the scrim fades in.
        content.scaleX = 0.95f; content.scaleY = 0.95f; content.alpha = 0.8f
        content.animate().scaleX(1f).scaleY(1f).alpha(1f)
            .setDuration(150).start()

        deleteBtn.alpha = 0f; deleteBtn.translationY = -20f
        deleteBtn.animate()
            .alpha(1f).translationY(0f)
            .setDuration(200).setStartDelay(100).start()

        scrim.alpha = 0f
        scrim.animate().alpha(1f).setDuration(150).start()
    }

    /**
     * Builds a white button with 8dp rounded corners, made of an icon followed by red bold text.
     */
    private fun createDeleteButton(activity: Activity): LinearLayout {
        val iconSizePx = DisplayUtils.dpToPx(activity, 20f)
        val iconPaddingPx = DisplayUtils.dpToPx(activity, 8f)
        val verticalPaddingPx = DisplayUtils.dpToPx(activity, 12f)
        val horizontalPaddingPx = DisplayUtils.dpToPx(activity, 16f)
        val cornerRadiusPx = DisplayUtils.dpToPx(activity, 8f)

        val bgDrawable = GradientDrawable().apply {
            setColor(Color.WHITE)
            cornerRadius = cornerRadiusPx.toFloat()
        }

        return LinearLayout(activity).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.START
            setPadding(horizontalPaddingPx, verticalPaddingPx, horizontalPaddingPx, verticalPaddingPx)
            background = bgDrawable
            isClickable = true
            isFocusable = true

            val iconView = ImageView(activity).apply {
                layoutParams = LinearLayout.LayoutParams(iconSizePx, iconSizePx).apply {
                    marginEnd = iconPaddingPx
                }
                setImageResource(R.mipmap.ai_delete)
            }
            addView(iconView)

            val textView = TextView(activity).apply {
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                text = "删除本次记录"
                setTextColor(Color.parseColor("#FF6B6B"))
                textSize = 14f
                typeface = Typeface.DEFAULT_BOLD
            }
            addView(textView)

            // Passes the held item to clickListener only when both are non-null, then closes the
            // overlay either way.
            setOnClickListener {
                currentData?.let { clickListener?.invoke(it) }
                dismiss()
            }
        }
    }

    /**
     * Uses the same status mapping as show, so the binding always matches the inflated layout.
     */
    private fun bindContent(view: View, data: AiChatData) {
        when (data.videoStatus) {
            "pending", "processing" -> bindLoading(view, data)
            "completed" -> bindResult(view, data)
            "failed" -> bindResult(view, data)
            else -> bindLoading(view, data)
        }
    }

    private fun bindLoading(view: View, data: AiChatData) {
        try {
            val binding = ItemVideoLoadingBinding.bind(view)
            binding.tvTitle.text = "小尺正在为您生成视频..."
            // Progress is shown as a raw number with a % suffix. Binding errors are swallowed and
            // leave the inflated defaults in place.
            binding.tvProgress.text = "${data.progress}%"
        } catch (_: Exception) {}
    }

    private fun bindResult(view: View, data: AiChatData) {
        try {
            val binding = ItemVideoResultBinding.bind(view)
            when (data.videoStatus) {
                "completed" -> {
                    binding.tvTitle.text = "以下是小尺为你生成的视频"
                    binding.flVideoCover.visibility = View.VISIBLE
                    binding.llError.visibility = View.GONE
                    binding.llVideoParams.visibility = View.VISIBLE
                    binding.llActionButtons.visibility = View.GONE
                    // The cover loads only when videoUrl is non-null. The same drawable serves as
                    // placeholder and error image, center-cropped with 8dp rounded corners.
                    data.videoUrl?.let { url ->
                        Glide.with(binding.ivVideoCover.context)
                            .load(url).centerCrop()
                            .placeholder(R.drawable.ai_video_image)
                            .error(R.drawable.ai_video_image)
                            .transform(CenterCrop(), RoundedCorners(DisplayUtils.dpToPx(binding.ivVideoCover.context, 8f)))
                            .into(binding.ivVideoCover)
                    }
                    binding.llReferenceTag.visibility = if (data.hasReferenceImage) View.VISIBLE else View.GONE
                    // For example, ratio 16:9, quality 1080p, duration 5 and audio on produce
                    // "视频16:9 1080p 5s 有配乐". Null fields are simply omitted.
                    val sb = StringBuilder()
                    data.videoRatio?.let { sb.append("视频$it ") }
                    data.videoQuality?.let { sb.append("$it ") }
                    data.videoDuration?.let { sb.append("${it}s ") }
                    sb.append(if (data.videoAudio) "有配乐" else "无配乐")
                    binding.tvVideoParams.text = sb.toString().trim()
                }
                "failed" -> {
                    binding.tvTitle.text = "视频生成失败"
                    binding.flVideoCover.visibility = View.GONE
                    binding.llError.visibility = View.VISIBLE
                    binding.llVideoParams.visibility = View.GONE
                    binding.llActionButtons.visibility = View.GONE
                    binding.tvErrorMessage.text = data.errorMessage ?: "视频生成失败"
                }
            }
            // 浮层不响应底层的点击事件
            binding.llReEdit.setOnClickListener(null)
            // These listeners are cleared on the copy only. The source item in the list keeps its
            // own listeners.
            binding.btnRetry.setOnClickListener(null)
            binding.ivLike.setOnClickListener(null)
            binding.ivDislike.setOnClickListener(null)
            binding.flVideoCover.setOnClickListener(null)
            binding.ivVideoCover.setOnClickListener(null)
        } catch (_: Exception) {}
    }
}
