/*
 * Hosts three order tabs in a ViewPager2, each an OrderListFragment for one OrderState, with tab
 * titles linked through TabLayoutMediator. Toolbar search and clear actions go only to the resumed
 * list fragment, so a keyword filters just the current tab. An optional JUMP_TAB extra picks the
 * starting tab, and page show and leave events are reported on resume and pause.
 */
package com.melvadex.syrotro.biz.order

import app.analytics.AnalyticsTracker
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.melvadex.syrotro.base.BaseActivity
import com.melvadex.syrotro.biz.coinmall.CustomerServiceActivity
import com.melvadex.syrotro.databinding.ActivityOrderManageBinding

class OrderManageActivity : BaseActivity<ActivityOrderManageBinding>() {

    override fun initBinding(): ActivityOrderManageBinding {
        return ActivityOrderManageBinding.inflate(layoutInflater)
    }

    private fun setupTabs() {
        // The title order must match the position-to-state mapping in createFragment below.
        val titles = listOf("全部订单", "待发货", "待收货")
        binding.viewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        // Keeps one page on each side of the current one created.
        binding.viewPager.offscreenPageLimit = 1
        binding.viewPager.isSaveEnabled = false
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = titles.size
            override fun createFragment(position: Int): Fragment {
                // Position 0 is ALL, 1 is TO_SHIP and every other position is TO_RECEIVE, in line
                // with titles.
                val state = when (position) {
                    0 -> OrderState.ALL
                    1 -> OrderState.TO_SHIP
                    else -> OrderState.TO_RECEIVE
                }
                return OrderListFragment.newInstance(state)
            }
        }
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = titles[position]
        }.attach()
    }

    override fun initData() {
        setupTabs()
        binding.toolbar.setOnBackClickListener { finish() }
        binding.toolbar.setOnCustomerServiceClickListener {
            startActivity(Intent(this, CustomerServiceActivity::class.java))
        }
        binding.toolbar.setOnSearchListener(object : OrderTitleBar.OnSearchListener {
            override fun onSearch(keyword: String) {
                findVisibleFragment()?.searchKeyword(keyword)
            }

            override fun onClear() {
                findVisibleFragment()?.clearSearch()
            }
        })

        // 处理跳转逻辑
        intent.extras?.let {
            // Runs whenever the intent has any extras; a missing JUMP_TAB gives 0, and JUMP_TAB =
            // 2 opens the TO_RECEIVE tab.
            val jumpIndex = it.getInt("JUMP_TAB", 0)
            binding.viewPager.currentItem = jumpIndex
        }
    }

    /**
     * Reset on every resume, so each leave event measures from the most recent resume.
     */
    private var startTime = System.currentTimeMillis()
    override fun onPause() {
        super.onPause()
        AnalyticsTracker.trackShopOrderPageLeave(this, startTime)
    }

    override fun onResume() {
        super.onResume()
        startTime = System.currentTimeMillis()
        AnalyticsTracker.trackShopOrderPageShow(this)
    }

    /**
     * Returns the attached OrderListFragment reporting isResumed, which the pager grants only to the
     * current page. When it returns null, the search or clear is dropped.
     */
    fun findVisibleFragment(): OrderListFragment? {
        return supportFragmentManager.fragments
            .firstOrNull { it is OrderListFragment && it.isResumed } as? OrderListFragment
    }
}
