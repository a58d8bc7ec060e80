/*
 * Hosts AIBitmapCreationFragment. It inflates ActivityAiSearchBinding, then in initData replaces
 * the contents of fragment_container with a new fragment instance and commits the transaction.
 */
package com.melvadex.syrotro.biz.ai

import com.melvadex.syrotro.R
import com.melvadex.syrotro.base.BaseActivity
import com.melvadex.syrotro.databinding.ActivityAiSearchBinding

class AIBitmapCreationActivity : BaseActivity<ActivityAiSearchBinding>() {


    override fun initBinding(): ActivityAiSearchBinding =
        ActivityAiSearchBinding.inflate(layoutInflater)

    override fun initData() {
        val fragment = AIBitmapCreationFragment.newInstance()
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        ft.replace(R.id.fragment_container, fragment)
        ft.commit()
    }
}
