/*
 * Shows a screen with two tabs, "信息" and "调试", in a ViewPager2, backed by InfoFragment and
 * DebugFragment. TabLayoutMediator labels the tabs from the same list that sets the page count.
 */
package com.melvadex.syrotro.activity

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.melvadex.syrotro.base.BaseActivity
import com.melvadex.syrotro.biz.gm.DebugFragment
import com.melvadex.syrotro.biz.gm.InfoFragment
import com.melvadex.syrotro.databinding.ActivityGmBinding

/**
 * GM 功能页面
 */
class GMActivity : BaseActivity<ActivityGmBinding>() {

    override fun initData() {
        setupToolbar()
        setupViewPager()
    }

    private fun setupToolbar() {
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }
    }

    private fun setupViewPager() {
        // This list sets both the page count and the tab titles, so adding a tab also needs a
        // matching branch in createFragment.
        val tabs = listOf("信息", "调试")

        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = tabs.size

            override fun createFragment(position: Int): Fragment {
                return when (position) {
                    // getItemCount is 2, so only positions 0 and 1 are requested; the else branch
                    // falls back to InfoFragment.
                    0 -> InfoFragment.create()
                    1 -> DebugFragment.create()
                    else -> InfoFragment.create()
                }
            }
        }

        // attach comes after the adapter is assigned, because the mediator builds its tabs from
        // the ViewPager2's adapter.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = tabs[position]
        }.attach()
    }

    override fun initBinding(): ActivityGmBinding {
        return ActivityGmBinding.inflate(layoutInflater)
    }
}
