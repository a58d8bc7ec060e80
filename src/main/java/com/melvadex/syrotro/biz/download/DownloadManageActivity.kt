/*
 * Shows a downloads screen with a back control and a horizontal pager of list pages, one page per
 * download file type, linked to a row of tabs. initData wires the back control first. It then
 * builds the pager adapter from two index-aligned lists of titles and file types and attaches the
 * tab mediator. After the tab row's first layout pass, every tab is sized and spaced and the first
 * tab is styled. Later tab changes go through the selection listener, which gives the selected tab
 * the bold font and the unselected one the medium font, and stretches the indicator to the
 * selected tab's width.
 */
package com.melvadex.syrotro.biz.download

import android.text.TextPaint
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.melvadex.syrotro.base.BaseActivity
import com.melvadex.syrotro.biz.utils.FontCache
import com.melvadex.syrotro.databinding.ActivityDownloadManageBinding
import com.syrotro.utils.InputUtils

class DownloadManageActivity : BaseActivity<ActivityDownloadManageBinding>() {
    override fun initBinding(): ActivityDownloadManageBinding {
        return ActivityDownloadManageBinding.inflate(layoutInflater)
    }

    override fun initData() {
        initTitleBar()
        initTabsAndPager()
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
    }

    private fun initTitleBar(){
        InputUtils.setTitleBarClickListener(binding.finish) {
            finish()
        }

    }
    private fun initTabsAndPager() {
        // Titles and fileTypes are paired by index, so both lists must keep the same length and
        // order. The pager takes its page count from titles, so a shorter fileTypes list would
        // throw in createFragment.
        val titles = listOf("全部", "视频", "安装包", "文档", "图片", "压缩包", "小说")
        val fileTypes = listOf(
            DownloadFileType.ALL,
            DownloadFileType.VIDEO,
            DownloadFileType.APK,
            DownloadFileType.DOCUMENT,
            DownloadFileType.IMAGE,
            DownloadFileType.ARCHIVE,
            DownloadFileType.BOOK
        )

        binding.viewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        // Keeps one page on each side of the visible page alive.
        binding.viewPager.offscreenPageLimit = 1
        // The pager does not save or restore its own state, so a recreated activity starts again
        // from the pager's defaults.
        binding.viewPager.isSaveEnabled = false
        
        // The adapter builds a new DownloadListFragment for a position whenever the pager needs
        // that page, passing it the file type at the same index.
        val adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = titles.size
            override fun createFragment(position: Int): Fragment {
                val fileType = fileTypes[position]
                return DownloadListFragment.newInstance(fileType)
            }
        }
        binding.viewPager.adapter = adapter

