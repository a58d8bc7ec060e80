/*
 * Shows the day-2 second retention dialog as a fully transparent overlay that hands off to
 * Day2Step3Dialog. The hand-off happens on any tap or automatically after 2500 ms. When the dialog
 * window sits below the status bar, both the top overlay area and the middle content are offset by
 * 168dp minus the status-bar height. delayJob is shared by three paths: the timer, the tap handler
 * and a detach listener, which cancels the timer once the view leaves its window. Showing the page
 * also reports an event and sets webStepPending on NewUserManager.
 */
package com.melvadex.syrotro.biz.activity.retention

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.syrotro.utils.DeviceInfoUtils
import com.melvadex.syrotro.activity2.DisplayUtils
import app.analytics.DebugLogger
import com.melvadex.syrotro.R
import com.melvadex.syrotro.biz.campaign.retention.newuser.NewUserManager
import com.melvadex.syrotro.common.datareport.DataReport
import com.melvadex.syrotro.common.datareport.ReportEvent
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Day2 Step2Dialog
 * 新人第2天第2个弹框，2.5秒后自动进入第3步
 * 显示在状态栏下方时，TopLayout区域留出，中部内容向下偏移
 */
class Day2Step2Dialog(activity: FragmentActivity) : BaseRetentionDialog(activity, 0) {

    /**
     * Only assigned when isBelowStatusBar() is true. Otherwise it stays uninitialized, and reading
     * it would throw.
     */
    lateinit var topLayout: View
    lateinit var middleLayout: View
    /**
     * Assigned in onViewCreated. advanceToStep3 cancels it, so advanceToStep3 must not run before
     * onViewCreated has launched the timer.
     */
    lateinit var delayJob: Job
    var step: Int = 0

    /**
     * Width in px of the video page's reward view that this step points at, handed over before show().
     */
    var progress: Int = 0
        private set

    fun setProgress(progress: Int) {
        this.progress = progress
    }



    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.dialog_day2_step2, container, false)
    }


    /**
     * 跳转到第三步
     */
    private fun advanceToStep3() {
        // When the timer itself calls this, cancelling delayJob cancels the running coroutine. No
        // suspension point follows, though, so Step3 is still created and shown.
        dismiss()

        // 显示第三步对话框
        delayJob.cancel()
        // A new Step3 instance is created on every call.
        val step3Dialog = Day2Step3Dialog(activity)
        step3Dialog.show()
    }


    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        DebugLogger.debugWithTag("NewUser", "Day2Step2Dialog.onViewCreated")
        
        // 设置背景完全透明
        setDimAmount(0f)
        
        // 检查是否在状态栏下方，如果是则调整名为 TopLayout 的 View 高度为168dp减去状态栏高度，并且将中部文本布局向下偏移
        if (isBelowStatusBar()) {
            // 获取 topLayout View
            topLayout = view.findViewById(R.id.overlay_background)


            // 设置 TopLayout 高度为168dp（减去当前状态栏高度）
            val targetHeightPx = DisplayUtils.dp2px(activity, 168f)
            val statusBarHeightPx = DisplayUtils.getStatusBarHeight(activity)
            val topLayoutParams = topLayout.layoutParams
            // For example, if 168dp converts to 504px and the status bar is 72px, the top area
            // becomes 432px tall and the middle content gets a 432px top margin.
            topLayoutParams.height = targetHeightPx - statusBarHeightPx
            topLayout.layoutParams = topLayoutParams

            // 将中部文本布局向下偏移与 topLayout 相同的高度
            middleLayout = view.findViewById(R.id.middle_content)
            // The cast requires middle_content's parent to be a ConstraintLayout. Otherwise it
            // throws ClassCastException.
            val middleLayoutParams = middleLayout.layoutParams as ConstraintLayout.LayoutParams

            
            middleLayoutParams.topMargin = targetHeightPx - statusBarHeightPx
            middleLayout.layoutParams = middleLayoutParams
        }
        
        // 整个界面可点击，点击后进入下一步
        view.setOnClickListener {
            advanceToStep3()
        }
        
        // 启动2.5秒延迟，自动跳转到下一步
        delayJob = MainScope().launch {
            DebugLogger.debugWithTag("NewUser", "Day1Step2Dialog: 延迟2500ms后自动跳转")
            delay(2500)
            advanceToStep3()
        }
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}
            // Stops a pending auto-advance if the dialog leaves the window some other way, so
            // Step3 won't appear afterwards.
            override fun onViewDetachedFromWindow(v: View) {
                delayJob.cancel()
            }
        })

        val event = ReportEvent("newUserActivity")
        event.params.put("deviceId", DeviceInfoUtils.getDeviceId(activity))
        event.params.put("type", "newuser_three_sd_thrid_page")
        DataReport.reportEvent(event)
        // The singleton flag is set every time this view is created, whether or not the user
        // proceeds.
        NewUserManager.getInstance(activity).webStepPending = true;

    }
    
    /**
     * 判断弹窗是否显示在状态栏下方
     * 原理：如果弹窗的顶部y坐标大于0，说明弹窗不是全屏显示，而是在状态栏下方
     */
    fun isBelowStatusBar(): Boolean {
        // Any exception while reading the window position is logged and treated as false, which
        // leaves the layout unadjusted.
        return try {
            val windowView = window?.decorView
            if (windowView != null) {
                val location = IntArray(2)
                windowView.getLocationInWindow(location)
                // Index 1 of getLocationInWindow is the y coordinate. Any value above 0 counts as
                // being below the status bar.
                val topY = location[1]
                // 如果顶部y坐标大于0，说明弹窗不是全屏显示
                topY > 0
            } else {
                // No window or decor view means no offset is applied.
                false
            }
        } catch (e: Exception) {
            DebugLogger.errorWithTag("NewUser", "Day2Step2Dialog.isDisplayedBelowStatusBar error: ${e.message}")
            false
        }
    }
}
