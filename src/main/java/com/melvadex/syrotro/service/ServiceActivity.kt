/*
 * Collects a feedback description, a category and a phone or email contact, validates them, and
 * sends them through ServiceViewModel. The category comes back from FeedBackTypeActivity through
 * the registered result launcher and is written into typeText, which validateAndSubmit later reads
 * back. Text changes drive a live character counter whose colour shifts with length. Submission
 * requires a stored login flag, then streams loading, success and error states from the view
 * model's flow, and closes the screen on success.
 */
package com.melvadex.syrotro.service

import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import com.hjq.bar.TitleBar
import com.tencent.mmkv.MMKV
import com.melvadex.syrotro.R
import com.melvadex.syrotro.activity.WebViewActivity
import com.melvadex.syrotro.base.BaseActivity
import com.melvadex.syrotro.databinding.ActivityServiceBinding
import com.melvadex.syrotro.network.NetworkResult
import com.syrotro.utils.PrefKeys
import com.melvadex.syrotro.viewmodel.ServiceViewModel
import app.analytics.ToastHelper
import kotlinx.coroutines.launch
import com.hjq.bar.OnTitleBarListener as TitleBarListener

class ServiceActivity : BaseActivity<ActivityServiceBinding>() {
    private lateinit var serviceViewModel: ServiceViewModel
    override fun initBinding(): ActivityServiceBinding {
        return ActivityServiceBinding.inflate(layoutInflater)
    }

    /**
     * Filled from the picker's result. If the result carries no data or no "name" extra, toString
     * on the null gives the text "null". Submission reads typeText rather than this field.
     */
    var feedbackType: String = ""

    override fun initData() {
        // The view model must be obtained and initialised before any listener can reach
        // submitFeedback.
        serviceViewModel = ViewModelProvider(this).get(ServiceViewModel::class.java)
        serviceViewModel.init(this)

        resetCharCount()
        setupListeners()
        setupPrivacyText()
        binding.typeLayout.setOnClickListener {
            openTypeSelector(this@ServiceActivity,it)
        }
    }


    // 私有方法，用于重置字符计数
    private fun resetCharCount() {
        updateCharCount(0)
    }

    // 私有方法，用于设置监听器
    private fun setupListeners() {
        // 标题栏监听器
        binding.titleBar.setOnTitleBarListener(object : TitleBarListener {
            override fun onLeftClick(titleBar: TitleBar) {
                finish()
            }

            override fun onRightClick(titleBar: TitleBar) {
                startActivity(Intent(this@ServiceActivity, com.melvadex.syrotro.biz.feedback.FeedBackListActivity::class.java))
            }
        })

        // 文本框变化监听器
        binding.contentInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // 无需实现
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The length counts every character, including whitespace, and a null sequence
                // counts as zero.
                val currentLength = s?.length ?: 0
                updateCharCount(currentLength)
            }

