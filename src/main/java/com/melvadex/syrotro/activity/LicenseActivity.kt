/*
 * Lists three license entries with fixed labels. Two of them open BusinessActivity, each with its
 * own string under BusinessActivity.id, and the title bar closes the screen. The ICP row only gets
 * text and has no click handler here.
 */
package com.melvadex.syrotro.activity

import android.content.Intent
import com.melvadex.syrotro.base.BaseActivity
import com.melvadex.syrotro.databinding.ActivityLicenseBinding
import com.syrotro.utils.setTitleBarClickListener

/**
 * 执照跳转界面
 */
class LicenseActivity : BaseActivity<ActivityLicenseBinding>() {
    override fun initData() {
        // This row gets a label only, so tapping it does nothing.
        binding.icpItem.tvText.setText("苏ICP备1234567890号-1")
        binding.networkItem.tvText.setText("网络文化经营许可证")
        binding.businessItem.tvText.setText("营业执照")
        // Both items open BusinessActivity and differ only in the value passed under
        // BusinessActivity.id.
        binding.businessItem.root.setOnClickListener {
            // 打开
            Intent(this, BusinessActivity::class.java).apply {
                putExtra(BusinessActivity.id, "1")
                startActivity(this)
            }

        }
        binding.networkItem.root.setOnClickListener{
            // 打开
            Intent(this, BusinessActivity::class.java).apply {
                putExtra(BusinessActivity.id, "2")
                startActivity(this)
            }
        }
        // The title bar's click callback just finishes the activity.
        binding.titleBar.setTitleBarClickListener {
            finish()
        }

    }

    override fun initBinding(): ActivityLicenseBinding = ActivityLicenseBinding.inflate(layoutInflater)
}
