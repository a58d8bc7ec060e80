/*
 * Shows a bill history split into four filtered pages that are switched with tab buttons. initData
 * runs three steps in order: it pads the root for system bars and wires the toolbar, builds a
 * ViewPager2 whose pages are BillListFragment instances each given a BillFilterType, and then
 * binds the buttons. Each button sets the pager's page. The page-change callback then restyles
 * every button, so the highlighted tab follows the current page. BillFilterType maps each filter
 * to the type strings it covers.
 */
package com.melvadex.syrotro.biz.ai.star

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.viewpager2.widget.ViewPager2
import com.gyf.immersionbar.ImmersionBar
import com.melvadex.syrotro.R
import com.melvadex.syrotro.base.BaseActivity
import com.melvadex.syrotro.databinding.ActivityStarBillBinding

class StarBillActivity : BaseActivity<ActivityStarBillBinding>() {

    override fun initData() {
        initToolbar()
        initViewPager()
        bindListeners()
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .fitsSystemWindows(false)
            .keyboardMode(SOFT_INPUT_ADJUST_RESIZE)
            .init()
    }

    override fun initBinding(): ActivityStarBillBinding {
        return ActivityStarBillBinding.inflate(layoutInflater)
    }

    private fun initToolbar() {
        // The original bottom padding is read once, outside the listener, so repeated inset
        // dispatches don't stack. With a base of 16 and a nav bar of 48, each pass sets 64 rather
        // than growing to 112.
        val bottom = binding.root.run { paddingBottom }
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            val navigationBars =
                insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            // The top padding is replaced by the status bar height, so any top padding set in the
            // layout is discarded.
            v.setPadding(v.paddingStart, systemBars.top, v.paddingRight, bottom + navigationBars.bottom)
            // The insets are returned unconsumed, so child views still receive them.
            insets
        }

        val navIcon = binding.toolbar.navigationIcon
        if (navIcon != null) {
            // SRC_ATOP tints only the icon's drawn pixels with c_text_2 and keeps its shape.
            navIcon.setColorFilter(
                ContextCompat.getColor(this, R.color.c_text_2),
                PorterDuff.Mode.SRC_ATOP
            )
            binding.toolbar.navigationIcon = navIcon
        }
        binding.toolbar.setNavigationOnClickListener { finish() }
    }

    private fun initViewPager() {
        // FragmentStateAdapter(this) ties the page fragments to this activity's lifecycle.
        binding.viewPager.adapter = object : androidx.viewpager2.adapter.FragmentStateAdapter(this) {
            override fun getItemCount(): Int = 4

            override fun createFragment(position: Int): androidx.fragment.app.Fragment {
                // Positions 0 to 3 match the button indices used in bindListeners. The else branch
                // falls back to ALL, though getItemCount keeps positions within that range.
                return when (position) {
                    0 -> BillListFragment.newInstance(BillFilterType.ALL)
                    1 -> BillListFragment.newInstance(BillFilterType.RECHARGE)
                    2 -> BillListFragment.newInstance(BillFilterType.EXCHANGE)
                    3 -> BillListFragment.newInstance(BillFilterType.CONSUMPTION)
                    else -> BillListFragment.newInstance(BillFilterType.ALL)
                }
            }
        }
        // Swiping is disabled, so the page only changes through setCurrentItem from the buttons.
        binding.viewPager.isUserInputEnabled = false
        // With four pages, a limit of 3 keeps every created page alive, so switching tabs does not
        // rebuild a list.
        binding.viewPager.offscreenPageLimit = 3

    }

    fun bindListeners() {
        binding.allBills.setOnClickListener {
            binding.viewPager.setCurrentItem(0)
        }
        binding.recharge.setOnClickListener {
            binding.viewPager.setCurrentItem(1)
        }
        binding.exchange.setOnClickListener {
            binding.viewPager.setCurrentItem(2)
        }
        binding.consumption.setOnClickListener {
            binding.viewPager.setCurrentItem(3)
        }
        // onPageSelected also fires for programmatic setCurrentItem calls, which keeps the tab
        // styles in step with button clicks.
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                updateTabStyles(position)
            }
        })
    }

    /**
     * For each position from 0 to 3, exactly one button gets white text on the selected
     * background. All the others get c_text_1 on the unselected background.
     */
    private fun updateTabStyles(position: Int) {
        // 全部
        binding.allBills.setTextColor(
            if (position == 0) ContextCompat.getColor(
                binding.allBills.context,
                R.color.both_white
            ) else ContextCompat.getColor(binding.allBills.context, R.color.c_text_1)
        )
        binding.allBills.setBackgroundResource(
            if (position == 0) R.drawable.bg_tab_round_selected else R.drawable.bg_tab_round_unselected
        )
        // 充值
        binding.recharge.setTextColor(
            if (position == 1) ContextCompat.getColor(
                binding.recharge.context,
                R.color.both_white
            ) else ContextCompat.getColor(binding.recharge.context, R.color.c_text_1)
        )
        binding.recharge.setBackgroundResource(
            if (position == 1) R.drawable.bg_tab_round_selected else R.drawable.bg_tab_round_unselected
        )
        // 兑换
        binding.exchange.setTextColor(
            if (position == 2) ContextCompat.getColor(
                binding.exchange.context,
                R.color.both_white
            ) else ContextCompat.getColor(binding.exchange.context, R.color.c_text_1)
        )
        binding.exchange.setBackgroundResource(
            if (position == 2) R.drawable.bg_tab_round_selected else R.drawable.bg_tab_round_unselected
        )
        // 消费
        binding.consumption.setTextColor(
            if (position == 3) ContextCompat.getColor(
                binding.consumption.context,
                R.color.both_white
            ) else ContextCompat.getColor(binding.consumption.context, R.color.c_text_1)
        )
        binding.consumption.setBackgroundResource(
            if (position == 3) R.drawable.bg_tab_round_selected else R.drawable.bg_tab_round_unselected
        )
    }

    companion object {
        /**
         * Opens the bill screen from any Context.
         */
        fun start(context: Context) {
            val intent = Intent(context, StarBillActivity::class.java)
            // Starting from a non-activity context requires a new task
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    enum class BillFilterType {
        ALL,
        RECHARGE,
        EXCHANGE,
        CONSUMPTION,
        ;

        /**
         * ALL yields an empty list rather than naming every type. RECHARGE covers two types,
         * EXCHANGE covers one and CONSUMPTION groups five, including the two expiry types.
         */
        fun getTypeList(): List<String> {
            return when (this) {
                ALL -> emptyList()
                RECHARGE -> listOf("recharge", "member_return")
                EXCHANGE -> listOf("gold_exchange")
                CONSUMPTION -> listOf(
                    "generate_picture",
                    "generate_music",
                    "generate_video",
                    "member_expire",
                    "star_expire"
                )
            }
        }
    }
}
