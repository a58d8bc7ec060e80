/*
 * Shows a toggle detail screen built from the name, text and id intent extras. When id equals one
 * of the two PrefKeys keys, the switch shows that MMKV boolean, defaulting to true, and writes
 * each change back under the same key; any other id leaves the switch unbound. Clicking the title
 * bar closes the screen.
 */
package com.melvadex.syrotro.activity

import android.util.Log
import com.tencent.mmkv.MMKV
import com.melvadex.syrotro.base.BaseActivity
import com.melvadex.syrotro.databinding.ActivityCutBinding
import com.syrotro.utils.InputUtils
import com.syrotro.utils.PrefKeys

class CutAcitivty : BaseActivity<ActivityCutBinding>() {

    /**
     * The default MMKV instance, fetched only when a matching id needs it.
     */
    val storage: MMKV by lazy {
        MMKV.defaultMMKV()
    }

    override fun initData() {
        val title = intent.getStringExtra("name")
        val dev = intent.getStringExtra("text")
        val id = intent.getStringExtra("id")
        // The name extra fills both the title bar and the content text.
        binding.finish.setTitle(title)
        binding.content.text = title
        binding.dev.text = dev
        if (title != null) {
            Log.i("TAg", title)
        }
        if (id == PrefKeys.primarySwitchKey()) {
            binding.switchFollowSystem.isChecked =
                storage.getBoolean(PrefKeys.primarySwitchKey(), true)
            binding.switchFollowSystem.setOnCheckedChangeListener { _, isChecked ->
                storage.encode(PrefKeys.primarySwitchKey(), isChecked)
            }
        } else if (id == PrefKeys.secondarySwitchKey()) {
            binding.switchFollowSystem.isChecked =
                storage.getBoolean(PrefKeys.secondarySwitchKey(), true)
            binding.switchFollowSystem.setOnCheckedChangeListener { _, isChecked ->
                storage.encode(PrefKeys.secondarySwitchKey(), isChecked)
            }
        }

        InputUtils.setTitleBarClickListener(binding.finish) {
            finish()
        }
    }

    override fun initBinding(): ActivityCutBinding {
        return ActivityCutBinding.inflate(
            layoutInflater
        )
    }
}
