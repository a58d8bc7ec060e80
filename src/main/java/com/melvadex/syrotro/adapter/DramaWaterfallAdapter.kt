/*
 * Turns a list of DJXDrama records into waterfall cards. Each card shows the title, type and cover
 * image, a badge for ranks one to three and a tag for potential dramas, and it opens the detail
 * screen when tapped. Data arrives through replaceItems for a full reset or through appendItems
 * for paging. onBindViewHolder then hands each record to ViewHolder.bind. The context used for
 * navigation is captured in onCreateViewHolder, so it is set before any card can be clicked.
 */
package com.melvadex.syrotro.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bytedance.sdk.djx.model.DJXDrama
import com.melvadex.syrotro.R
import com.melvadex.syrotro.biz.drama.DramaDetailActivity
import com.melvadex.syrotro.databinding.ItemMediaWaterfallBinding
import com.melvadex.syrotro.fragment.HomeDramaFragment

class DramaWaterfallAdapter : RecyclerView.Adapter<DramaWaterfallAdapter.ViewHolder>() {
    /**
     * Backing list for every position. It is changed only through replaceItems and appendItems, so
     * each change is paired with the matching notify call.
     */
    private val items = mutableListOf<DJXDrama>()
    lateinit var  context: Context
    inner class ViewHolder(
        private val binding: ItemMediaWaterfallBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        private fun openDetail(drama: DJXDrama, v: View) {
            // Passes the drama id and its desc, using an empty string when desc is null.
            DramaDetailActivity.launch(context, drama.id, drama.desc ?: "")
        }
        fun bind(drama: DJXDrama) {
            // 设置标题和副标题
            binding.title.text = drama.title ?: ""
            binding.subtitle.text = drama.type ?: ""
            // 设置封面图 (使用 Glide)
            Glide.with(itemView.context)
                .load(CoverUrls.coverOf(drama))
                .into(binding.cover)
            // 处理排名显示（前3名显示排名标识）
            val ranking = HomeDramaFragment.getIndex(drama.id)
            // Views are reused, so both branches set the visibility of the badge and of the view.
            // Without the else branch, a badge from an earlier ranked item would stay on an
            // unranked one. Example: getIndex returning 2 shows R.mipmap.one_2, while 0 or 4 hides
            // both views.
            if (ranking in 1..3) {
                binding.ranking.visibility = View.VISIBLE
                binding.view.visibility = View.VISIBLE

                // 根据不同排名显示不同图标
                when (ranking) {
                    1 -> binding.ranking.setImageResource(R.mipmap.one_3)
                    2 -> binding.ranking.setImageResource(R.mipmap.one_2)
                    3 -> binding.ranking.setImageResource(R.mipmap.one_1)
                }
            } else {
                binding.ranking.visibility = View.GONE
                binding.view.visibility = View.GONE
            }
            // 处理标签显示（hot爆剧/new新剧）
            if (drama.isPotential) { // 使用 SDK 的 isPotential 字段
                binding.hot.visibility = View.VISIBLE
                // The else branch gives any other desc, null included, the same label and
                // background as "hot".
                when (drama.desc) {
                    "hot" -> {
                        binding.hot.text = "爆剧"
                        binding.hot.setBackgroundResource(R.drawable.hot_tag_bg)
                    }
                    "new" -> {
                        binding.hot.text = "新剧"
                        binding.hot.setBackgroundResource(R.drawable.new_tag_bg)
                    }
                    else -> {
                        binding.hot.text = "爆剧"
                        binding.hot.setBackgroundResource(R.drawable.hot_tag_bg)
                    }
                }
            } else {
                binding.hot.visibility = View.GONE
            }
            itemView.setOnClickListener { openDetail(drama, itemView) }
        }
    }

    fun replaceItems(newItems: List<DJXDrama>) {
        items.clear()
        items.addAll(newItems)
        // The whole list is rebound because old and new contents are not compared.
        notifyDataSetChanged()
    }

    fun appendItems(newItems: List<DJXDrama>) {
        val startPosition = items.size
        items.addAll(newItems)
        // Example: with 10 items and 5 appended, rows 10 to 14 are reported as inserted. An empty
        // list reports a range of zero.
        notifyItemRangeInserted(startPosition, newItems.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        context = parent.context
        return ViewHolder(
            ItemMediaWaterfallBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position])
    }
    override fun getItemCount(): Int = items.size
}
