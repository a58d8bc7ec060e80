/*
 * Drives a phone-number login screen: the user enters an 11-digit number, accepts the agreement,
 * and an SMS code is requested through LoginViewModel. A successful request opens
 * VerificationCodeActivity with the phone, an id and webViewLink. agreementChecked is shared state
 * that mirrors the agreement radio and decides whether the confirm button sends the code or opens
 * the agreement dialog. AppSession is registered in initData, checked in onResume so a logged-in
 * session closes this screen, and cleared in onDestroy.
 */
package com.melvadex.syrotro.activity.login

import android.graphics.Color
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import android.content.Intent

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.melvadex.syrotro.R
import com.melvadex.syrotro.activity.WebViewActivity
import com.melvadex.syrotro.base.BaseActivity
import com.melvadex.syrotro.databinding.ActivityPhoneLoginBinding
import com.melvadex.syrotro.dialog.ConfirmDialog
import com.melvadex.syrotro.network.NetworkResult
import com.syrotro.utils.InputUtils
import com.melvadex.syrotro.viewmodel.LoginViewModel

import app.analytics.ToastHelper

import com.melvadex.syrotro.activity.login.AppSession

import kotlinx.coroutines.launch

class PhoneLoginActivity : BaseActivity<ActivityPhoneLoginBinding>() {

    private lateinit var loginViewModel: LoginViewModel
    /**
     * Follows binding.radio through its checked-change listener, so every path that changes the
     * radio, including the dialog's confirm action, also updates this flag.
     */
    private var agreementChecked = false
    /**
     * Read from the launching intent in initData and passed unchanged to VerificationCodeActivity;
     * it stays null when the extra is absent.
     */
    private var webViewLink: String? = null

    companion object {}

    override fun initBinding(): ActivityPhoneLoginBinding {
        return ActivityPhoneLoginBinding.inflate(layoutInflater)
    }

    override fun initData() {
        // 初始化ViewModel
        loginViewModel = ViewModelProvider(this)[LoginViewModel::class.java]
        // Runs right after the ViewModel is obtained, so it comes before any sendSms call made
        // from the listeners below.
        loginViewModel.init(this)

        // 注册会话监听
        AppSession.register(this)

        // 获取webViewLink值
        webViewLink = intent.getStringExtra("webViewLink")

        // 调试日志：检查传递过来的参数
        Log.d("PhoneLogin", "=== PhoneLoginActivity Started ===")
        Log.d("PhoneLogin", "fromPage: ${AppSession.getFromPage()}")
        Log.d("PhoneLogin", "Intent extras: ${intent.extras?.keySet()?.joinToString()}")

        // Installs the radio and phone-field listeners before the click handlers that rely on
        // agreementChecked.
        setupListeners()

        // 设置标题栏返回按钮
        InputUtils.setTitleBarClickListener(binding.finish) { finish() }

        // 设置协议勾选框点击事件
        binding.radioLayout.setOnClickListener {
            // Toggling the radio also fires the listener from setupListeners, so the next line
            // writes the value that listener already stored.
            binding.radio.isChecked = !binding.radio.isChecked
            agreementChecked = binding.radio.isChecked
        }

        // 设置确认按钮点击事件
        binding.btnConfirm.setOnClickListener {
            // Only the length is checked here; the text watcher additionally needs a leading "1"
            // before it enables the button.
            if (agreementChecked) {
                val phone = binding.etPhone.text.toString()
                if (phone.length == 11) {
                    sendSmsCode(phone)
                } else {
                    ToastHelper.show("请输入正确的手机号")
                }
            } else {
                // Without agreement, the dialog offers to accept it and then send the code in one
                // step.
                showAgreementDialog()
            }
        }

        // 设置简单的完整文字链接
        setupSimpleAgreementText()
    }

    /**
     * Clears the session registered in initData, so the two calls form a pair over this activity's
     * lifetime.
     */
    override fun onDestroy() {
        super.onDestroy()
        // 清理会话
        AppSession.clear()
    }

    override fun onPause() {
        super.onPause()
        // 页面离开时关闭键盘
        InputUtils.hideKeyboard(this, binding.etPhone)
    }

    override fun onResume() {
        super.onResume()
        // 检查用户是否已经登录
        if (AppSession.isLoggedIn()) {
            Log.d("PhoneLogin", "User already logged in, finishing PhoneLoginActivity")
            finish()
        }
    }

    /**
     * Returning false keeps the new-user popup off this screen.
     */
    override fun shouldCheckNewUserPopup(): Boolean {
        // 登录页面不显示新人弹窗
        return false
    }

