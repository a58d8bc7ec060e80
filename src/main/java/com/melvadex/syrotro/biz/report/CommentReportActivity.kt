/*
 * Runs the comment-report screen. It reads a nonzero comment id from the launching intent, builds
 * a radio list of seven fixed reasons with dividers, and enables submit only once a reason is
 * picked; for code 7 it also needs non-blank typed text. Submitting sends the id, code and content
 * through CommentViewModel.reportComment inside lifecycleScope. Success swaps the form for the
 * result layout and turns the button into a close button through isSubmitted, while an error
 * re-enables the button and shows a toast. reasonCode and isSubmitted are the state shared by the
 * listeners, updateSubmitEnabled and submitReport.
 */
package com.melvadex.syrotro.biz.report

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RadioButton
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.analytics.ToastHelper
import com.gyf.immersionbar.ImmersionBar
import com.melvadex.syrotro.R
import com.melvadex.syrotro.activity2.ThemeManager
import com.melvadex.syrotro.base.BaseActivity
import com.melvadex.syrotro.databinding.ActivityCommentReportBinding
import com.melvadex.syrotro.network.NetworkResult
import com.melvadex.syrotro.viewmodel.CommentViewModel
import kotlinx.coroutines.launch

/**
 * 评论举报页
 */
class CommentReportActivity : BaseActivity<ActivityCommentReportBinding>() {

    /** 评论 ID */
    var commentId: Long = 0

    /** 已选中举报原因 code */
    var reasonCode: Long = 0

    /** 是否已提交成功 */
    var isSubmitted: Boolean = false

    /**
     * Lazy, so the ViewModel is fetched and init(this) runs on first access within this Activity
     * instance; after a configuration change the provider can hand back the retained ViewModel,
     * which is then initialised again with the new Activity.
     */
    val viewModel: CommentViewModel by lazy {
        ViewModelProvider(this).get(CommentViewModel::class.java).also { it.init(this) }
    }

    /** 举报原因列表 */
    val reasons = listOf(
        ReportReason(1, "涉嫌色情"),
        ReportReason(2, "营销广告"),
        ReportReason(3, "恶意谩骂"),
        ReportReason(4, "违法信息"),
        ReportReason(5, "虚假诈言"),
        ReportReason(6, "不想看到此评论"),
        ReportReason(7, "其他")
    )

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

    override fun initBinding(): ActivityCommentReportBinding {
        return ActivityCommentReportBinding.inflate(layoutInflater)
    }

    /**
     * getLongExtra falls back to 0, so a missing or zero id closes the screen before any views are
     * built or listeners registered.
     */
    override fun initData() {
        commentId = intent.getLongExtra("comment_id", 0)
        if (commentId == 0L) {
            ToastHelper.show("参数错误")
            finish()
            return
        }

        showHeader()
        setupListeners()
    }

    private fun showHeader() {
        binding.tvTitle.text = "评论举报"
        buildReasonList()
    }

