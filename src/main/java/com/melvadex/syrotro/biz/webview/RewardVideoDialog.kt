/*
 * Shows a centered, non-cancelable reward popup whose title, coin number and two button labels
 * come from constructor defaults or chainable setters. The constructor inflates the layout and
 * sets up the window, texts, click handlers and button styling right away, so the views exist as
 * soon as the object does. Each of the three buttons dismisses the dialog and then calls its
 * optional callback.
 */
package com.melvadex.syrotro.biz.webview

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import androidx.core.content.ContextCompat
import com.melvadex.syrotro.R
import com.melvadex.syrotro.databinding.DialogRewardVideoBinding
import com.syrotro.utils.BackgroundUtils

/**
 * 奖励视频弹窗
 * 支持自定义标题、描述、按钮文案
 */
class RewardVideoDialog(
    context: Context,
    private var title: String = "恭喜你已获得",
    private var description: String = "700",
    private var watchVideoText: String = "看视频再得700金币",
    private var exitText: String = "坚持退出"
) : Dialog(context) {

    private lateinit var binding: DialogRewardVideoBinding

    /**
     * Callbacks are read at click time, so they can be assigned any time before the click; a null
     * callback leaves the button as a plain dismiss.
     */
    var onCloseClickListener: (() -> Unit)? = null
    var onExitClickListener: (() -> Unit)? = null
    var onWatchVideoClickListener: (() -> Unit)? = null

    init {
        initDialog()
    }

    private fun initDialog() {
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogRewardVideoBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        initWindow()
        initViews()
    }

    private fun initViews() {
        binding.tvTitle.text = title
        binding.tvDescriptionNum.text = description
        binding.btnWatchVideo.text = watchVideoText
        binding.btnExit.text = exitText

        binding.btnWatchVideo.setOnClickListener {
            dismiss()
            onWatchVideoClickListener?.invoke()
        }

        binding.btnExit.setOnClickListener {
            dismiss()
            onExitClickListener?.invoke()
        }

        binding.btnClose.setOnClickListener {
            dismiss()
            onCloseClickListener?.invoke()
        }

        updateTheme()
    }

    private fun initWindow() {
        window?.apply {
            // A transparent window background lets the rounded root layout define the visible
            // shape.
            setBackgroundDrawable(android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT))
            setDimAmount(0.4f)
            setGravity(Gravity.CENTER)
            attributes = attributes.apply {
                // 85% of screen width, e.g. a 1080 px wide screen gives 918 px; height follows the
                // content.
                width = (context.resources.displayMetrics.widthPixels * 0.85).toInt()
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
        // With both disabled, back presses and outside taps do nothing, so only the three buttons
        // close the dialog.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    private fun updateTheme() {
        // 根布局使用透明背景
        BackgroundUtils.applyBackground(
            binding.root,
            BackgroundUtils.cornerRadius(
                ContextCompat.getColor(context, R.color.transparent)
            )
        )
        // 设置圆角显示效果
        binding.root.setClipToOutline(true)
        // Root clipping above keeps the children inside the rounded outline; the watch-video
        // button alone gets its own rounded solid fill.
        BackgroundUtils.applyBackground(
            binding.btnWatchVideo,
            BackgroundUtils.solidColor("#1E92FF").cornerRadius(
                BackgroundUtils.radius(56)
            )
        )
    }

    /**
     * 设置金币数量
     */
    fun setCoinNum(description: String): RewardVideoDialog {
        // Stores the value and updates the label at once when the binding exists; returning this
        // allows chained calls.
        this.description = description
        if (::binding.isInitialized) {
            binding.tvDescriptionNum.text = description
        }
        return this
    }

    /**
     * 设置退出按钮文案
     */
    fun setExitText(text: String): RewardVideoDialog {
        exitText = text
        if (::binding.isInitialized) {
            binding.btnExit.text = text
        }
        return this
    }

    /**
     * 设置标题
     */
    fun setTitle(title: String): RewardVideoDialog {
        // Takes String arguments and targets the layout's tvTitle, not the window title, which
        // FEATURE_NO_TITLE hides.
        this.title = title
        if (::binding.isInitialized) {
            binding.tvTitle.text = title
        }
        return this
    }

    /**
     * 设置看视频按钮文案
     */
    fun setWatchVideoText(text: String): RewardVideoDialog {
        watchVideoText = text
        if (::binding.isInitialized) {
            binding.btnWatchVideo.text = text
        }
        return this
    }

    /**
     * 设置看视频按钮文案（带金币数量）
     */
    fun setWatchVideoTextWithCoins(coinCount: Int): RewardVideoDialog {
        // Uses the same text pattern as the default label, e.g. 700 reproduces the default string
        // exactly.
        return setWatchVideoText("看视频再得${coinCount}金币")
    }

    /**
     * 设置关闭按钮点击监听
     */
    fun setOnCloseClickListener(listener: () -> Unit): RewardVideoDialog {
        // Same effect as assigning onCloseClickListener, but chainable.
        onCloseClickListener = listener
        return this
    }

    /**
     * 设置退出按钮点击监听
     */
    fun setOnExitClickListener(listener: () -> Unit): RewardVideoDialog {
        onExitClickListener = listener
        return this
    }

    /**
     * 设置看视频按钮点击监听
     */
    fun setOnWatchVideoClickListener(listener: () -> Unit): RewardVideoDialog {
        onWatchVideoClickListener = listener
        return this
    }
}