    private fun setupListeners() {
        // 监听协议勾选状态变化
        binding.radio.setOnCheckedChangeListener { _, isChecked ->
            agreementChecked = isChecked
        }

        // 监听手机号输入变化
        binding.etPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val phone = s.toString()
                // For example "12345678901" has 11 characters and starts with 1, so the button is
                // enabled; "22345678901" or a 10-digit entry disables it.
                val isValid = phone.length == 11 && phone.startsWith("1")
                binding.btnConfirm.isEnabled = isValid
                // The same drawable is reapplied on every edit, whatever the validity result.
                binding.btnConfirm.setBackgroundResource(R.drawable.btn_confirm_bg)
            }
        })
    }

    /**
     * 发送短信验证码
     */
    private fun sendSmsCode(phone: String) {
        lifecycleScope.launch {
            // Loading shows the spinner; Success hides it, opens the verification screen and shows
            // a toast; Error hides it and passes the exception to handleError. Collection runs in
            // lifecycleScope, so it stops when the activity is destroyed.
            loginViewModel.sendSms(phone).collect { result ->
                when (result) {
                    is NetworkResult.Success -> {
                        showLoading(false)
                        // 跳转到验证码输入页面
                        val intent = Intent(this@PhoneLoginActivity, VerificationCodeActivity::class.java)
                        intent.putExtra("phone", phone)
                        // 传递id
                        val id = getIntent().getIntExtra("id", 0)
                        intent.putExtra("id", id)
                        // 传递webViewLink值
                        intent.putExtra("webViewLink", webViewLink)
                        Log.d("PhoneLoginActivity", "Passing to VerificationCode: id=$id, webViewLink=$webViewLink")
                        startActivity(intent)
                        ToastHelper.show("验证码已发送")
                    }
                    is NetworkResult.Error -> {
                        showLoading(false)
                        handleError(result.exception)
                    }
                    is NetworkResult.Loading -> {
                        showLoading(true)
                    }
                }
            }
        }
    }


    /**
     * 设置简单的完整文字链接
     */
    private fun setupSimpleAgreementText() {
        // The prefix has 6 characters, so the user-agreement title covers indices 6 to 12 (end
        // exclusive), "和" is at 12, and the privacy title covers 13 to 19 in a 19-character
        // string.
        val fullText = "已阅读并同意《用户协议》和《隐私政策》"
        val spannableString = SpannableString(fullText)
        
        // The spans below add 6 to these starts, which matches the bracketed title lengths. If the
        // text is edited so a title no longer matches, indexOf returns -1 and setSpan throws.
        val userAgreementStart = fullText.indexOf("《用户协议》")
        val privacyPolicyStart = fullText.indexOf("《隐私政策》")
        
        // 设置用户协议链接
        val userAgreementSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebViewActivity.openUrl(this@PhoneLoginActivity, "https://h5.app.example/UserAgreement.html")
            }
            
            // Draws the link in blue with no underline, replacing the default link style.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.parseColor("#4A90E2")
                ds.isUnderlineText = false
            }
        }
        
        // 设置隐私政策链接
        val privacyPolicySpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebViewActivity.openUrl(this@PhoneLoginActivity, "https://h5.app.example/PrivacyPolicy.html")
            }
            
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.parseColor("#4A90E2")
                ds.isUnderlineText = false
            }
        }
        
        // 应用链接样式
        spannableString.setSpan(userAgreementSpan, userAgreementStart, userAgreementStart + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(privacyPolicySpan, privacyPolicyStart, privacyPolicyStart + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        
        binding.text.text = spannableString
        // ClickableSpan.onClick only fires when LinkMovementMethod is set; the transparent
        // highlight hides the tint shown when a link is pressed.
        binding.text.movementMethod = LinkMovementMethod.getInstance()
        binding.text.highlightColor = Color.TRANSPARENT
    }
    
    /**
     * 显示协议确认弹窗（同意/不同意）
     */
    private fun showAgreementDialog() {
        // Builds the same linked text as setupSimpleAgreementText and passes it to the dialog as
        // message, next to the plain content string.
        val fullText = "已阅读并同意《用户协议》和《隐私政策》"
        val spannableString = SpannableString(fullText)

        val userAgreementStart = fullText.indexOf("《用户协议》")
        val privacyPolicyStart = fullText.indexOf("《隐私政策》")

        // 创建用户协议链接点击事件
        val userAgreementSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebViewActivity.openUrl(this@PhoneLoginActivity, "https://h5.app.example/UserAgreement.html")
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.parseColor("#4A90E2")
                ds.isUnderlineText = false
            }
        }

        // 创建隐私政策链接点击事件
        val privacyPolicySpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebViewActivity.openUrl(this@PhoneLoginActivity, "https://h5.app.example/PrivacyPolicy.html")
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.parseColor("#4A90E2")
                ds.isUnderlineText = false
            }
        }

        // 应用链接样式
        spannableString.setSpan(userAgreementSpan, userAgreementStart, userAgreementStart + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(privacyPolicySpan, privacyPolicyStart, privacyPolicyStart + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // showCancel is false, so the empty cancel handler below may never be reached from the
        // dialog.
        val dialog = ConfirmDialog(
            context = this,
            title = "温馨提示",
            content = "请阅读并同意《用户协议》和《隐私政策》",
            confirmText = "同意并继续",
            cancelText = "不同意",
            showCancel = false,
            message = spannableString
        ).apply {
            // 点击同意后勾选协议并发送验证码
            setOnConfirm {
                // Checking the radio fires its listener and sets agreementChecked, so later button
                // taps skip this dialog. The phone check below repeats the button's length rule.
                binding.radio.isChecked = true
                val phone = binding.etPhone.text.toString()
                if (phone.length == 11) {
                    sendSmsCode(phone)
                } else {
                    ToastHelper.show("请输入正确的手机号")
                }
            }
            // 点击不同意后不做任何操作
            setOnCancel { }
        }
        dialog.show()
    }


}
