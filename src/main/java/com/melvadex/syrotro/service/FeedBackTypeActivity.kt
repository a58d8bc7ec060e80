/*
 * Presents four feedback categories and returns the one tapped to the activity that launched it
 * for a result. Each row's click sets RESULT_OK with the category label under the "name" extra and
 * then finishes. The title bar's back action finishes without setting a result, so the caller sees
 * a cancel and keeps its previous choice.
 */
package com.melvadex.syrotro.service

import android.app.Activity
import android.content.Intent
import android.view.View
import com.melvadex.syrotro.base.BaseActivity
import com.melvadex.syrotro.databinding.ActivityFeedBinding
import com.syrotro.utils.InputUtils

class FeedBackTypeActivity : BaseActivity<ActivityFeedBinding>() {
    override fun initBinding(): ActivityFeedBinding {
        return ActivityFeedBinding.inflate(layoutInflater)
    }

    override fun initData() {

        // These labels are repeated as the returned extra in the select methods below, so changing
        // one without the other makes the tapped row differ from the text the caller receives.
        binding.itemWeb.tvText.setText("网页")
        binding.itemSearch.tvText.setText("搜索")
        binding.itemSettings.tvText.setText("设置")
        binding.itemOther.tvText.setText("其他")

        InputUtils.setTitleBarClickListener(binding.titleBar) {
            closeActivity(this@FeedBackTypeActivity)
        }

        binding.itemWeb.root.setOnClickListener {
            selectWebType(this@FeedBackTypeActivity, it)
        }
        binding.itemSearch.root.setOnClickListener {
            selectSearchType(this@FeedBackTypeActivity, it)
        }
        binding.itemSettings.root.setOnClickListener {
            selectSettingsType(this@FeedBackTypeActivity, it)
        }
        binding.itemOther.root.setOnClickListener {
            selectOtherType(this@FeedBackTypeActivity, it)
        }
    }



    // 私有方法，用于关闭 Activity
    private fun closeActivity(activity: FeedBackTypeActivity) {
        // No setResult call comes before this, so the caller's launcher receives RESULT_CANCELED.
        activity.finish()
    }

    private fun selectWebType(activity: FeedBackTypeActivity,v: View) {
        // The receiving launcher reads only the "name" extra; the component class set on this
        // Intent plays no part in delivering the result.
        val intent = Intent(activity,ServiceActivity::class.java)
        intent.putExtra("name","网页")
        activity.setResult(Activity.RESULT_OK,intent)
        activity.finish()
    }

    private fun selectSearchType(activity: FeedBackTypeActivity,v: View) {
        val intent = Intent(activity,ServiceActivity::class.java)
        intent.putExtra("name","搜索")
        activity.setResult(Activity.RESULT_OK,intent)
        activity.finish()
    }
    private fun selectSettingsType(activity: FeedBackTypeActivity,v: View) {
        val intent = Intent(activity,ServiceActivity::class.java)
        intent.putExtra("name","设置")
        activity.setResult(Activity.RESULT_OK,intent)
        activity.finish()
    }
    private fun selectOtherType(activity: FeedBackTypeActivity,v: View) {
        val intent = Intent(activity,ServiceActivity::class.java)
        intent.putExtra("name","其他")
        activity.setResult(Activity.RESULT_OK,intent)
        activity.finish()
    }


}
