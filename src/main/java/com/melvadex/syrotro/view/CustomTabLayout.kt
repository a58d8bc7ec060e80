/*
 * A Material TabLayout whose tabs use an inflated custom view, a text plus an indicator image,
 * styled by this class rather than by TabLayout's own text styling. A listener added at
 * construction restyles a tab as selected or normal whenever the selection changes, and addTab and
 * addTitleTab apply the selected look when a tab is inserted. The style setters store new sizes,
 * colors or indicator settings and then call refreshTabs, which reapplies updateTabStyle to each
 * tab according to its current selection state.
 */
package com.melvadex.syrotro.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.tabs.TabLayout
import com.melvadex.syrotro.R
import com.melvadex.syrotro.biz.utils.FontCache

/**
 * 自定义标签栏组件
 * 支持自定义选中状态、字体、颜色等样式
 */
class CustomTabLayout : TabLayout {

    // 样式配置
    private var selectedTextColor: Int = 0
    /**
     * Placeholder only; initAttributes overwrites both colors from resources in every constructor.
     */
    private var normalTextColor: Int = 0
    private var indicatorIcon: Int = R.drawable.custom_tab
    private var indicatorEnabled: Boolean = true
    private var selectedTextSize: Float = 15f
    private var normalTextSize: Float = 14f
    private var normalTypeface: Typeface? = null
    private var selectedTypeface: Typeface? = null
    /**
     * Raw pixels by default; setIndicatorMarginTop replaces it with a value converted from dp.
     */
    private var indicatorMarginTopPx: Int = 2

    constructor(context: Context) : super(context) {
        // Each constructor calls initAttributes once, so every instance registers exactly one
        // selection listener.
        initAttributes(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initAttributes(context, attrs)
    }

    /**
     * 初始化属性
     */
    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        // 设置默认值
        selectedTextColor = ContextCompat.getColor(context, R.color.white_black)
        normalTextColor = ContextCompat.getColor(context, R.color.home_custom_text_bg)
        
        // 加载自定义字体
        normalTypeface = FontCache.getTypeface(context, "fonts/sourcehansanscnmedium.ttf")
        selectedTypeface = FontCache.getTypeface(context, "fonts/sourcehansanscbbold.ttf")

        // 添加Tab选择监听器
        addOnTabSelectedListener(object : OnTabSelectedListener {
            override fun onTabSelected(tab: Tab?) {
                // The tab parameter is nullable; a null tab is ignored.
                tab?.let { updateTabStyle(it, true) }
            }

            override fun onTabUnselected(tab: Tab?) {
                tab?.let { updateTabStyle(it, false) }
            }

            override fun onTabReselected(tab: Tab?) {}
        })
    }

    /**
     * 添加Tab
     */
    override fun addTab(tab: Tab, position: Int, setSelected: Boolean) {
        // 为Tab设置自定义视图
        if (tab.customView == null && tab.text != null) {
            // Tabs that have text but no custom view get one here, because updateTabStyle returns
            // early when a tab has no custom view.
            tab.customView = createTabView(tab.text.toString())
        }
        super.addTab(tab, position, setSelected)

        // 更新初始选中状态
        if (setSelected) {
            // Styles the new tab right away when it is added as selected, rather than relying only
            // on the selection listener.
            updateTabStyle(tab, true)
        }
    }

    fun addTitleTab(title:String,root: Boolean){
        val tab = newTab()
        tab.customView = createTabView(title)
        addTab(tab,root)
        // Also styles the tab as selected when it is the only tab, even if root is false.
        if(root || tabCount == 1){
            updateTabStyle(tab,true)
        }
    }

    /**
     * 创建Tab视图
     */
    private fun createTabView(text: String): View {
        // attachToRoot false lets this layout supply the layout params while the tab attaches the
        // view itself.
        val tabView = LayoutInflater.from(context)
            .inflate(R.layout.custom_tab_item, this, false)

        val tabText = tabView.findViewById<TextView>(R.id.tab_text)
        val tabIndicator = tabView.findViewById<ImageView>(R.id.tab_indicator)

        tabText.text = text
        tabText.setTextSize(TypedValue.COMPLEX_UNIT_SP, normalTextSize)
        tabText.setTextColor(normalTextColor)
        tabText.typeface = normalTypeface

        // 默认隐藏指示器
        tabIndicator.visibility = View.GONE

        // 设置指示器的上边距
        val indicatorParams = tabIndicator.layoutParams as ViewGroup.MarginLayoutParams
        // The margin is applied only here, when the view is created; updateTabStyle never touches
        // it, so a later setIndicatorMarginTop reaches only tabs created after that call.
        indicatorParams.topMargin = indicatorMarginTopPx
        tabIndicator.layoutParams = indicatorParams

        return tabView
    }

