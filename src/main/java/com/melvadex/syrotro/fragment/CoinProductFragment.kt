/*
 * Shows a product screen with a collapsing header, a search box and a tab strip bound to a
 * ViewPager2 that holds one ProductFragment page per category. initData sizes and pads the header,
 * watches the app bar's collapse, creates the view model and the adapter, wires the buttons and
 * the search input, links the tabs, and only then calls getData. getData fills the two parallel
 * lists tabTitles and pageFragments as categories arrive. Each search action goes only to the
 * ProductFragment on the current page through setSearchText. onResume and onPause report page show
 * and leave events, using the stored resume time.
 */
package com.melvadex.syrotro.fragment

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.melvadex.syrotro.activity2.DisplayUtils
import com.melvadex.syrotro.R
import com.melvadex.syrotro.base.BaseFragment
import com.melvadex.syrotro.biz.order.OrderManageActivity
import com.melvadex.syrotro.databinding.FragmentCoinProductBinding
import com.melvadex.syrotro.network.NetworkResult
import com.melvadex.syrotro.data.ProductClassifyData
import com.melvadex.syrotro.viewmodel.ProductListViewModel
import app.analytics.AnalyticsTracker
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlin.math.abs

class CoinProductFragment : BaseFragment<FragmentCoinProductBinding>() {
    /**
     * Created in initData before getData runs, because getData reads categories from it.
     */
    lateinit var productListViewModel: ProductListViewModel

    //适配器
    lateinit var pagerAdapter: FragmentStateAdapter

    // 标志：头部是否已折叠
    private var headerCollapsed = false

    //页面与标题
    var pageFragments: ArrayList<Fragment> = arrayListOf()
    /**
     * Runs parallel to pageFragments: title i labels page i. The tab mediator reads
     * tabTitles[position] for every adapter position, so this list must never be shorter than
     * pageFragments.
     */
    var tabTitles = mutableListOf<String>()

    /**
     * Reset on every resume and passed to the leave event in onPause. Before the first resume it
     * holds the time the fragment was constructed.
     */
    var lastResumeTime: Long = System.currentTimeMillis()

    /**
     * Collects the category flow and maps each state to the loading indicator. On Success it
     * appends one title and one ProductFragment per category. Earlier entries are not cleared, so
     * each Success adds to what is already there.
     */
    private fun getData() {
        lifecycleScope.launch {
            // The Deferred is never awaited, so collection simply runs inside the launched
            // coroutine, tied to the fragment's lifecycle scope.
            async {
                productListViewModel.queryAllProductCategories().collect { value ->
                    // 根据result的状态更新UI
                    when (value) {
                        is NetworkResult.Success<List<ProductClassifyData>> -> {
                            // 处理成功情况
                            if (value.data.isNotEmpty()) {
                                // With 5 categories the limit becomes 5, so every page stays
                                // created once it is built. An empty list leaves the limit
                                // unchanged.
                                binding.viewPager.offscreenPageLimit = value.data.size
                            }
                            showLoading(false)
                            value.data.forEach { productClassifyData ->
                                this@CoinProductFragment.tabTitles.add(productClassifyData.name)
                                // The title is added before the page, so tabTitles already has an
                                // entry when the adapter count grows to include this page.
                                pageFragments.add(
                                    ProductFragment.newInstance(
                                        productClassifyData.id,
                                        null
                                    )
                                )
                                // Runs once per category. The attached tab mediator rebuilds the
                                // tabs on each change and reads tabTitles for every new position.
                                pagerAdapter.notifyDataSetChanged()
                            }
                        }

                        is NetworkResult.Error -> {
                            // 处理错误情况
                            showLoading(false)
                        }

                        is NetworkResult.Loading -> {
                            // 处理加载情况
                            showLoading(true)
                        }
                    }
                }
            }
        }
    }

