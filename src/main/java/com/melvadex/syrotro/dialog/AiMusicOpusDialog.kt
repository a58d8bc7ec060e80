/*
 * A 650dp bottom dialog that shows two AiMusicOpusFragment pages in a ViewPager2 with matching
 * tabs. Each fragment receives a callback that passes the chosen AiMusicOpusData to reset and then
 * closes the dialog. TabLayoutMediator builds a custom view for each tab, titled from tabTitles by
 * position. A selection listener restyles tabs as the selection changes. initViews must set the
 * adapter before setupTabs, because attach needs an adapter.
 */
package com.melvadex.syrotro.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.syrotro.utils.BackgroundUtils
import com.melvadex.syrotro.R
import com.melvadex.syrotro.biz.ai.adapter.AiMusicOpusFragment
import com.melvadex.syrotro.data.AiMusicOpusData
import com.melvadex.syrotro.databinding.DialogAiOpusBinding

class AiMusicOpusDialog(
    context: Context,
    private val fragmentManager: FragmentManager,
    private val lifecycle: Lifecycle,
    private val reset: (AiMusicOpusData) -> Unit
) : Dialog(context, R.style.BottomDialogTheme) {

    private lateinit var pagerAdapter: FragmentStateAdapter
    private val binding: DialogAiOpusBinding
    /**
     * The instances are kept here, so createFragment returns the same objects that received the
     * reset callback.
     */
    private val fragments = ArrayList<AiMusicOpusFragment>()
    /**
     * Indexed by tab position, so it needs at least as many entries as fragments.
     */
    private val tabTitles = mutableListOf("草稿", "我的音乐")


    init {
        binding = DialogAiOpusBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        setupWindow()
        initViews()
    }

    private fun setupTabs() {
        // TabLayout与ViewPager2关联
        TabLayoutMediator(binding.tabLayout, binding.viewpager) { tab, position ->
            // 使用自定义布局
            val customView = layoutInflater.inflate(R.layout.item_tab_custom, null)
            val tabText = customView.findViewById<TextView>(R.id.tab_text)

            // Page 0 is selected initially, and the listener is added after attach, so the first
            // tab's selected style has to be applied here.
            if (position == 0) {
                tabText.setTextColor(ContextCompat.getColor(tabText.context, R.color.c_text_1))
                tabText.setTypeface(null, Typeface.BOLD)
            }

            tabText.text = tabTitles[position]
            tab.customView = customView
        }.attach()

        // 设置Tab选中状态变化监听
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // 更新选中Tab的样式
                tab.customView?.findViewById<TextView>(R.id.tab_text)?.apply {
                    setTextColor(
                        ContextCompat.getColor(
                            this@AiMusicOpusDialog.context,
                            R.color.c_text_1
                        )
                    )
                    setTypeface(null, Typeface.BOLD)
                }
            }

            // Restores only the colour c_text_3 on the tab being left.
            override fun onTabUnselected(tab: TabLayout.Tab) {
                // 恢复未选中Tab的样式
                tab.customView?.findViewById<TextView>(R.id.tab_text)?.apply {
                    setTextColor(
                        ContextCompat.getColor(
                            this@AiMusicOpusDialog.context,
                            R.color.c_text_3
                        )
                    )
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
    }

    private fun initViews() {
        // The two pages differ only in the argument passed to newInstance.
        fragments.add(AiMusicOpusFragment.newInstance("1"))
        fragments.add(AiMusicOpusFragment.newInstance("2"))
        // Selecting data on either page forwards it to reset and then dismisses, so one choice
        // closes the dialog.
        fragments.forEach { it.setResetData {
            reset.invoke(it)
            dismiss()
        } }
        // Uses the caller's fragmentManager and lifecycle to host the pages.
        pagerAdapter = object : FragmentStateAdapter(fragmentManager, lifecycle) {
            override fun createFragment(position: Int) = fragments[position]
            override fun getItemCount() = fragments.size
        }

        binding.close.setOnClickListener {
            dismiss()
        }

        BackgroundUtils.applyBackground(
            binding.root,
            BackgroundUtils.cornerRadii(12, 12, 0, 0).combine(
                BackgroundUtils.cornerRadius(
                    ContextCompat.getColor(
                        context,
                        R.color.c_bg_2
                    )
                )
            )
        )

        // The adapter must be in place before setupTabs calls attach.
        binding.viewpager.adapter = pagerAdapter

        setupTabs()

    }


    private fun setupWindow() {
        window?.apply {
            // Converts 650dp to pixels and casts to int for the window height.
            val height = BackgroundUtils.dpToPx(650)
            setGravity(Gravity.BOTTOM)
            attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                this.height = height.toInt()
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }
}
