/*
 * Shows the download settings layout; its only behaviour is finishing the activity when the title
 * bar's click listener fires.
 */
package com.melvadex.syrotro.activity

import com.melvadex.syrotro.base.BaseActivity
import com.melvadex.syrotro.databinding.ActivityDownloadsettingsBinding
import com.syrotro.utils.InputUtils

class DownloadSettingsActivity : BaseActivity<ActivityDownloadsettingsBinding>() {
    override fun initData() {
        InputUtils.setTitleBarClickListener(binding.finish) {
            finish()
        }
    }

    /**
     * Supplies the binding whose finish title bar initData wires up.
     */
    override fun initBinding(): ActivityDownloadsettingsBinding {
        return ActivityDownloadsettingsBinding.inflate(
            layoutInflater
        )
    }
}
