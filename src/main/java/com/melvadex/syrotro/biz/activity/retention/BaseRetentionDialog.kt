/*
 * Base for full-screen, non-cancelable retention popups. On the first show, Dialog runs onCreate.
 * onCreate asks the subclass for its view through createView, installs it, styles the window in
 * setupWindow and then calls onViewCreated. show applies the full-screen flag and size again
 * afterwards. The NewUserManager isShowed flag is shared state: it becomes true in onViewCreated
 * and false in the dismiss listener that setupWindow installs. dismiss can be called from any
 * thread and does nothing when the dialog is not showing.
 */
package com.melvadex.syrotro.biz.activity.retention

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import app.analytics.DebugLogger
import com.syrotro.utils.WindowFlagHelper
import com.melvadex.syrotro.biz.campaign.retention.newuser.NewUserManager

/**
 * 留存活动对话框基类
 * 提供通用的对话框基础功能
 */
abstract class BaseRetentionDialog(
    val activity: FragmentActivity,
    themeResId: Int = 0
) : Dialog(activity, themeResId) {
    
    /**
     * Assigned in onCreate from createView, so reading it before the dialog is first shown throws
     * UninitializedPropertyAccessException.
     */
    lateinit var contentLayout: View
    
    /**
     * 安全关闭Dialog
     */
    override fun dismiss() {
        try {
            if (isShowing) {
                // Off the main thread the dismissal is posted to the UI thread, so it happens
                // after this method returns, and an exception thrown there is not caught by this
                // block.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    super.dismiss()
                } else {
                    activity.runOnUiThread {
                        super.dismiss()
                    }
                }
            }
        } catch (e: Exception) {
            DebugLogger.errorWithTag("NewUser", "BaseRetentionDialog.dismiss error: ${e.message}")
            // If dismissal throws, the window's root view is only hidden; the dialog itself is not
            // dismissed.
            try {
                // 最后的兜底方案：强制隐藏窗口
                window?.decorView?.visibility = View.GONE
            } catch (finalException: Exception) {
                DebugLogger.errorWithTag("NewUser", "BaseRetentionDialog.dismiss force close error: ${finalException.message}")
            }
        }
    }
    
    /**
     * 子类需要实现此方法来创建内容视图
     */
    abstract fun createView(inflater: LayoutInflater, container: ViewGroup?): View
    
    /**
     * 子类可以重写此方法来处理视图创建完成后的初始化
     */
    open fun onViewCreated(view: View) {
        DebugLogger.debugWithTag("NewUser", "BaseRetentionDialog.onViewCreated: ${this::class.java.simpleName}")
        
        // 设置弹窗显示中标记
        NewUserManager.getInstance(context).isShowed = true
    }
    
    /**
     * 设置背景透明度
     */
    fun setDimAmount(amount: Float) {
        // Clamps to 0..1, so 1.5 gives full dim and -0.2 gives none; a call made before the first
        // show is replaced by the 0.7 that setupWindow sets during onCreate.
        window?.setDimAmount(amount.coerceIn(0f, 1f))
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        DebugLogger.debugWithTag("NewUser", "BaseRetentionDialog.onCreate: ${this::class.java.simpleName}")
        
        // 设置无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        
        // 创建内容视图
        val inflater = LayoutInflater.from(activity)
        // The no-title feature is requested above, before setContentView, because Android requires
        // window features to be set before content is added. A null parent means the root's own
        // layout params are not applied from a container.
        contentLayout = createView(inflater, null)
        // setupWindow runs after the content is set and onViewCreated runs last, so subclasses
        // find contentLayout inflated and the window already styled.
        setContentView(contentLayout)
        
        // 设置Window样式
        setupWindow()
        
        // 通知子类视图创建完成
        onViewCreated(contentLayout)
    }
    
    fun setupWindow() {
        window?.let { window ->
            // 设置背景透明
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            
            // 设置背景透明度
            window.setDimAmount(0.7f)
            
            // 使用WindowFlagHelper设置全屏Dialog标志
            WindowFlagHelper.setFullScreenDialog(this, true)
            
            // 设置窗口大小为全屏
            val layoutParams = window.attributes
            // Both dimensions are MATCH_PARENT so the window covers the screen; assigning the
            // attributes back is what pushes the change to the window.
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
            window.attributes = layoutParams
        }
        
        // 设置不可取消和点击外部不消失
        setCancelable(false)
        // Back and outside taps cannot close the dialog, so subclasses must call dismiss from
        // their own handlers. Setting another OnDismissListener later replaces the one below, and
        // isShowed would then no longer be cleared.
        setCanceledOnTouchOutside(false)
        
        // 设置弹窗关闭标志
        setOnDismissListener {
            // 设置弹窗显示完成标记
            NewUserManager.getInstance(context).isShowed = false
        }
    }
    
    override fun show() {
        // On the first call this triggers onCreate; the full-screen flag and MATCH_PARENT size are
        // then applied again on every show, not only at creation.
        super.show()
        // 确保全屏Dialog标志在显示时也正确设置
        window?.let { window ->
            WindowFlagHelper.setFullScreenDialog(this, true)
            window.setLayout(
                android.view.WindowManager.LayoutParams.MATCH_PARENT,
                android.view.WindowManager.LayoutParams.MATCH_PARENT
            )
            
            // 确保窗口大小为全屏
            val layoutParams = window.attributes
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
            window.attributes = layoutParams
        }
    }
}
