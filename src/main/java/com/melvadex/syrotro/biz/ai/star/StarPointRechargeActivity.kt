/*
 * Shows a recharge screen with three pages in a ViewPager2 whose swiping is turned off, so pages
 * change only through selectTab, called by the three tab buttons and by the optional tab index
 * passed to launch. The balance figures come from the StarViewModel's starInfo flow and are passed
 * through formatAmount. Each page change restyles the tab buttons and schedules
 * adjustViewPagerHeight. That method finds the current page's view inside the pager's internal
 * RecyclerView, measures its full height at the pager's width, and resizes the pager to match. One
 * shared Runnable is reposted each time, so bursts of requests collapse into the latest one.
 */
package com.melvadex.syrotro.biz.ai.star

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.gyf.immersionbar.ImmersionBar
import com.melvadex.syrotro.R
import com.melvadex.syrotro.activity.WebViewActivity
import com.melvadex.syrotro.base.BaseActivity
import com.melvadex.syrotro.databinding.ActivityStarPointRechargeBinding
import com.melvadex.syrotro.network.NetworkResult
import com.syrotro.utils.DeviceInfoUtils
import app.analytics.ToastHelper
import java.util.Locale
import kotlinx.coroutines.launch

class StarPointRechargeActivity : BaseActivity<ActivityStarPointRechargeBinding>() {

    /**
     * Assigned in setupStarViewModel, which initData calls first; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var starViewModel: StarViewModel

    // 防抖用的Runnable
    private var adjustRunnable: Runnable? = null

    companion object {
        private const val EXTRA_TAB_INDEX = "extra_tab_index"

        /**
         * @param context 启动的 Activity 或 ApplicationContext
         * @param tabIndex 默认定位的 tab (例如 0=金币兑换, 1=现金充值, 2=平台会员)
         */
        fun launch(context: Context, tabIndex: Int = 0) {
            val intent = Intent(context, StarPointRechargeActivity::class.java)
            intent.putExtra(EXTRA_TAB_INDEX, tabIndex)
            // Starting an Activity from a non-Activity context, such as the application context,
            // requires FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    /**
     * fitsSystemWindows(false) lets content draw under the status bar; the insets listener in
     * setupListeners pads the toolbar to compensate.
     */
    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .fitsSystemWindows(false)
            .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            .init()
    }

    override fun initBinding(): ActivityStarPointRechargeBinding {
        return ActivityStarPointRechargeBinding.inflate(layoutInflater)
    }

    /**
     * The pager must have its adapter before the requested tab is applied, which is why
     * setupViewPager runs before the target tab is read.
     */
    override fun initData() {
        setupStarViewModel()
        setupListeners()
        setupViewPager()

        // 处理从上一个页面传递期望打开的 tab
        val targetTab = intent.getIntExtra(EXTRA_TAB_INDEX, 0)
        // Values outside 0..2 are ignored, leaving the pager on page 0.
        if (targetTab in 0..2) {
            // 延迟一帧确保 ViewPager2 已初始化，然后切换 tab
            binding.viewPager.post {
                if (targetTab != binding.viewPager.currentItem) {
                    selectTab(targetTab)
                }
            }
        }
    }


    private fun setupListeners() {
        // Only the toolbar's top padding changes, set to the status bar height; the insets are
        // returned unchanged, so other views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            val toolbar = binding.toolbar

            // 将 Toolbar 的顶部 padding 设置为状态栏的高度，解决遮挡问题
            toolbar.setPadding(
                toolbar.paddingStart,
                systemBars.top,
                toolbar.paddingRight,
                toolbar.paddingBottom
            )
            insets
        }

        binding.toolbar.setNavigationOnClickListener {
            finish()
        }

        // Opens StarBillActivity from this screen.
        binding.bill.setOnClickListener {
            StarBillActivity.start(this)
        }