        // The mediator creates one tab per adapter item and names it from titles at the same
        // index. attach selects the current page's tab before the listener below is added.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = titles[position]
        }.attach()

        // 应用统一的Tab样式
        binding.tabLayout.post {
            // Posted so it runs after the tabs exist and are laid out. The first tab is styled by
            // hand because its initial selection happened before the selection listener was
            // registered.
            adjustTabLayout()

            // 为第一个 Tab 应用选中样式
            val firstTab = binding.tabLayout.getTabAt(0)
            if (firstTab != null) {
                setTabTypeface(firstTab, true)
                updateIndicator(firstTab)
            }
        }

        // Selecting a tab swaps its font and resizes the indicator. The tab losing selection only
        // gets the medium font back, and reselecting a tab does nothing.
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                setTabTypeface(tab, true)
                updateIndicator(tab)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                setTabTypeface(tab, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    /**
     * 调整 TabLayout 的布局，支持动态字体大小
     * 需要设置 Tab 的宽度和间距
     */
    fun adjustTabLayout() {
        // Runs once after layout. Widths are measured with the bold font, so a tab keeps the same
        // width whether or not it is selected.
        val tabStrip = binding.tabLayout
        val tabCount = tabStrip.tabCount

        for (i in 0 until tabCount) {
            val tab = binding.tabLayout.getTabAt(i)
            if (tab != null) {
                val tabView = tab.view

                // 设置 Tab 的 padding
                val padding = (4f * resources.displayMetrics.density).toInt()
                // Replaces the tab's horizontal inner padding with 4dp on each side and keeps its
                // top and bottom padding.
                tabView.setPadding(padding, tabView.paddingTop, padding, tabView.paddingBottom)

                // 使用标准的 TabLayout 方式查找文本视图
                val textView = try {
                    // Looks up the text view id by name in the Material package. getIdentifier
                    // returns 0 when no such id exists; that case and any exception both yield
                    // null, and the recursive search then takes over.
                    val textViewId = resources.getIdentifier(
                        "text1",
                        "id",
                        "com.google.android.material"
                    )
                    if (textViewId != 0) {
                        tabView.findViewById<TextView>(textViewId)
                    } else {
                        null
                    }
                } catch (e: Exception) {
                    null
                }
                
                // 如果标准方式找不到，回退到递归查找
                var finalTextView = textView
                if (finalTextView == null) {
                    finalTextView = findTextView(tabView)
                }

                // Assumes the tab view's layout params are MarginLayoutParams; the cast throws
                // otherwise.
                val layoutParams = tabView.layoutParams as ViewGroup.MarginLayoutParams

                // 根据文本长度设置 Tab 宽度
                if (finalTextView != null) {
                    val text = finalTextView.text.toString()
                    if (text.isNotEmpty()) {
                        val boldTypeface = FontCache.getTypeface(this, "font/sourcehansanscbbold.ttf")
                        val textPaint = TextPaint(finalTextView.paint).apply {
                            boldTypeface?.let { typeface = it }
                        }
                        val textWidth = textPaint.measureText(text)
                        val padding = (8f * 2 * resources.displayMetrics.density).toInt() // 左右各8dp子间距（边距由setMargins单独控制）
                        // The width is the bold text width plus 8dp per side. For example, at
                        // density 3 a 120px title gives 120 + 48 = 168px. Tabs with no text view
                        // or with empty text keep their current width.
                        layoutParams.width = (textWidth + padding).toInt()
                    }
                }

                // 设置 Tab 之间的间距，第一个和最后一个 Tab 设置为0边距
                val marginStart = (4f * resources.displayMetrics.density).toInt()
                // Only middle tabs get a 4dp start margin. The first and the last tab get zero
                // margins on all sides, and a lone tab takes the first-tab branch.
                when (i) {
                    0 -> layoutParams.setMargins(0, 0, 0, 0) // 第一个 Tab 左边距为 0
                    else -> {
                        if (i == tabCount - 1) {
                            layoutParams.setMargins(0, 0, 0, 0) // 最后一个 Tab 边距为 0
                        } else {
                            layoutParams.setMargins(marginStart, 0, 0, 0) // 中间的 Tab 左边距为 marginStart，右边距为 0
                        }
                    }
                }

                // Reassigned so the changed params take effect.
                tabView.layoutParams = layoutParams
            }
        }
    }
    
    /**
     * A null tab is ignored. The text view is found as in adjustTabLayout, by resource id first
     * and then by recursive search, and nothing changes when neither finds one.
     */
    fun setTabTypeface(tab: TabLayout.Tab?, isSelected: Boolean) {
        tab?.let {
            val tabView = it.view
            
            // 先尝试使用标准的 TabLayout ID
            val textViewById = try {
                val textViewId = resources.getIdentifier(
                    "text1",
                    "id",
                    "com.google.android.material"
                )
                if (textViewId != 0) {
                    tabView.findViewById<TextView>(textViewId)
                } else {
                    null
                }
            } catch (e: Exception) {
                null
            }
            
            val textView = textViewById ?: findTextView(tabView)
            
            if (textView != null) {
                // 在选中状态使用加粗字体，否则使用普通字体
                textView.typeface = if (isSelected) {
                    FontCache.getTypeface(this, "font/sourcehansanscbbold.ttf")
                } else {
                    FontCache.getTypeface(this, "font/sourcehansanscnmedium.ttf")
                }
            }
        }
    }
    
    /**
     * 递归查找视图中的 TextView
     */
    fun findTextView(view: View): TextView? {
        // Walks the tree depth-first in pre-order. The view itself is returned if it is a
        // TextView; otherwise children are searched in index order and the first match ends the
        // walk. Views that are neither a TextView nor a ViewGroup give null.
        if (view is TextView) {
            return view
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val result = findTextView(view.getChildAt(i))
                if (result != null) {
                    return result
                }
            }
        }
        return null
    }
    
    /**
     * 更新指示器宽度
     */
    fun updateIndicator(tab: TabLayout.Tab?) {
        if (tab == null) return

        val tabView = tab.view
        // Posted so the tab's width is read after layout. A width of 0 means it has not been
        // measured yet, and the indicator is then left unchanged.
        tabView.post {
            // 指示线宽度与 Tab 宽度一致，宽度尚未计算时不处理
            val tabWidth = tabView.width
            if (tabWidth > 0) {
                try {
                    val tabStrip = binding.tabLayout
                    // Reads the TabLayout's private indicator strip by reflection and sets its
                    // width to the tab's width. getDeclaredField and getDeclaredMethod see only
                    // members declared on the exact runtime class, not on its superclasses.
                    val slidingTabIndicatorField = tabStrip.javaClass.getDeclaredField("slidingTabIndicator")
                    slidingTabIndicatorField.isAccessible = true
                    val indicator = slidingTabIndicatorField.get(tabStrip)

                    if (indicator != null) {
                        val setIndicatorWidthMethod = indicator.javaClass.getDeclaredMethod("setIndicatorWidth", Int::class.java)
                        setIndicatorWidthMethod.isAccessible = true
                        setIndicatorWidthMethod.invoke(indicator, tabWidth)
                    }
                } catch (e: Exception) {
                    // 反射失败，改为通过反射调用 TabLayout 的 setSelectedIndicatorWidth
                    try {
                        val tabStrip = binding.tabLayout
                        // Any failure in the first attempt, including a missing field or method,
                        // leads to this private TabLayout method. If it also fails, the stack
                        // trace is printed and the indicator keeps its current width.
                        val setSelectedIndicatorWidthMethod = tabStrip.javaClass.getDeclaredMethod("setSelectedIndicatorWidth", Int::class.java)
                        setSelectedIndicatorWidthMethod.isAccessible = true
                        setSelectedIndicatorWidthMethod.invoke(tabStrip, tabWidth)
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
            }
        }
    }

}
