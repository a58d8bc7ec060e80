/*
 * Runs the second Day1 retention step: it inflates its layout, loads a drawable into the chi
 * ImageView with Glide, and moves on to Day1Step3Dialog. It moves on either when the root view is
 * tapped or 2.5 seconds after the view is created. The timer is a MainScope coroutine whose Job is
 * kept in delayJob. That job is cancelled when the view detaches or when goNext runs. reward is
 * passed to the next step unchanged.
 */
package com.melvadex.syrotro.biz.activity.retention

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.melvadex.syrotro.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.analytics.DebugLogger

/**
 * 留存引导 - Day1 步骤2。
 */
class Day1Step2Dialog(
    activity: FragmentActivity,
    private val reward: Boolean = false
) : BaseRetentionDialog(activity) {

    /**
     * Assigned in onViewCreated. goNext reads it, so goNext must not run before onViewCreated;
     * both of its callers are set up there.
     */
    lateinit var delayJob: Job

    override fun createView(inflater: LayoutInflater, group: ViewGroup?): View =
        inflater.inflate(R.layout.dialog_day1_step2, group, false)

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        DebugLogger.debugWithTag("NewUser", "Day1Step2Dialog.onViewCreated")

        view.setOnClickListener {
            DebugLogger.debugWithTag("NewUser", "Day1Step2Dialog: view点击")
            goNext()
        }

        // Runs on the main thread. After 2500 ms it calls goNext, unless a tap or a detach has
        // cancelled it first.
        delayJob = MainScope().launch {
            DebugLogger.debugWithTag("NewUser", "Day1Step2Dialog: 延迟2500ms后自动跳转")
            delay(2_500)
            goNext()
        }
        // Cancels the pending auto-advance so it cannot open step 3 after this dialog's view has
        // left the window.
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}
            override fun onViewDetachedFromWindow(v: View) {
                delayJob.cancel()
            }
        })

        Glide.with(activity)
            .load(R.drawable.task_1_2)
            .into(view.findViewById<ImageView>(R.id.chi))
    }

    private fun goNext() {
        DebugLogger.debugWithTag("NewUser", "Day1Step2Dialog.next: 显示Day1Step3Dialog")
        dismiss()
        // When goNext was reached by a tap, this stops the timer from calling goNext a second
        // time.
        delayJob.cancel()
        Day1Step3Dialog(activity, reward).show()
    }
}
