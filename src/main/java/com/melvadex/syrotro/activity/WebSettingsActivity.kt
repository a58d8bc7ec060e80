/*
 * Offers two web settings entries, Cookie and JavaScript, each opening CutAcitivty with the same
 * three extras: "name" for the label, "id" for a key from PrefKeys and "text" for a description;
 * the title bar handler closes the page.
 */
package com.melvadex.syrotro.activity

import android.content.Intent
import com.syrotro.utils.InputUtils
import com.syrotro.utils.PrefKeys
import com.melvadex.syrotro.base.BaseActivity
import com.melvadex.syrotro.databinding.ActivityWebsettingsBinding

/**
 * 网页设置页面
 */
class WebSettingsActivity : BaseActivity<ActivityWebsettingsBinding>(){

    override fun initBinding(): ActivityWebsettingsBinding {
        return ActivityWebsettingsBinding.inflate(layoutInflater)
    }

    override fun initData() {
        binding.itemCookie.tvText.text = "Cookie"
        binding.itemJs.tvText.text = "JavaScript"
        // The two handlers differ only in their extra values; "id" is the one taken from PrefKeys
        // rather than written as a literal.
        binding.itemCookie.root.setOnClickListener { 
            val intent = Intent(this, CutAcitivty::class.java)
            intent.putExtra("name", "Cookie")
            intent.putExtra("id", PrefKeys.getCookieKey())
            intent.putExtra("text", "允许网站保存和读取Cookie数据")
            startActivity(intent)
        }

        binding.itemJs.root.setOnClickListener { 
            val intent = Intent(this, CutAcitivty::class.java)
            intent.putExtra("name", "JavaScript")
            intent.putExtra("id", PrefKeys.getJavaScriptKey())
            intent.putExtra("text", "允许网站运行JavaScript")
            startActivity(intent)
        }
        // finish() here ends the page without setting a result.
        InputUtils.setTitleBarClickListener(binding.titleBar){
            finish()
        }
    }

}
