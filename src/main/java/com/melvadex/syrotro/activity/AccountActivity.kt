/*
 * Shows the signed-in phone number from the default MMKV store under LoginKeys.phoneKey() with its
 * middle digits masked, and opens OutPhoneActivity from the second row.
 */
package com.melvadex.syrotro.activity

import android.content.Intent
import androidx.core.view.isVisible
import com.tencent.mmkv.MMKV
import com.melvadex.syrotro.base.BaseActivity
import com.melvadex.syrotro.databinding.ActivityAccountBinding
import com.syrotro.utils.PrefKeys.LoginKeys
import com.syrotro.utils.ToastUtils
import com.syrotro.utils.setTitleBarClickListener

class AccountActivity : BaseActivity<ActivityAccountBinding>() {
    override fun initBinding(): ActivityAccountBinding {
        return ActivityAccountBinding.inflate(layoutInflater)
    }

    override fun initData() {
        binding.itemPhone.tvText.text = ""
        binding.itemPhone.version.isVisible = true

        // A null result is replaced so the length check below cannot fail. Masking keeps the first
        // three characters and everything from index 7, so 12345678901 becomes 123****8901 at the
        // same length.
        val phone = MMKV.defaultMMKV().getString(LoginKeys.phoneKey(), "") ?: ""

        // A number of fewer than seven characters, or none, is shown as it is.
        binding.itemPhone.version.text = if (phone.length < 7) phone else "${phone.substring(0, 3)}****${phone.substring(7)}"

        binding.itemOutPhone.tvText.text = ""
        binding.itemPhone.root.setOnClickListener {
            ToastUtils.showToast(this, "")
        }
        binding.itemOutPhone.root.setOnClickListener {
            startActivity(Intent(this, OutPhoneActivity::class.java))
        }

        binding.finish.setTitleBarClickListener { finish() }
    }
}
