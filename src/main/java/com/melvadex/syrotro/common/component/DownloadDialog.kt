/*
 * Shows a floating bottom card that describes one file and holds a download button set up with its
 * URL and name. Instances come only from the nested Builder, which collects the fields and calls
 * the private constructor, after which init inflates and styles the views. Every way the dialog
 * can go away (dismiss, cancel, the registered dismiss or cancel callbacks, or onStop) leads into
 * callDismissListenerIfNeeded. Its dismissCalled flag lets the listener run at most once per
 * instance, with a DownloadItem that may be null.
 */
package com.melvadex.syrotro.common.component

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Window
import android.view.WindowManager
import androidx.core.content.ContextCompat
import app.analytics.DebugLogger
import com.melvadex.syrotro.R
import com.melvadex.syrotro.activity2.ThemeManager
import com.melvadex.syrotro.databinding.DialogAppDownloadBinding
import com.melvadex.syrotro.room.DownloadItem
import com.melvadex.syrotro.activity2.DisplayUtils
import com.syrotro.utils.applyBackground
import com.syrotro.utils.backgroundColor
import com.syrotro.utils.cornerRadii
import com.syrotro.utils.radius
import java.util.Locale

class DownloadDialog private constructor(
    context: Context,
    private val title: String,
    private val fileName: String,
    private val size: Long,
    private val url: String,
    private val listener: ((DownloadItem?) -> Unit)?,
) : Dialog(context, R.style.BottomDialogTheme) {
    private lateinit var binding: DialogAppDownloadBinding
    /**
     * Read only by callDismissListenerIfNeeded. When it is null, the download button's own item is
     * passed instead.
     */
    private var downloadItem: DownloadItem? = null
    /**
     * Never reset, so showing the same instance again will not notify the listener a second time.
     */
    private var dismissCalled = false
    /**
     * True between onStart and onStop.
     */
    private var started: Boolean = false

    init {
        setupViews()
        // Set inside init, so a later external setOnDismissListener call replaces this callback.
        // The dismiss and cancel overrides below still notify.
        setOnDismissListener {
            DebugLogger.errorWithTag("downlaod", "onDissmiss")
            callDismissListenerIfNeeded()
        }
        setOnCancelListener {
            DebugLogger.errorWithTag("downlaod", "onCancel")
            callDismissListenerIfNeeded()
        }
    }

    /**
     * Notifies before the base class starts cancelling. The flag then keeps the cancel and dismiss
     * callbacks that follow from notifying again.
     */
    override fun cancel() {
        callDismissListenerIfNeeded()
        super.cancel()
    }

    override fun dismiss() {
        callDismissListenerIfNeeded()
        super.dismiss()
    }

    private fun callDismissListenerIfNeeded() {
        DebugLogger.errorWithTag("downlaod", "callDismissListenerIfNeeded $dismissCalled $listener ")
        if (!dismissCalled) {
            dismissCalled = true
            DebugLogger.errorWithTag("downlaod", "callDismissListenerIfNeeded true")
            // binding is always initialised here, because init inflates it before any of these
            // paths can run.
            listener?.invoke(downloadItem?:binding.downloadButton.getDownloadItem())
        }
    }
    /**
     * Unless the setters are called, the file name and URL are empty and the size is 0, which
     * shows as "0 B". Each setter returns the Builder for chaining.
     */
    class Builder(private val context: Context) {
        private var title: String = "下载文件"
        private var fileName: String = ""
        private var size: Long = 0
        private var url: String = ""

        private var listener: ((DownloadItem?) -> Unit)? = null

        fun setTitle(value: String) = apply { title = value }
        fun setFileName(value: String) = apply { fileName = value }
        fun setSize(value: Long) = apply { size = value }
        fun setUrl(value: String) = apply { url = value }
        fun setListener(value: (DownloadItem?) -> Unit) = apply { listener = value }
        fun build(): DownloadDialog {
            return DownloadDialog(
                context = context,
                title = title,
                fileName = fileName,
                size = size,
                url = url,
                listener = listener
            )
        }
        /**
         * Builds and shows in one step, and returns the dialog that is now showing.
         */
        fun show(): DownloadDialog {
            return build().apply {
                show()
            }
        }
    }

    /**
     * The no-title feature is requested before setContentView. Window sizing, data binding and
     * styling follow.
     */
    private fun setupViews() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogAppDownloadBinding.inflate(LayoutInflater.from(context))
        binding.root.applyBackground(
            backgroundColor(ContextCompat.getColor(context, R.color.layout_bg))
                .withCorners(cornerRadii(18, 18, 0, 0))
        )
        setContentView(binding.root)
        configureWindow()
        bindData()
        // Runs after bindData and replaces the background set above with dialog_bg rounded to 20
        // on every corner.
        applyStyles()
    }

    private fun bindData() {
        binding.tvTitle.text = title
        binding.tvFileName.text = fileName
        binding.tvFileSize.text = formatSize(size)

        // 设置下载信息到下载按钮
        binding.downloadButton.setDownloadInfo(url, fileName)
    }

    /**
     * Uses 1024-based units with two decimals in the device locale. For example, 500 gives "500
     * B", 1536 gives "1.50 KB" (1536 / 1024) and 3145728 gives "3.00 MB". Negative sizes fall into
     * the bytes branch.
     */
    private fun formatSize(bytes: Long): String {
        return when {
            bytes < 1024 -> "$bytes B"
            bytes < 1024 * 1024 -> {
                val kb = bytes / 1024.0
                String.format(Locale.getDefault(), "%.2f KB", kb)
            }
            else -> {
                val mb = bytes / (1024.0 * 1024.0)
                String.format(Locale.getDefault(), "%.2f MB", mb)
            }
        }
    }

    private fun configureWindow() {
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(Gravity.BOTTOM)

            // 设置 padding 28dp（左右各28dp）
            val horizontalPadding = DisplayUtils.dpToPx(context, 28f)

            // 计算对话框宽度，确保左右各有28dp的间距
            val displayMetrics = context.resources.displayMetrics
            // For example, on a 1080 px wide screen where 28dp converts to 84 px, the width is
            // 1080 - 168 = 912 px.
            val width = displayMetrics.widthPixels - (horizontalPadding * 2)

            attributes = attributes.apply {
                this.width = width
                height = WindowManager.LayoutParams.WRAP_CONTENT
                gravity = Gravity.BOTTOM
                // With BOTTOM gravity, y is measured upward from the bottom edge, not downward
                // from the top.
                y = DisplayUtils.dpToPx(context, 37f) // 距离底部37dp
                windowAnimations = R.style.BottomDialogAnimation
            }
        }
        setCancelable(true)
        setCanceledOnTouchOutside(true)
    }

    private fun applyStyles(){
        binding.root.applyBackground(
            backgroundColor(ContextCompat.getColor(context, R.color.dialog_bg))
                .withCorners(radius(20))
        )
        // Clips child views to the rounded outline so they do not draw over the corners.
        binding.root.clipToOutline = true
        // Picks the icon for the night-mode state at build time. The icon does not change while
        // the dialog stays open.
        binding.fileIcon.background = if(ThemeManager.isNightModeActive())
          context.getDrawable(R.mipmap.download_icon_night)
        else  context.getDrawable(R.mipmap.download_icon_light)
    }

    /**
     * Applies the same width, bottom offset and gravity as configureWindow each time the dialog
     * starts.
     */
    override fun onStart() {
        super.onStart()
        started = true
        window?.apply {
            val displayMetrics = context.resources.displayMetrics
            val totalPadding = DisplayUtils.dpToPx(context, 28f) * 2
            val offsetY = DisplayUtils.dpToPx(context, 37f)

            attributes = attributes.apply {
                this.width = displayMetrics.widthPixels - totalPadding
                y = offsetY
                gravity = Gravity.BOTTOM
            }

            // 视图布局后再次应用宽度和位置
            decorView.post {
                adjustWindowPosition(this, displayMetrics.widthPixels, totalPadding, offsetY)
            }
        }
    }

    /**
     * Stopping also counts as closing, so the listener can fire here even if dismiss was never
     * called.
     */
    override fun onStop() {
        super.onStop()
        started = false
        callDismissListenerIfNeeded()
    }

    companion object {
        private fun adjustWindowPosition(
            window: Window,
            screenWidth: Int,
            totalPadding: Int,
            y: Int
        ) {
            window.attributes = window.attributes.apply {
                this.width = screenWidth - totalPadding
                this.y = y
                gravity = Gravity.BOTTOM
            }
        }
    }

}