    override fun initData() {

        // 2. 动态设置状态栏高度
        val statusBarHeight = DisplayUtils.getStatusBarHeight(requireContext())
        // Pushes the header content below the status bar, plus 20 raw pixels.
        binding.header.setPadding(
            binding.header.paddingStart,
            statusBarHeight+20,
            binding.header.paddingEnd,
            binding.header.paddingBottom
        )

        // 3. 设置背景高度
        val searchBarHeight: Int = ((100) * (resources.displayMetrics.density)).toInt()
        // Height = status bar + 100dp. For example, a 72 px status bar at density 3 gives 72 + 300
        // = 372 px. The params object is changed in place.
        val layoutParams = binding.headerBackground.layoutParams
        layoutParams.height = statusBarHeight + searchBarHeight

        // 4. 修改searchContainer的padding
        binding.searchContainer.setPadding(
            binding.searchContainer.paddingStart,
            12,
            binding.searchContainer.paddingEnd,
            binding.searchContainer.paddingBottom
        )

        // 5. 添加折叠监听
        binding.appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            val totalScrollRange = appBarLayout.totalScrollRange
            // verticalOffset runs from 0 (expanded) to -totalScrollRange (collapsed). For example,
            // a range of 300 and an offset of -290 give 0.967, which counts as collapsed. If the
            // range is 0, the result is 0/0 = NaN, which fails the > test and goes to the expanded
            // branch.
            val scrollPercentage = abs(verticalOffset).toFloat() / totalScrollRange

            // headerCollapsed makes padding change only when the state flips, not on every offset
            // callback.
            when {
                scrollPercentage > 0.95f -> {
                    // 完全折叠状态，确保searchContainer的padding正确
                    if (!headerCollapsed) {
                        headerCollapsed = true
                        // When collapsed, the search bar sits directly under the status bar, so
                        // its top padding grows by the status bar height.
                        binding.searchContainer.setPadding(
                            binding.searchContainer.paddingStart,
                            statusBarHeight + 12,  // 保持顶部padding与状态栏高度一致
                            binding.searchContainer.paddingEnd,
                            binding.searchContainer.paddingBottom
                        )
                    }
                }

                else -> {
                    // 部分展开状态，确保searchContainer移动到正确位置
                    if (headerCollapsed) {
                        headerCollapsed = false
                        binding.searchContainer.setPadding(
                            binding.searchContainer.paddingStart,
                            12,
                            binding.searchContainer.paddingEnd,
                            binding.searchContainer.paddingBottom
                        )
                    }
                }
            }
        })

        //视图模型
        productListViewModel = ViewModelProvider(this).get(ProductListViewModel::class.java)
        productListViewModel.init(requireContext())

        //适配器
        pagerAdapter = object : FragmentStateAdapter(childFragmentManager, lifecycle) {
            // The count grows as getData appends pages. The adapter returns the stored instances
            // by position.
            override fun getItemCount(): Int {
                return pageFragments.size
            }

            override fun createFragment(position: Int): Fragment {
                return pageFragments[position]
            }
        }

        binding.backButton.setOnClickListener {
            requireActivity().onBackPressed()
        }

        // A non-empty keyword filters the current page. An empty keyword sends null, which clears
        // that page's search. Other pages keep their own search state.
        binding.searchButton.setOnClickListener {
            val keyword = binding.searchInput.text.toString()
            val currentItem = binding.viewPager.currentItem
            val currentFragment = pageFragments.getOrNull(currentItem)

            if (keyword.isNotEmpty()) {
                if (currentFragment is ProductFragment) {
                    currentFragment.setSearchText(keyword)
                }
            } else {
                if (currentFragment is ProductFragment) {
                    currentFragment.setSearchText(null)
                }
            }
        }

        // Opens the order screen, asking it to show tab 0.
        binding.orderIcon.setOnClickListener {
            val intent = Intent(requireContext(), OrderManageActivity::class.java)
            val bundle = Bundle().apply {
                putInt("JUMP_TAB", 0)
            }
            intent.putExtras(bundle)
            startActivity(intent)
        }


        // This must come before initTabLayout, because TabLayoutMediator.attach requires the
        // ViewPager2 to already have an adapter.
        binding.viewPager.setAdapter(pagerAdapter)

        // 监听键盘回车搜索
        binding.searchInput.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                actionId == EditorInfo.IME_ACTION_DONE ||
                actionId == EditorInfo.IME_ACTION_GO ||
                actionId == EditorInfo.IME_ACTION_SEND ||
                (event?.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)
            ) {
                val currentItem = binding.viewPager.currentItem
                val currentFragment = pageFragments.getOrNull(currentItem) as? ProductFragment
                currentFragment?.setSearchText(binding.searchInput.text?.toString())
                true
            } else {
                false
            }
        }

        // 监听文本变化
        binding.searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Only clearing the field acts here: it resets the current page's search to null at
            // once. Typing does not search until the button or an IME action is used.
            override fun afterTextChanged(s: Editable?) {
                val currentItem = binding.viewPager.currentItem
                val currentFragment = pageFragments.getOrNull(currentItem)
                if (s.isNullOrEmpty()) {
                    if (currentFragment is ProductFragment) {
                        currentFragment.setSearchText(null)
                    }
                }
            }
        })

        initTabLayout()
        getData()
    }

    /**
     * Labels each tab with a custom view and restyles tabs as the selection changes. The mediator
     * callback runs again for every position whenever the adapter reports changes.
     */
    private fun initTabLayout() {
        // 创建TabLayoutMediator来关联TabLayout和ViewPager
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            // 为每个tab设置自定义视图，包含标题
            val customView = layoutInflater.inflate(R.layout.item_tab_custom, null)
            val titleView = customView.findViewById<TextView>(R.id.tab_text)
            //内容默认选择首个
            if (position == 0) {
                titleView.setTextColor(ContextCompat.getColor(titleView.context, R.color.c_text_1))
                titleView.setTypeface(null, android.graphics.Typeface.BOLD)
            }

            // Indexes tabTitles by adapter position, so it relies on the title being added before
            // its page.
            titleView.text = tabTitles[position]

            tab.customView = customView
        }.attach()

        // 监听Tab切换事件，调整标题样式
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                //修改tab文本样式
                tab.customView?.findViewById<TextView>(R.id.tab_text)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.c_text_1))
                tab.customView?.findViewById<TextView>(R.id.tab_text)?.setTypeface(null, android.graphics.Typeface.BOLD)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}

            // Only the color is reset here. A bold typeface set on selection stays after the tab
            // is unselected.
            override fun onTabUnselected(tab: TabLayout.Tab) {
                //修改tab文本样式
                tab.customView?.findViewById<TextView>(R.id.tab_text)?.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.c_text_3
                    )
                )
            }
        })


    }


    override fun onPause() {
        super.onPause()
        // Reports the leave event with the time of the last resume.
        AnalyticsTracker.trackShopPageLeave(requireContext(), lastResumeTime, true)
    }

    override fun onResume() {
        super.onResume()
        lastResumeTime = System.currentTimeMillis()
        AnalyticsTracker.trackShopPageShow(requireContext(), true)
    }

    override fun initBinding(inflater: LayoutInflater, container: ViewGroup?
    ): FragmentCoinProductBinding {
        // attachToRoot is false so the fragment framework can add the root view itself.
        return FragmentCoinProductBinding.inflate(inflater, container, false)
    }
}
