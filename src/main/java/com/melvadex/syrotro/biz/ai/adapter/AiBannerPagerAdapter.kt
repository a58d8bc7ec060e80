/*
 * Pages through agent banners with a ViewPager PagerAdapter that keeps its own pool of page
 * holders. destroyItem detaches a page, cancels its image load and pools the holder.
 * instantiateItem takes a pooled holder first, rebinds it and attaches it. The holder itself is
 * the page key, so isViewFromObject matches pages by the holder's root view.
 */
package com.melvadex.syrotro.biz.ai.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.melvadex.syrotro.R
import com.melvadex.syrotro.biz.ai.AgentNavigator
import com.melvadex.syrotro.data.ai.AiAgentBanner
import com.melvadex.syrotro.databinding.ItemAiBannerBinding

/**
 * Banner ViewPager 适配器，复用已销毁页面的视图。
 */
class AiBannerPagerAdapter(private val banners: List<AiAgentBanner>) : PagerAdapter() {

    private val recycledHolders = mutableListOf<BannerHolder>()

    override fun getCount(): Int = banners.size

    override fun isViewFromObject(view: View, obj: Any): Boolean = view == (obj as BannerHolder).root

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val holder = recycledHolders.removeFirstOrNull() ?: BannerHolder(container.context)
        // The index wraps by the banner count: with 3 banners, position 7 shows banner 1.
        holder.bind(banners[if (banners.isNotEmpty()) position % banners.size else 0])
        // A new or detached root has no parent, so it is added to the container only once.
        if (holder.root.parent == null) container.addView(holder.root)
        return holder
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        val holder = obj as BannerHolder
        container.removeView(holder.root)
        Glide.with(holder.binding.bannerImage).clear(holder.binding.bannerImage)
        recycledHolders.add(holder)
    }

    inner class BannerHolder(context: Context) {
        /**
         * The view is inflated without a parent, and the container supplies layout when the root
         * is added.
         */
        val binding = ItemAiBannerBinding.bind(LayoutInflater.from(context).inflate(R.layout.item_ai_banner, null, false))
        val root: View get() = binding.root

        fun bind(banner: AiAgentBanner) {
            Glide.with(binding.bannerImage)
                .load(banner.cover)
                .placeholder(R.color.gray_600)
                .error(R.color.gray_600)
                .into(binding.bannerImage)

            binding.bannerImage.setOnClickListener {
                // 优先使用 h5link 作为跳转地址
                val link = when {
                    banner.h5link.isNotBlank() -> banner.h5link
                    banner.link.isNotBlank() -> banner.link
                    else -> null
                }
                link?.let { AgentNavigator.openLink(root.context, it) }
            }
        }
    }
}
