/*
 * Hosts AiSearchFragment in fragment_container and forwards the optional "KEYWORD" intent extra to
 * it.
 */
package com.melvadex.syrotro.biz.ai

import com.melvadex.syrotro.R
import com.melvadex.syrotro.base.BaseActivity
import com.melvadex.syrotro.databinding.ActivityAiSearchBinding

class AISearchActivity : BaseActivity<ActivityAiSearchBinding>() {
    override fun initBinding() = ActivityAiSearchBinding.inflate(layoutInflater)

    override fun initData() {
        // getStringExtra returns null when the extra is absent, and that null is passed to
        // newInstance.
        val fragment = AiSearchFragment.newInstance(intent.getStringExtra("KEYWORD"))
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(
            R.id.fragment_container,
            fragment
        )
        transaction.commit()
    }

    companion object
}
