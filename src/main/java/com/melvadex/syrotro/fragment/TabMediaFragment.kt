/*
 * Hosts a one-tab media screen whose ViewPager2 page is a RecommendVideosFragment, with a
 * TabLayout above it showing the title "推荐". initData creates the HomeViewModel and then builds
 * the pager before the tabs. The pager must come first because TabLayoutMediator.attach needs the
 * pager's adapter to already be set. The number of entries in tabTitles sets both the page count
 * and the tab labels.
 */
package com.melvadex.syrotro.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.melvadex.syrotro.scaleTouchSlop
import com.melvadex.syrotro.base.BaseFragment
import com.melvadex.syrotro.biz.video.RecommendVideosFragment
import com.melvadex.syrotro.databinding.FragmentTabMediaBinding
import com.syrotro.utils.NoAnimationPageTransformer
import com.melvadex.syrotro.viewmodel.HomeViewModel

class TabMediaFragment : BaseFragment<FragmentTabMediaBinding>() {
    private lateinit var homeViewModel: HomeViewModel
    /**
     * Its size is the pager's item count, and each index is the label for that tab position.
     */
    private val tabTitles = arrayOf("推荐")

    override fun initBinding(inflater: LayoutInflater, parent: ViewGroup?): FragmentTabMediaBinding {
        return FragmentTabMediaBinding.inflate(inflater, parent, false)
    }

    override fun initData() {

        // Scoped to this fragment, so the view model lives as long as this fragment does.
        homeViewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
        homeViewModel.init(this.requireContext())

        // 初始化ViewPager2
        initViewPager()

        // 初始化TabLayout并连接到ViewPager2
        initTabLayout()
    }


    private fun initViewPager() {
        // 设置ViewPager2适配器
        binding.mediaViewPage.adapter = object : FragmentStateAdapter(this@TabMediaFragment) {
            override fun getItemCount(): Int = tabTitles.size

            override fun createFragment(position: Int): Fragment {
                // Every position gets a new RecommendVideosFragment; the position is not used.
                return RecommendVideosFragment()
            }
        }

        // 设置ViewPager2方向为水平
        binding.mediaViewPage.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        // 调整内部 RecyclerView 的 touch slop


        binding.mediaViewPage.scaleTouchSlop(4)

        // 使用无动画 PageTransformer
        binding.mediaViewPage.setPageTransformer(NoAnimationPageTransformer())

        // 使用默认预加载数量
        binding.mediaViewPage.offscreenPageLimit = ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT
    }

    private fun initTabLayout() {
        // 使用TabLayoutMediator连接TabLayout和ViewPager2
        TabLayoutMediator(binding.videoTab, binding.mediaViewPage) { tab, position ->
            tab.text = tabTitles[position]
        }.attach()

        // 添加Tab选择监听器
        binding.videoTab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
    }

}
