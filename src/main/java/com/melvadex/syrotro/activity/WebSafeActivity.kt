/*
 * Shows the web filter settings screen: it shifts the address bar down by the status bar height,
 * fills the rule count label and both switches from the WebFilterPrefs instance, and writes each
 * switch change back to it.
 */
package com.melvadex.syrotro.activity

import androidx.constraintlayout.widget.ConstraintLayout
import com.melvadex.syrotro.activity2.DisplayUtils
import com.syrotro.utils.WebFilterPrefs
import com.melvadex.syrotro.base.BaseActivity
import com.melvadex.syrotro.databinding.ActivityWebsafeBinding

/**
 * 网页安全设置页面
 */
class WebSafeActivity : BaseActivity<ActivityWebsafeBinding>() {

    override fun initBinding(): ActivityWebsafeBinding {
        return ActivityWebsafeBinding.inflate(layoutInflater)
    }

    override fun initData() {
        val statusBarHeight = DisplayUtils.getStatusBarHeight(this)
        val layoutParams = binding.viewAddressTop.layoutParams

        // Only ConstraintLayout params get the new top margin; any other params type is reassigned
        // below unchanged.
        if (layoutParams is ConstraintLayout.LayoutParams) {
            layoutParams.topMargin = statusBarHeight
        }

        binding.viewAddressTop.layoutParams = layoutParams

        val prefs = WebFilterPrefs.instance
        binding.tvCount.text = "${prefs.getFilterCount()}条 "
        binding.switchAdFilter.isChecked = prefs.isFilterEnabled()
        binding.switchAdSafe.isChecked = prefs.isSafeEnabled()

        // Listeners are attached after the stored states are applied above, so that initial
        // isChecked assignment does not write back.
        binding.switchAdSafe.setOnCheckedChangeListener { buttonView, isChecked ->
            WebFilterPrefs.instance.setSafeEnabled(isChecked)
        }

        binding.switchAdFilter.setOnCheckedChangeListener { buttonView, isChecked ->
            WebFilterPrefs.instance.setFilterEnabled(isChecked)
        }

        binding.ivBack.setOnClickListener {
            finish()
        }

    }

}
