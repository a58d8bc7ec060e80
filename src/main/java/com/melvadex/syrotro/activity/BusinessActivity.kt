package com.melvadex.syrotro.activity

import com.melvadex.syrotro.R
import com.melvadex.syrotro.base.BaseActivity
import com.melvadex.syrotro.databinding.ActivityBusinessBinding
import com.syrotro.utils.InputUtils

class BusinessActivity : BaseActivity<ActivityBusinessBinding>() {
    companion object{
         var id = "0"
    }
    override fun initData() {
        // The extra is looked up under the value of id, "0", not under the word "id".
        // Any other value, or a missing extra, leaves the layout's default title and icon.
        when(intent.getStringExtra(id)){
            "1"->{
                binding.finish.setTitle("营业执照")
                binding.iv.setBackgroundResource(R.mipmap.license)
            }
            "2"->{
                binding.finish.setTitle("网络许可证")
                binding.iv.setBackgroundResource(R.mipmap.wangluoxukezheng)
            }
        }
        InputUtils.setTitleBarClickListener(binding.finish) {
            finish()
        }

    }


    override fun initBinding(): ActivityBusinessBinding {
        return ActivityBusinessBinding.inflate(layoutInflater)
    }
}
