/*
 * Shows privacy-related settings. The personalized-recommendation switch is read from and written
 * to MMKV and passed on to DPUpdate. Two rows open AdActivity and CollectionActivity, and the
 * title bar closes the screen.
 */
package com.melvadex.syrotro.activity

import android.content.Intent
import android.view.View
import com.bytedance.sdk.dp.DPUpdate
import com.syrotro.utils.PrefKeys
import com.syrotro.utils.setTitleBarClickListener
import com.tencent.mmkv.MMKV
import com.melvadex.syrotro.base.BaseActivity
import com.melvadex.syrotro.databinding.ActivityMeaningsettingBinding
import app.analytics.ToastHelper

class MeaningSettingActivity:BaseActivity<ActivityMeaningsettingBinding>() {
    override fun initData() {
        binding.adSettings.apply {
            tvText.setText("广告设置")
        }
        binding.collectionSettings.apply {
            tvText.setText("个人信息收集设置")
        }
        binding.personality.apply {
            tvTitle.setText("个性化内容")
            tvDesc.setText("向我推荐个性化内容")
            switchFollowSystem.setVisibility(View.VISIBLE)
            // The switch defaults to on when the key has never been stored.
            switchFollowSystem.setChecked(MMKV.defaultMMKV().getBoolean(PrefKeys.LoginKeys.personalRecKey(),true))
            // These views are hidden so the row shows only the title, the description and the
            // switch.
            you.visibility = View.GONE
            tvStatus.visibility = View.GONE
        }
        // The listener is attached after setChecked, so setting the stored state doesn't fire it,
        // which avoids a toast and a redundant write on open.
        binding.personality.switchFollowSystem.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!isChecked) {
                // 关闭时提示
                ToastHelper.show("关闭后,将无法看到个性化推荐内容,可能会影响你的阅读体验")
            }
            // Each toggle is saved first and then forwarded to the SDK. Turning it off still
            // applies after the warning toast.
            MMKV.defaultMMKV().encode(PrefKeys.LoginKeys.personalRecKey(),isChecked)
            DPUpdate.setPersonalRec(isChecked)
        }
        binding.adSettings.root.setOnClickListener { 
            // 广告设置
            Intent(this,AdActivity::class.java).apply {
                startActivity(this)
            }
        }
        binding.collectionSettings.root.setOnClickListener { 
            // 个人信息收集设置
            Intent(this,CollectionActivity::class.java).apply {
                startActivity(this)
            }
        }
        binding.titleBar.setTitleBarClickListener {
            finish()
        }
    }

    override fun initBinding(): ActivityMeaningsettingBinding = ActivityMeaningsettingBinding.inflate(layoutInflater)
}
