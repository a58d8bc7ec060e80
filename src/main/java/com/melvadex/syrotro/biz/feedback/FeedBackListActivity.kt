/*
 * Hosts six feedback tabs in a ViewPager2 paired with a TabLayout. The same tabTitles list drives
 * the page count, each page's fragment and the tab labels, so they line up by index. Page 0 is
 * AllFragment, and every other page is a ListFragment built from its tab title. initData must set
 * the pager adapter before TabLayoutMediator.attach, which requires one.
 */
package com.melvadex.syrotro.biz.feedback

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.melvadex.syrotro.base.BaseActivity
import com.melvadex.syrotro.databinding.ActivityFeedbacklistBinding
import com.syrotro.utils.InputUtils

class FeedBackListActivity : BaseActivity<ActivityFeedbacklistBinding>() {

    override fun initBinding(): ActivityFeedbacklistBinding {
        return ActivityFeedbacklistBinding.inflate(layoutInflater)
    }

    val tabTitles = listOf("全部", "订单", "网页", "搜索", "设置", "其他")

    private fun setupViewPager() {
        val adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = tabTitles.size

            override fun createFragment(position: Int): Fragment {
                return if (position == 0) AllFragment() else ListFragment.newInstance(tabTitles[position])
            }
        }
        binding.viewPager.adapter = adapter
        binding.viewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        binding.viewPager.offscreenPageLimit =  ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT
        // ViewPager2 keeps its pages in an internal RecyclerView as its first child; the type
        // check guards the cast.
        binding.viewPager.getChildAt(0).let { recyclerView ->
            if (recyclerView is RecyclerView) {
                recyclerView.clipToPadding = true
            }
        }
    }

    private fun setupTabs() {
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = tabTitles[position]
        }.attach()
    }

    override fun initData() {
        setupViewPager()
        setupTabs()

        InputUtils.setTitleBarClickListener(binding.titleBar, ::finishActivity)
    }

    private fun finishActivity() {
        finish()
    }
}
