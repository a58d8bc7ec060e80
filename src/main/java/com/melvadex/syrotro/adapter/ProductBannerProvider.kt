/*
 * Binds a banner item in a multi-type list to an UltraViewPager carousel of its image URLs that
 * auto-scrolls every 3000 ms. It keeps a "current/total" counter text in step through a
 * page-change listener. That listener is also called once by hand, so the counter is filled before
 * any page change. Items that are not ProductBannerData are left untouched.
 */
package com.melvadex.syrotro.adapter

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tmall.ultraviewpager.UltraViewPager
import com.tmall.ultraviewpager.UltraViewPagerAdapter
import com.melvadex.syrotro.R
import com.melvadex.syrotro.data.ProductBannerData
import com.melvadex.syrotro.databinding.ItemBannerBinding
import com.syrotro.utils.applyBackground
import com.syrotro.utils.radius
import com.syrotro.utils.solidShape

import app.item.MultiItem

/**
 * itemViewType must equal the type that ProductDetailAdapter.getItemType returns for banner items,
 * or they are never routed here.
 */
class ProductBannerProvider(
    private val itemType: Int = 1,
    private val layout: Int = R.layout.item_banner
) : BaseItemProvider<MultiItem>() {

    override val itemViewType: Int
        get() = itemType

    override val layoutId: Int
        get() = layout

    override fun convert(helper: BaseViewHolder, item: MultiItem) {
        // The pager is fully reconfigured on every convert, including a new BannerItemAdapter, so
        // a recycled row shows the current item's images.
        val binding = ItemBannerBinding.bind(helper.itemView)
        if (item is ProductBannerData) {
            binding.viewPager.setMultiScreen(1f)
            binding.viewPager.setAutoMeasureHeight(true)
            if (item.imgUrls.size > 1) // 开启自动循环 注意：这里需要大于1
                binding.viewPager.setInfiniteLoop(true)
            binding.viewPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL) //设置滚动方式 。分为上下滚动(类似左右滑动) 和 左右滚动
            val infiniteAdapter = BannerItemAdapter(item.imgUrls)
            binding.viewPager.setAdapter(infiniteAdapter)
            binding.viewPager.setAutoScroll(3000) // 自动切换页面
            val indexText = binding.indexText
            indexText.applyBackground(
                solidShape(ContextCompat.getColor(binding.viewPager.context, R.color.back_40)).cornerRadius(radius(12))
            )
            val pageListener = object : ViewPager.OnPageChangeListener {
                override fun onPageSelected(position: Int) {
                    // Reads the pager's current item instead of the callback argument, e.g.
                    // current item 0 with three images gives "1/3".
                    var currentPosition = binding.viewPager.getCurrentItem()
                    val adapter = binding.viewPager.getAdapter()
                    var count = 0
                    count = if (adapter is UltraViewPagerAdapter) {
                        adapter.getRealCount() // 使用实际count
                    } else {
                        // The !! holds because setAdapter ran above; other adapters report their
                        // own count directly.
                        adapter!!.getCount()
                    }
                    binding.indexText.text = "${(currentPosition + 1)}/${count}"
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {

                }

                override fun onPageScrollStateChanged(state: Int) {

                }
            }
            binding.viewPager.setOnPageChangeListener(pageListener)
            // Manual first call, because the listener only fires on later page changes.
            pageListener.onPageSelected(binding.viewPager.getCurrentItem())

        }
    }
}
