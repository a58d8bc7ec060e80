/*
 * Screen where the user ticks the agreement checkbox and taps the button to call
 * LoginViewModel.outcode, whose result stream is handled by OutcodeResultCollector. The checkbox
 * writes the agreed flag, and that collector reads it when a reply arrives. ToggleEventBus notices
 * are collected in the lifecycle scope, so a true value shows the cancel dialog.
 */
package com.melvadex.syrotro.activity

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.melvadex.syrotro.R
import com.syrotro.utils.InputUtils
import com.syrotro.utils.ToggleEventBus
import com.melvadex.syrotro.base.BaseActivity
import com.melvadex.syrotro.databinding.ActivityOutphoneBinding
import com.melvadex.syrotro.viewmodel.LoginViewModel
import kotlinx.coroutines.launch
import unnamed.OutPhoneDialog

class OutPhoneActivity : BaseActivity<ActivityOutphoneBinding>() {

    lateinit var loginViewModel: LoginViewModel
    /**
     * Read by OutcodeResultCollector at reply time, not at tap time, so unticking while a request
     * runs changes the outcome.
     */
    var agreed = false // 用户是否同意协议

    override fun initBinding(): ActivityOutphoneBinding =
        ActivityOutphoneBinding.inflate(layoutInflater)

    override fun initData() {
        loginViewModel = ViewModelProvider(this)[LoginViewModel::class.java]
        loginViewModel.init(this)
        setupButtons()
        setupClicks()

        // This collection lasts until the lifecycle scope is cancelled when the activity is
        // destroyed.
        lifecycleScope.launch {
            ToggleEventBus.flow.collect(NoticeCollector(this@OutPhoneActivity))
        }
    }

    private fun setupButtons() {
        // 勾选状态变化时更新确认按钮
        binding.radio.setOnCheckedChangeListener { _, isChecked ->
            agreed = isChecked
            binding.button.isEnabled = agreed
            binding.button.setBackgroundResource(
                if (agreed) R.drawable.btn_confirm_bg else R.drawable.btn_disable_bg
            )
        }
    }

    private fun setupClicks() {
        // 点击文字区域 → 切换 checkbox
        binding.text1.setOnClickListener {
            // Setting isChecked fires the change listener above, so the flag and button stay in
            // step.
            binding.radio.isChecked = !binding.radio.isChecked
        }

        binding.button.setOnClickListener {
            // Each tap calls outcode again and starts another collector.
            lifecycleScope.launch {
                loginViewModel.outcode()
                    .collect(OutcodeResultCollector(this@OutPhoneActivity))
            }
        }

        InputUtils.setTitleBarClickListener(binding.finish) {
            finish()
        }

        // 用户协议点击事件
        binding.xieyi.setOnClickListener {
            WebViewActivity.openUrl(this, "https://h5.app.example/UserAgreement.html")
        }
    }

    fun showCancelDialog() {
        val dialog = OutPhoneDialog(this@OutPhoneActivity)
        dialog.setOnConfirm {
            dismissDialog(dialog)
        }
        dialog.show()
    }

    private fun dismissDialog(dialog: OutPhoneDialog){
        dialog.dismiss()
    }
}
