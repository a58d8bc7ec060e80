/*
 * Hosts one CoinProductFragment: setup swaps a new instance into the fragment container in a
 * single transaction, so the screen's content and behaviour come entirely from that fragment.
 */
package com.melvadex.syrotro.activity

import com.melvadex.syrotro.base.BaseActivity
import com.melvadex.syrotro.databinding.ActivityCoinProductBinding
import com.melvadex.syrotro.fragment.CoinProductFragment

class CoinProductActivity : BaseActivity<ActivityCoinProductBinding>() {
    override fun initData() {
        // 加载币产品Fragment
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        val coinProductFragment = CoinProductFragment()
        fragmentTransaction.replace(binding.fragmentContainer.id, coinProductFragment)
        // commit() schedules the replacement to run later on the main thread rather than running
        // it immediately.
        fragmentTransaction.commit()
    }

    override fun initBinding(): ActivityCoinProductBinding {
        return ActivityCoinProductBinding.inflate(layoutInflater)
    }
}