    /**
     * Puts the screen into form mode by clearing isSubmitted, showing the form, hiding the result
     * and disabling submit; removeAllViews first keeps repeated calls from duplicating rows.
     * reasonCode is not reset here.
     */
    fun buildReasonList() {
        isSubmitted = false
        binding.llReportForm.visibility = View.VISIBLE
        binding.reportResultLayout.reportResultLayout.visibility = View.GONE
        binding.btnSubmit.text = "提交"
        binding.btnSubmit.isEnabled = false

        binding.rgReportReasons.removeAllViews()
        reasons.forEachIndexed { index, reason ->
            // 动态创建 RadioButton
            val rb = RadioButton(this).apply {
                // A unique id lets the RadioGroup track the checked button; the change listener
                // turns that id back into a reason through the tag.
                id = View.generateViewId()
                text = reason.text
                // The code is stored as a string, so the listener must compare against
                // code.toString().
                tag = reason.code.toString()
                textSize = 14f
                setTextColor(getColor(R.color.text_color))
                setPadding(dpToPxInt(16), dpToPxInt(12), dpToPxInt(16), dpToPxInt(12))
                // Removes the default radio circle; the selector drawable is drawn on the end side
                // instead.
                buttonDrawable = null
                setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null, null,
                    getDrawable(R.drawable.radio_button_selector),
                    null
                )
                compoundDrawablePadding = dpToPxInt(12)
                background = null
            }
            val rbParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            binding.rgReportReasons.addView(rb, rbParams)

            // 分割线（非最后一项）
            if (index < reasons.size - 1) {
                val divider = View(this).apply {
                    setBackgroundColor(getColor(R.color.color_line))
                }
                // 0.3dp truncates to 0 at common densities (for example 0.3 × 3 = 0.9 → 0), so
                // coerceAtLeast keeps the line one pixel tall.
                val divParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    dpToPx(0.3f).coerceAtLeast(1)
                )
                binding.rgReportReasons.addView(divider, divParams)
            }
        }
    }

    /**
     * Truncates toward zero: 0.3f at density 2.75 gives 0.825, which becomes 0.
     */
    fun dpToPx(dp: Float): Int =
        (dp * resources.displayMetrics.density).toInt()

    /**
     * Same truncation for whole dp values: 16 at density 2.75 gives 44.
     */
    fun dpToPxInt(dp: Int): Int =
        (dp * resources.displayMetrics.density).toInt()

    private fun setupListeners() {
        binding.ivBack.setOnClickListener { finish() }

        // 选择原因
        binding.rgReportReasons.setOnCheckedChangeListener { _, checkedId ->
            val selected = reasons.find { it.code.toString() == binding.root.findViewById<RadioButton>(checkedId)?.tag }
            // The checked button is looked up under binding.root and its tag matched to a reason
            // code; no match (including checkedId -1 when the check is cleared) leaves 0, which
            // keeps submit disabled.
            reasonCode = selected?.code ?: 0

            // 显示/隐藏"其他"输入框
            if (reasonCode == 7L) {
                // Only code 7 shows the free-text box.
                binding.llOtherInput.visibility = View.VISIBLE
            } else {
                binding.llOtherInput.visibility = View.GONE
            }
            updateSubmitEnabled()
        }

        // 其他输入框字数统计
        binding.etOtherReason.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // Submit availability is recomputed on every edit because code 7 depends on the typed
            // text.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val len = s?.length ?: 0
                binding.tvCharCount.text = "$len/200"
                updateSubmitEnabled()
            }
            override fun afterTextChanged(s: android.text.Editable?) {}
        })

        // 提交
        binding.btnSubmit.setOnClickListener {
            // The same button both submits and closes; showSuccessState sets isSubmitted and
            // relabels it.
            if (isSubmitted) {
                // 完成按钮
                finish()
            } else {
                submitReport()
            }
        }
    }

    /**
     * Code 7 needs text that is non-empty after trimming, so "   " keeps the button off; any other
     * code needs only a value above 0.
     */
    fun updateSubmitEnabled() {
        if (reasonCode == 7L) {
            binding.btnSubmit.isEnabled = binding.etOtherReason.text.toString().trim().isNotEmpty()
        } else {
            binding.btnSubmit.isEnabled = reasonCode > 0
        }
    }

    fun submitReport() {
        // Preset reasons send their own label as content, while code 7 sends the trimmed input; an
        // unknown code yields "", which the empty check below stops.
        val content = if (reasonCode != 7L) {
            reasons.find { it.code == reasonCode }?.text ?: ""
        } else {
            binding.etOtherReason.text.toString().trim()
        }

        if (content.isEmpty()) {
            ToastHelper.show("请填写举报内容")
            return
        }

        // Disabled while the request runs so it cannot be sent twice; only an Error re-enables it,
        // and other results such as in-progress states are ignored.
        binding.btnSubmit.isEnabled = false
        lifecycleScope.launch {
            viewModel.reportComment(commentId, reasonCode, content).collect { result ->
                when (result) {
                    is NetworkResult.Success -> {
                        showSuccessState()
                    }
                    is NetworkResult.Error -> {
                        binding.btnSubmit.isEnabled = true
                        ToastHelper.show(result.exception.message ?: "提交失败")
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Switches to the result view and re-enables the button, which the click listener now treats
     * as a close action.
     */
    fun showSuccessState() {
        isSubmitted = true
        binding.llReportForm.visibility = View.GONE
        binding.reportResultLayout.reportResultLayout.visibility = View.VISIBLE
        binding.btnSubmit.text = "完成"
        binding.btnSubmit.isEnabled = true
    }

    /** 举报原因数据类 */
    data class ReportReason(val code: Long, val text: String)

    companion object {
        /**
         * Passes the id under "comment_id", the key initData reads; a 0 id makes the screen close
         * immediately.
         */
        fun start(context: Context, commentId: Long) {
            val intent = Intent(context, CommentReportActivity::class.java).apply {
                putExtra("comment_id", commentId)
            }
            context.startActivity(intent)
        }
    }
}
