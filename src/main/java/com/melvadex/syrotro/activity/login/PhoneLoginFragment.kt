/*
 * Shows a phone-number login screen that sends an SMS code once the user has agreed to the user
 * agreement and privacy policy. initData creates the view model and wires the agreement checkbox,
 * the confirm button and a clickable agreement text. The protocolAgreed flag is set by the
 * checkbox listeners and read on confirm. With agreement given and an 11-character number,
 * sendSmsCode collects the view model's sendSms flow into an SmsCollector. Without agreement, a
 * dialog asks for it first, then ticks the checkbox and continues the same send.
 */
package com.melvadex.syrotro.activity.login

import android.graphics.Color
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import com.syrotro.utils.InputUtils
import com.melvadex.syrotro.R
import com.melvadex.syrotro.activity.WebViewActivity
import com.melvadex.syrotro.base.BaseFragment
import com.melvadex.syrotro.databinding.FragmentPhoneLoginBinding
import com.melvadex.syrotro.dialog.ConfirmDialog
import com.melvadex.syrotro.viewmodel.LoginViewModel
import app.analytics.ToastHelper
import kotlinx.coroutines.launch

class PhoneLoginFragment : BaseFragment<FragmentPhoneLoginBinding>() {

   /**
    * Collection runs in the view lifecycle scope, so it is cancelled when the fragment's view is
    * destroyed; each result goes to SmsCollector along with the phone number.
    */
   private fun sendSmsCode(phone: String) {
        viewLifecycleOwner.lifecycleScope.launch {
            loginViewModel.sendSms(phone).collect(SmsCollector(this@PhoneLoginFragment, phone))
        }
    }

    /**
     * Mirrors binding.radio's checked state through the listener in setupListeners.
     */
    private var protocolAgreed = false
    private lateinit var loginViewModel: LoginViewModel

    /**
     * Falls back to 0 when there are no arguments or the "arg_mode" key is absent, matching
     * newInstance's default.
     */
    private val currentMode get() = arguments?.getInt("arg_mode", 0) ?: 0

    override fun initBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentPhoneLoginBinding {
        return FragmentPhoneLoginBinding.inflate(inflater, container, false)
    }

    override fun initData() {
        // Created and initialised before any listener that can reach sendSmsCode is attached.
        loginViewModel = ViewModelProvider(this)[LoginViewModel::class.java]
        loginViewModel.init(requireContext())

        setupListeners()
        InputUtils.setTitleBarClickListener(binding.finish) {
            requireActivity().finish()
        }

        binding.radioLayout.setOnClickListener {
            // Toggling the radio also fires the checked-change listener from setupListeners, so
            // protocolAgreed is set twice to the same value.
            binding.radio.isChecked = !binding.radio.isChecked
            protocolAgreed = binding.radio.isChecked
        }

        binding.btnConfirm.setOnClickListener {
            if (protocolAgreed) {
                val phone = binding.etPhone.text.toString()
                // Only the length is checked here; the leading "1" rule is applied by the text
                // watcher that enables this button.
                if (phone.length == 11) {
                    sendSmsCode(phone)
                } else {
                    ToastHelper.show("请输入正确的手机号")
                }

            } else {
                showProtocolDialog()
            }
        }

        setupSimpleAgreementText()
    }


    companion object Factory {
        fun newInstance(mode: Int = 0) = PhoneLoginFragment().apply {
            arguments = bundleOf("arg_mode" to mode)
        }
    }

    private fun setupListeners() {
        binding.radio.setOnCheckedChangeListener { _, isChecked ->
            protocolAgreed = isChecked
        }

        binding.etPhone.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: android.text.Editable?) {
                val phone = s.toString()
                // A "1" followed by ten digits enables confirm, while a 10-character input or one
                // starting with "2" disables it.
                val isValid = phone.length == 11 && phone.startsWith("1")
                binding.btnConfirm.isEnabled = isValid
                binding.btnConfirm.setBackgroundResource(R.drawable.btn_confirm_bg)
            }
        })
    }

    private fun setupSimpleAgreementText() {
        var protocolPrefix = "已阅读并同意"
        val protocolAgreement =  "《用户协议》"
        var protocolAnd = "和"
        val protocolPrivacy = "《隐私政策》"

        val fullText = protocolPrefix + protocolAgreement + protocolAnd + protocolPrivacy
        val spannableString = SpannableString(fullText)

        val userAgreementSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebViewActivity.openUrl(
                    requireContext(),
                    "https://h5.example/UserAgreement.html"
                )
            }
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.parseColor("#4A90E2")
                ds.isUnderlineText = false
            }
        }

        val privacySpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebViewActivity.openUrl(
                    requireContext(),
                    "https://h5.example/PrivacyPolicy.html"
                )
            }
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color =Color.parseColor("#4A90E2")
                ds.isUnderlineText = false
            }
        }

        // Offsets are built from the piece lengths, so each span covers exactly its bracketed
        // title: 6 + 6 + 1 + 6 characters give the agreement span [6, 12) and the privacy span
        // [13, 19) of a 19-character text.
        val userAgreementStart = protocolPrefix.length
        val userAgreementEnd = userAgreementStart + protocolAgreement.length
        val privacyStart = userAgreementEnd + protocolAnd.length
        val privacyEnd = privacyStart + protocolPrivacy.length

        spannableString.setSpan(
            userAgreementSpan,
            userAgreementStart,
            userAgreementEnd,
            SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            privacySpan,
            privacyStart,
            privacyEnd,
            SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        binding.text.text = spannableString
        // Taps reach the ClickableSpans only through this movement method; the transparent
        // highlight hides the tap highlight.
        binding.text.movementMethod = LinkMovementMethod.getInstance()
        binding.text.highlightColor = Color.TRANSPARENT
    }

    private fun showProtocolDialog() {
        val dialog = ConfirmDialog(
            requireContext(),
            "温馨提示",
            "请阅读并同意《用户协议》和《隐私政策》",
            "同意并继续",
            "不同意"
        )

        dialog.setOnConfirm {
            // Checking the radio fires the checked-change listener, which sets protocolAgreed, so
            // later confirm taps skip this dialog.
            binding.radio.isChecked = true
            val phone = binding.etPhone.text.toString()
            if (phone.length == 11) {
                sendSmsCode(phone)
            } else {
                ToastHelper.show("请输入正确的手机号")
            }
        }

        // Declining leaves protocolAgreed false, so the next confirm shows this dialog again.
        dialog.setOnCancel {
        }

        dialog.show()
    }

}