    /**
     * 更新Tab样式
     */
    private fun updateTabStyle(tab: Tab, isSelected: Boolean) {
        // Tabs without a custom view are left unstyled.
        val customView = tab.customView ?: return
        val tabText = customView.findViewById<TextView>(R.id.tab_text)
        val tabIndicator = customView.findViewById<ImageView>(R.id.tab_indicator)

        if (isSelected) {
            // 选中状态
            tabText?.setTextColor(selectedTextColor)
            tabText?.typeface = selectedTypeface
            tabText?.setTextSize(TypedValue.COMPLEX_UNIT_SP, selectedTextSize)
            // The style argument asks for bold on the selected typeface, and the unselected branch
            // below asks for NORMAL.
            tabText?.setTypeface(selectedTypeface, Typeface.BOLD)

            if (indicatorEnabled) {
                tabIndicator?.visibility = View.VISIBLE
                tabIndicator?.setImageResource(indicatorIcon)
            }
        } else {
            // 未选中状态
            tabText?.typeface = normalTypeface
            tabText?.setTypeface(normalTypeface, Typeface.NORMAL)
            tabText?.setTextColor(normalTextColor)
            tabText?.setTextSize(TypedValue.COMPLEX_UNIT_SP, normalTextSize)
            tabIndicator?.visibility = View.GONE
        }
    }

    /**
     * 设置Tab列表
     */
    fun setupTabs(titles: List<String>) {
        // Clears the existing tabs so that repeated calls replace the list; index 0 is added as
        // root and so is styled as selected.
        removeAllTabs()
        titles.forEachIndexed { index, title ->
            addTitleTab(title,index == 0)
        }
    }

    /**
     * 设置文字大小
     */
    public fun setTextSizes(normalSize: Float, selectedSize: Float) {
        normalTextSize = normalSize
        selectedTextSize = selectedSize
        refreshTabs()
    }

    /**
     * 设置文字颜色
     */
    public override fun setTabTextColors(normalColor: Int, selectedColor: Int) {
        normalTextColor = normalColor
        selectedTextColor = selectedColor
        refreshTabs()
    }

    /**
     * 设置选中图标
     */
    fun setIndicatorIcon(iconResId: Int) {
        // Only the selected tab is restyled now; other tabs hide their indicator and get the new
        // icon when they are next selected.
        indicatorIcon = iconResId
        // 更新当前选中Tab的图标
        val currentTab = getTabAt(selectedTabPosition)
        // With no tab selected the position is -1, getTabAt returns null, and nothing is restyled.
        currentTab?.let { updateTabStyle(it, true) }
    }

    /**
     * 设置是否显示指示器
     */
    fun setIndicatorEnabled(enabled: Boolean) {
        indicatorEnabled = enabled
        refreshTabs()
    }

    /**
     * 设置指示器与文字之间的上边距
     * @param marginDp 上边距，单位为dp
     */
    fun setIndicatorMarginTop(marginDp: Int) {
        indicatorMarginTopPx = dpToPx(marginDp.toFloat())
        refreshTabs()
    }

    /**
     * 刷新所有Tab样式
     */
    private fun refreshTabs() {
        for (i in 0 until tabCount) {
            val tab = getTabAt(i)
            // Reapplies the style from each tab's own current selection flag.
            tab?.let { updateTabStyle(it, it.isSelected) }
        }
    }

    /**
     * dp转px
     */
    fun dpToPx(dp: Float): Int {
        val density = context.resources.displayMetrics.density
        // Adding 0.5 rounds to the nearest pixel: 2dp at density 2.75 gives 5.5 + 0.5 = 6.0, so
        // 6px.
        return (dp * density + 0.5f).toInt()
    }
}
