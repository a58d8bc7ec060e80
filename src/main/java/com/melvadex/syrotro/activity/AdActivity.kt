/*
 * Shows a single settings row with a switch. The switch starts from the default MMKV store's
 * boolean under PrefKeys.LoginKeys.key, and is on when no value is stored. Every toggle is written
 * back under that same key straight away.
 */
package com.melvadex.syrotro.activity

import android.view.View
import com.tencent.mmkv.MMKV
import com.melvadex.syrotro.base.BaseActivity
import com.melvadex.syrotro.databinding.ActivityAdBinding
import com.syrotro.utils.InputUtils
import com.syrotro.utils.PrefKeys

class AdActivity : BaseActivity<ActivityAdBinding>() {
    override fun initData() {
        binding.settingItem.tvTitle.text="个性化广告设置"
        binding.settingItem.switchFollowSystem.visibility = View.VISIBLE
        // The checked state is set before the listener is attached, so loading this initial value
        // does not write it back to the store.
        binding.settingItem.switchFollowSystem.isChecked = MMKV.defaultMMKV().getBoolean(PrefKeys.LoginKeys.key,true)

        binding.settingItem.you.visibility = View.GONE

        binding.settingItem.switchFollowSystem.setOnCheckedChangeListener { _, isChecked ->
            MMKV.defaultMMKV().encode(PrefKeys.LoginKeys.key, isChecked)
        }
        InputUtils.setTitleBarClickListener(binding.finish) {
            finish()
        }
    }


    override fun initBinding(): ActivityAdBinding {
        return ActivityAdBinding.inflate(layoutInflater)
    }

}
