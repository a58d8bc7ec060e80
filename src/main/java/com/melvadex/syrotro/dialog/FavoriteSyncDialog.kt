/*
 * Asks whether local favorite data should sync to the logged-in account, then reuses the same
 * content view for the progress, result, success and error states by swapping the visibility of a
 * confirm layout and a progress layout. The binding exists only after onCreate runs, so callers
 * must show the dialog before calling any state method. The caller's confirm and cancel callbacks
 * are stored through the setters. The confirm button does not dismiss the dialog, so the caller
 * moves it to the next state, typically showProgress.
 */
package com.melvadex.syrotro.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import androidx.core.content.ContextCompat
import com.syrotro.utils.BackgroundUtils
import com.melvadex.syrotro.R
import com.melvadex.syrotro.databinding.DialogFavoriteSyncBinding

/**
 * 收藏同步确认弹窗
 */
class FavoriteSyncDialog(context: Context) : Dialog(context) {

    /**
     * Assigned in onCreate. A state method called before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: DialogFavoriteSyncBinding

    /**
     * Invoked by the confirm button until showSyncResult or showSyncSuccess replaces that button's
     * listener.
     */
    private var onConfirm: (() -> Unit)? = null
    private var onCancel: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setContentView, or the window feature request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        
        binding = DialogFavoriteSyncBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        
        // 设置背景透明
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setDimAmount(0.4f) // 半透明
        
        // 设置宽度（85%）
        val width = (context.resources.displayMetrics.widthPixels * 0.85).toInt()
        window?.setLayout(width, android.view.ViewGroup.LayoutParams.WRAP_CONTENT)
        
        // 设置居中
        window?.attributes?.apply {
            gravity = android.view.Gravity.CENTER
            // Writing the attributes object back is what applies the gravity change to the window.
            window?.attributes = this
        }
        
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        
        bindClickListeners()
    }
    
    private fun bindClickListeners() {
        // Puts the dialog in its prompt state before any listener is attached.
        showSyncPrompt()
        binding.btnConfirm.setOnClickListener {
            onConfirm?.invoke()
        }
        
        binding.btnCancel.setOnClickListener {
            onCancel?.invoke()
            // Cancel always dismisses after the callback. Confirm leaves dismissal to the caller.
            dismiss()
        }
    }

    fun setOnConfirm(listener: (() -> Unit)?) {
        onConfirm = listener
    }

    fun setOnCancel(listener: (() -> Unit)?) {
        onCancel = listener
    }

    /**
     * 显示同步提示
     */
    private fun showSyncPrompt() {
        binding.layoutConfirm.visibility = View.VISIBLE
        binding.layoutProgress.visibility = View.GONE
        binding.tvTitle.text = "同步本地记录"
        binding.tvContent.text="是否将本地历史收藏数据同步至登录的账号。"
        binding.btnConfirm.text = "同步"
        binding.btnCancel.text = "不同步"
        BackgroundUtils.applyBackground(binding.btnCancel,BackgroundUtils.radius(12).fill(BackgroundUtils.cornerRadius(
            ContextCompat.getColor(context,R.color.c_bg_3))))
        BackgroundUtils.applyBackground(binding.btnConfirm,BackgroundUtils.radius(12).fill(BackgroundUtils.cornerRadius(
            ContextCompat.getColor(context,R.color.c_base_blue))))
        setCancelable(true)
        setCanceledOnTouchOutside(true)
    }
    
    /**
     * 显示同步进度
     */
    fun showProgress(message: String) {
        binding.layoutConfirm.visibility = View.GONE
        binding.layoutProgress.visibility = View.VISIBLE
        binding.tvProgressMessage.text = message
        // While syncing, the back key and outside taps cannot close the dialog.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }
    
    /**
     * 更新进度消息
     */
    fun updateMessage(message: String) {
        binding.tvProgressMessage.text = message
    }

    /**
     * 显示同步结果
     */
    fun showSyncResult(mergedCount: String) {
        binding.layoutConfirm.visibility = View.VISIBLE
        binding.layoutProgress.visibility = View.GONE
        binding.tvTitle.text = "同步完成"
        // The text is shown exactly as the caller formatted it.
        binding.tvContent.text = mergedCount
        binding.btnConfirm.text = "确定"
        // The result states hide cancel. showSyncError makes it visible again.
        binding.btnCancel.visibility = View.GONE
        // Replaces the onConfirm listener, so the button now only dismisses the dialog.
        binding.btnConfirm.setOnClickListener { dismiss() }
        setCancelable(true)
        setCanceledOnTouchOutside(true)
    }
    
    /**
     * 显示同步成功
     */
    fun showSyncSuccess(favoriteCount: Int, historyCount: Int) {
        binding.layoutConfirm.visibility = View.VISIBLE
        binding.layoutProgress.visibility = View.GONE
        binding.tvTitle.text = "同步完成"
        
        val content = StringBuilder()
        // With (3, 0) only the favorites line appears. With (2, 5) both lines appear, separated by
        // a newline.
        if (favoriteCount > 0) {
            content.append("成功同步 $favoriteCount 条收藏记录")
        }
        if (historyCount > 0) {
            if (content.isNotEmpty()) {
                content.append("\n")
            }
            content.append("成功上传 $historyCount 条历史记录")
        }
        // With (0, 0), or with negative counts, the up-to-date message is shown instead of empty
        // text.
        if (content.isEmpty()) {
            content.append("所有数据已是最新状态")
        }
        binding.tvContent.text = content.toString()
        binding.btnConfirm.text = "确定"
        binding.btnCancel.visibility = View.GONE
        binding.btnConfirm.setOnClickListener { dismiss() }
        setCancelable(true)
        setCanceledOnTouchOutside(true)
    }

    /**
     * 显示同步错误
     */
    fun showSyncError(errorMessage: String) {
        binding.layoutConfirm.visibility = View.VISIBLE
        binding.layoutProgress.visibility = View.GONE
        binding.tvTitle.text = "同步失败"
        binding.tvContent.text = errorMessage
        // Retry keeps whatever confirm listener is current: onConfirm, unless a result or success
        // state already replaced it with dismiss.
        binding.btnConfirm.text = "重试"
        binding.btnCancel.text = "取消"
        binding.btnCancel.visibility = View.VISIBLE
        setCancelable(true)
        setCanceledOnTouchOutside(true)
    }
}