        // Opens a fixed web page through WebViewActivity.
        binding.terms.setOnClickListener {
            WebViewActivity.openUrlFromSource(
                this,
                "https://h5.app.example/VIP.html"
            )

        }
    }

    private fun setupViewPager() {
        val pager = binding.viewPager

        // 设置Adapter
        pager.adapter = object : FragmentStateAdapter(this) {
            // The count is fixed at three, so the else branch below is never reached.
            override fun getItemCount(): Int = 3

            override fun createFragment(position: Int): Fragment {
                return when (position) {
                    0 -> GoldCoinExchangeFragment()
                    1 -> CashRechargeFragment()
                    2 -> MembershipRechargeFragment()
                    else -> GoldCoinExchangeFragment()
                }
            }
        }

        // 禁止滑动切换页面
        pager.isUserInputEnabled = false

        // 预加载相邻页面
        pager.offscreenPageLimit = 2

        // 页面切换监听
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Also fires for programmatic changes from selectTab; the 150 ms delay gives the new
            // page time to lay out before it is measured.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // 更新Tab样式
                updateTabStyles(position)
                // 延迟调整 ViewPager 高度以确保 Fragment 已加载
                adjustViewPagerHeight(150)
            }
        })


        // Tab1: 金币兑换
        binding.goldCoinExchange.setOnClickListener {
            selectTab(0)
        }

        // Tab2: 现金充值
        binding.cashRecharge.setOnClickListener {
            selectTab(1)
        }

        // Tab3: 平台会员
        binding.membershipRecharge.setOnClickListener {
            selectTab(2)
        }
    }

    /**
     * Starts two coroutines on lifecycleScope. The first mirrors starInfo into four text fields
     * and skips null. The second collects fetchStarInfo only to report errors. The available count
     * is totalAmt minus lockAmt; for example, 15000 total with 3000 locked shows 12000 as "1.20万".
     */
    fun setupStarViewModel() {
        starViewModel = ViewModelProvider(this)[StarViewModel::class.java]
        starViewModel.init(this)
        lifecycleScope.launch {
            starViewModel.starInfo.collect { starInfo ->
                starInfo?.let {
                    binding.starBalance.text = formatAmount(it.totalAmt)
                    binding.todayConsume.text = formatAmount(it.todayConsume)
                    binding.goldCoins.text = formatAmount(it.totalGold)
                    binding.starNumber.text = formatAmount(it.totalAmt - it.lockAmt)
                }
            }
        }
        lifecycleScope.launch {
            starViewModel.fetchStarInfo().collect { result ->
                if (result is NetworkResult.Error) {
                    handleError(result.exception)
                }
            }
        }
    }


    /**
     * Setting currentItem triggers onPageSelected, which restyles the tabs and resizes the pager.
     */
    fun selectTab(index: Int) {
        binding.viewPager.currentItem = index
    }

    /**
     * Tabs 0 and 1 use blue text on bg_tab_selected when selected; tab 2 uses white text on an
     * orange background. Unselected tabs share c_text_1 and bg_tab_unselected, and an index
     * outside 0..2 leaves all three unselected.
     */
    fun updateTabStyles(selectedIndex: Int) {
        // Tab1: 金币兑换
        binding.goldCoinExchange.apply {
            setTextColor(
                if (selectedIndex == 0) ContextCompat.getColor(
                    context,
                    R.color.c_base_blue
                )
                else
                    ContextCompat.getColor(context, R.color.c_text_1)
            )
            setBackgroundResource(
                if (selectedIndex == 0) R.drawable.bg_tab_selected
                else R.drawable.bg_tab_unselected
            )
        }

        // Tab2: 现金充值
        binding.cashRecharge.apply {
            setTextColor(
                if (selectedIndex == 1) ContextCompat.getColor(
                    context,
                    R.color.c_base_blue
                )
                else
                    ContextCompat.getColor(context, R.color.c_text_1)
            )
            setBackgroundResource(
                if (selectedIndex == 1) R.drawable.bg_tab_selected
                else R.drawable.bg_tab_unselected
            )
        }

        // Tab3: 平台会员
        binding.membershipRecharge.apply {
            setTextColor(
                if (selectedIndex == 2) ContextCompat.getColor(context, R.color.both_white)
                else
                    ContextCompat.getColor(context, R.color.c_text_1)
            )
            setBackgroundResource(
                if (selectedIndex == 2) R.drawable.bg_tab_selected_orange
                else R.drawable.bg_tab_unselected
            )
        }
    }

    /**
     * 延迟调整 ViewPager 高度以适配当前 Fragment/View 的真实高度
     * @param delayedMs 延迟时间（为0直接执行）
     */
    fun adjustViewPagerHeight(delayedMs: Long) {
        try {
            // The Runnable is created once and reused, so removeCallbacks below can cancel a
            // pending run before a new one is posted.
            if (adjustRunnable == null) {
                adjustRunnable = Runnable {
                    if (isFinishing) return@Runnable

                    // ViewPager2's first child is its internal RecyclerView; if the cast fails,
                    // the adjustment is silently skipped.
                    val rv = binding.viewPager.getChildAt(0) as? androidx.recyclerview.widget.RecyclerView ?: return@Runnable
                    // If the current page's view is not yet attached, this retries after 100 ms
                    // and keeps retrying until the view appears or the activity is finishing.
                    val fragmentView = rv.layoutManager?.findViewByPosition(binding.viewPager.currentItem) ?: run {
                        // 尚未 attach 到 Window 时，延迟重试
                        adjustViewPagerHeight(100)
                        return@Runnable
                    }

                    // 如果 view 尚未 attached/onLayout，延迟1帧再测量

                    if (fragmentView.width == 0 || fragmentView.height == 0) {
                        fragmentView.post { applyMeasuredHeight(fragmentView) }
                        return@Runnable
                    }

                    applyMeasuredHeight(fragmentView)
                }
            }

            adjustRunnable?.let {
                // 先移除之前的回调
                binding.viewPager.removeCallbacks(it)

                // A delay of zero runs the Runnable immediately on the calling thread instead of
                // posting it.
                if (delayedMs > 0) {
                    binding.viewPager.postDelayed(it, delayedMs)
                } else {
                    it.run()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Measures with the pager's width as EXACTLY and the height as UNSPECIFIED, so the page
     * reports its full content height. Only a positive height is applied, and layoutParams are
     * reassigned only when the height changes. For example, a page measuring 1200 px in an 800 px
     * pager sets the height to 1200 and triggers a new layout.
     */
    fun applyMeasuredHeight(fragmentView: View) {
        try {
            if (isFinishing) return

            fragmentView.measure(
                View.MeasureSpec.makeMeasureSpec(binding.viewPager.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )

            val h = fragmentView.measuredHeight
            if (h > 0) {
                val params = binding.viewPager.layoutParams
                if (params.height != h) {
                    params.height = h
                    binding.viewPager.layoutParams = params
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume; a logged-out user gets a toast, but the screen stays open.
        if (!DeviceInfoUtils.hasLoggedIn()) {
            ToastHelper.show("请先登录后操作")
        }
    }

    /**
     * 格式化金额显示，集中管理数字转换逻辑
     * >= 1亿 显示"亿"
     * >= 1000万 显示"千万"
     * >= 1万 显示"万"
     * 其他直接显示数字
     */
    fun formatAmount(amount: Int): String {
        // Thresholds are 100,000,000 (亿), 10,000,000 (千万) and 10,000 (万), each shown with two
        // decimals in the default locale. For example, 123456789 becomes "1.23亿", 25000000 becomes
        // "2.50千万", 15000 becomes "1.50万", and -9999 becomes "-9999". abs(Int.MIN_VALUE) stays
        // negative, so that value falls through to the plain branch.
        val absAmount = kotlin.math.abs(amount)
        val prefix = if (amount < 0) "-" else ""

        return when {
            absAmount >= 100000000 -> {
                // >= 1亿
                val formattedValue = String.format(Locale.getDefault(), "%.2f", absAmount / 100000000.0)
                "${prefix}${formattedValue}亿"
            }
            absAmount >= 10000000 -> {
                // >= 1000万
                val formattedValue = String.format(Locale.getDefault(), "%.2f", absAmount / 10000000.0)
                "${prefix}${formattedValue}千万"
            }
            absAmount >= 10000 -> {
                // >= 1万
                val formattedValue = String.format(Locale.getDefault(), "%.2f", absAmount / 10000.0)
                "${prefix}${formattedValue}万"
            }
            else -> {
                // < 1万
                amount.toString()
            }
        }
    }
}