            override fun afterTextChanged(s: Editable?) {
                // 无需实现
            }
        })

        // 提交按钮监听器
        binding.submitButton.setOnClickListener {
            validateAndSubmit()
        }
    }


    private fun openTypeSelector(activity: ServiceActivity, v: View) {

        val intent = Intent(activity,FeedBackTypeActivity::class.java)
        activity.activityResultLauncher.launch(intent)
    }

    fun clearForm() {
        binding.contentInput.setText("")
        binding.contactInput.setText("")
        updateCharCount(0)
    }


    /**
     * Registered as a property initializer, so registration happens during construction, before
     * the activity starts, as the Activity Result API requires. Results other than RESULT_OK, such
     * as backing out of the picker, leave the current type unchanged.
     */
    private val activityResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == RESULT_OK) {
                val intent = it.data
                feedbackType = intent?.getStringExtra("name").toString()
                binding.typeText.setText(feedbackType)
            }
        }

    // 验证输入是否为有效的手机号或邮箱
    fun isValidContact(input: String): Boolean {
        // 手机号正则表达式（简单版，支持中国大陆手机号）
        val phonePattern = "^1[3-9]\\d{9}$"
        // 邮箱正则表达式
        val emailPattern = "^[A-Za-z0-9+_.-]+@([A-Za-z0-9.-]+\\.[A-Za-z]{2,})$"

        return phonePattern.toRegex().matches(input) ||
                emailPattern.toRegex().matches(input)
    }

    // 提交反馈到服务器
    fun submitFeedback(
        feedbackType: String,
        feedbackContent: String,
        contactInfo: String
    ) {
        // lifecycleScope cancels the collection when the activity is destroyed, so later emissions
        // are not handled by a finished screen.
        lifecycleScope.launch {
           serviceViewModel.feedback(feedbackType,feedbackContent,contactInfo).collect {
               when (it) {
                   is NetworkResult.Success -> {
                       showLoading(false)
                       ToastHelper.show("反馈内容已发送")
                       // The form is cleared before finish, but the chosen type in typeText is not
                       // reset.
                       clearForm()
                       finish()
                   }
                   is NetworkResult.Error -> {
                       showLoading(false)
                       handleError(it.exception)
                   }
                   is NetworkResult.Loading -> {
                       showLoading(true)
                   }
               }
           }
        }

    }

    // 用于设置隐私政策文本
    fun setupPrivacyText() {
        val privacyText =
            SpannableString("提交的建议将用于解决浏览器相关问题，光年浏览器将严格遵守《光年浏览器隐私政策》及相关法规")
        // The span covers the bracketed title including both brackets, which is why the closing
        // index gets +1.
        val start = privacyText.indexOf("《")
        val end = privacyText.indexOf("》") + 1
        privacyText.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebViewActivity.openUrl(this@ServiceActivity, "https://h5.example/PrivacyPolicy.html")
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.parseColor("#4A90E2") // Setting the text color to blue
                ds.isUnderlineText = false // Disabling underline
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.privacyTip.text = privacyText
        // A ClickableSpan only receives taps when the TextView uses LinkMovementMethod, and the
        // transparent highlight hides the tap background.
        binding.privacyTip.movementMethod = LinkMovementMethod.getInstance()
        binding.privacyTip.highlightColor = Color.TRANSPARENT
    }

    // 用于验证和提交
    fun validateAndSubmit() {

        // The login flag is read from the default MMKV store, and a missing flag counts as logged
        // out.
        if(!MMKV.defaultMMKV().getBoolean(PrefKeys.LoginKeys.loginKey(),false)){
            ToastHelper.show("请先登录")
            return
        }

        val description = binding.contentInput.text.toString().trim()
        val type = binding.typeText.text.toString().trim()
        val contact = binding.contactInput.text.toString().trim()

        if (description.isEmpty()) {
            ToastHelper.show("请输入问题描述")
            binding.contentInput.requestFocus()
            return
        }

        // The type has no input field to focus, so only a toast is shown; the user must open the
        // picker through typeLayout.
        if (type.isEmpty()) {
            ToastHelper.show("请选择问题类型")
            return
        }

        if (contact.isEmpty()) {
            ToastHelper.show("请输入联系方式")
            binding.contactInput.requestFocus()
            return
        }

        if (!isValidContact(contact)) {
            ToastHelper.show("请输入正确的手机号或邮箱")
            binding.contactInput.requestFocus()
            return
        }

        // 调用提交方法
        submitFeedback(type, binding.contentInput.text.toString(), binding.contactInput.text.toString())
    }


    /**
     * The 500 is only displayed; this method applies no limit. The colour steps are 450 and above
     * red, 300 to 449 orange, and below 300 the default, so 320 characters shows orange.
     */
    fun updateCharCount(count: Int) {
        binding.countText.text = "$count/500"
        when {
            count >= 450 -> binding.countText.setTextColor(resources.getColor(android.R.color.holo_red_light))
            count >= 300 -> binding.countText.setTextColor(resources.getColor(android.R.color.holo_orange_light))
            else -> binding.countText.setTextColor(resources.getColor(R.color.text2_color))
        }
    }


}
