/*
 * Runs a video-report reason picker. It needs a nonzero "type_id", loads the reasons for that type
 * through VideoReportViewModel, and returns the picked reason to the caller as RESULT_OK.
 * ReasonsResultCollector fills the reasons list from the flow and then calls renderReasons, so the
 * list must be filled before rendering. Tapping a row finishes the screen with the reason's id and
 * text.
 */
package com.melvadex.syrotro.biz.report

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.analytics.ToastHelper
import com.gyf.immersionbar.ImmersionBar
import com.melvadex.syrotro.R
import com.melvadex.syrotro.activity2.ThemeManager
import com.melvadex.syrotro.base.BaseActivity
import com.melvadex.syrotro.data.video.ReportReason
import com.melvadex.syrotro.databinding.ActivitySelectReasonBinding
import com.melvadex.syrotro.viewmodel.VideoReportViewModel
import kotlinx.coroutines.launch
import kotlin.math.ceil

/**
 * 视频举报原因选择页
 */
class SelectReasonActivity : BaseActivity<ActivitySelectReasonBinding>() {

    /** 举报类型 ID */
    var typeId: Long = 0

    /** 举报原因列表 */
    val reasons: MutableList<ReportReason> = mutableListOf()

    /**
     * Fetched lazily, so init(this) runs when loadReportReasons first touches it.
     */
    val viewModel: VideoReportViewModel by lazy {
        ViewModelProvider(this).get(VideoReportViewModel::class.java).also { it.init(this) }
    }

    /**
     * Rounds up, so any positive dp gives at least one pixel: 0.3 × 2 = 0.6 becomes 1.
     */
    private fun dpToPx(dp: Float): Int = ceil(dp * resources.displayMetrics.density).toInt()

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.transparent)
            .navigationBarColor(R.color.layout_bg)
            .statusBarDarkFont(!ThemeManager.isNightModeActive())
            .fitsSystemWindows(false)
            .keyboardEnable(true)
            .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            .init()
    }

    override fun initBinding(): ActivitySelectReasonBinding {
        return ActivitySelectReasonBinding.inflate(layoutInflater)
    }

    /**
     * A missing or zero type id closes the screen before any request is made.
     */
    override fun initData() {
        typeId = intent.getLongExtra("type_id", 0)
        if (typeId == 0L) {
            ToastHelper.show("参数错误")
            finish()
            return
        }

        setupListeners()
        loadReportReasons()
    }

    private fun setupListeners() {
        binding.ivBack.setOnClickListener { finish() }
    }

    /**
     * Collection runs in lifecycleScope, so it is cancelled when the Activity is destroyed, and
     * results go to ReasonsResultCollector.
     */
    fun loadReportReasons() {
        lifecycleScope.launch {
            viewModel.getReportReasonList(typeId).collect(ReasonsResultCollector(this@SelectReasonActivity))
        }
    }

    /**
     * Rebuilds the rows from scratch on each call so reloads do not duplicate them; each row
     * finishes the screen with its reason, and dividers go only between rows.
     */
    internal fun renderReasons() {
        binding.llReasons.removeAllViews()
        reasons.forEachIndexed { index, reason ->
            val view = layoutInflater.inflate(R.layout.item_reason_select, binding.llReasons, false)
            view.findViewById<TextView>(R.id.tv_reason).text = reason.repReason
            view.setOnClickListener { finishWithReason(reason) }
            binding.llReasons.addView(view)

            // 分割线（非最后一项）
            if (index < reasons.size - 1) {
                val divider = View(this).apply {
                    setBackgroundColor(getColor(R.color.color_line))
                }
                val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    dpToPx(0.3f)
                )
                binding.llReasons.addView(divider, params)
            }
        }
    }

    /** 选择原因后返回结果 */
    fun finishWithReason(reason: ReportReason) {
        // The id is widened to Long; the caller reads "reason_code" and "reason_text" from the
        // result intent.
        val intent = Intent().apply {
            putExtra("reason_code", reason.id.toLong())
            putExtra("reason_text", reason.repReason)
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
