/*
 * Shows a centred dialog that the user cannot cancel, with an image loaded by Glide from url, a
 * close button and a content area with an invite-code field. onCreate inflates the binding, sizes
 * and centres the window, then wires the click listeners. Each listener forwards its click to a
 * callback that the caller registers through the three setters. Outside invite mode the content
 * area is hidden and the show, image-click and close-click events go to AnalyticsTracker.
 */
package unnamed

import app.analytics.AnalyticsTracker
import app.analytics.ToastHelper
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.InputFilter
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.bumptech.glide.Glide
import com.melvadex.syrotro.biz.utils.NoEmojiFilter
import com.melvadex.syrotro.databinding.DialogActivityBinding

/**
 * 邀请码弹窗
 */
class InviteCodeDialog(
    context: Context,
    private val url: String,
    val inviteMode: Boolean = false
) : Dialog(context) {

    private lateinit var binding: DialogActivityBinding

    /**
     * Each callback stays null until its setter runs, and a null callback makes its click a no-op.
     * The listeners read these fields at click time, so the setters work before or after show.
     */
    private var onSubmit: ((code: String) -> Unit)? = null
    private var onCancel: (() -> Unit)? = null
    private var onConfirm: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogActivityBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)

        Glide.with(context).load(url).into(binding.ivImage)

        binding.etInviteCode.filters = arrayOf(NoEmojiFilter())

        // 设置输入长度限制
        binding.etInviteCode.filters = arrayOf(NoEmojiFilter(), InputFilter.LengthFilter(8))


        // inviteMode decides both whether the code entry area is visible and whether analytics
        // events fire, here and in every listener.
        if (inviteMode) {
            binding.layoutContent.visibility = View.VISIBLE
        } else {
            AnalyticsTracker.trackHomeActivityPopupShow(context)
            binding.layoutContent.visibility = View.GONE
        }

        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setDimAmount(0.4f)

        val dm = context.resources.displayMetrics
        val screenWidth = dm.widthPixels
        // Width is 85% of the screen width in pixels, truncated. For example, 1080 px gives 918
        // px, while the height follows the content.
        val width = (screenWidth * 0.85).toInt()
        window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        //保证弹窗居中
        window?.let { window  ->
            window.attributes = window.attributes.apply {
                gravity = Gravity.CENTER
            }
        }

        //不可取消
        setCancelable(false)
        //点击非dialog 区域  不消失
        setCanceledOnTouchOutside(false)

        setupListeners()
    }

    private fun setupListeners() {
        binding.ivImage.setOnClickListener { v: View? ->
            if (!inviteMode) {
                AnalyticsTracker.trackHomeActivityPopupOpenClick(context)
            }
            onConfirm?.invoke()
        }

        binding.ivFinish.setOnClickListener { v: View? ->
            if (!inviteMode) {
                AnalyticsTracker.trackHomeActivityPopupCloseClick(context)
            }
            onCancel?.invoke()
        }

        binding.btnSubmit.setOnClickListener { v: View? ->
            val code = binding.etInviteCode.text.toString()
            // Only an empty field is rejected, so whitespace passes. The length filter above caps
            // input at 8 characters.
            if (code.isEmpty()) {
                ToastHelper.show("请先输入邀请码")
                return@setOnClickListener
            }
            onSubmit?.invoke(binding.etInviteCode.text.toString())
        }
    }

    fun setOnSubmit(callback: (code: String) -> Unit) {
        onSubmit = callback
    }

    fun setOnCancel(callback: () -> Unit) {
        onCancel = callback
    }

    fun setOnConfirm(callback: () -> Unit) {
        onConfirm = callback
    }
}
