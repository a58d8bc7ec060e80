/*
 * Shows a grid of DJXDrama items, each with a cover, a title, the type as subtitle, an optional
 * rank badge and an optional hot/new tag, and opens the drama detail screen on tap. Callers fill
 * the public dramas list directly, and the adapter never notifies itself, so whoever changes that
 * list must call a notify method. The rank is read from HomeDramaFragment.getIndex by drama id,
 * not from the list position. The tag appears only when drama.isPotential is true, and its text
 * and background are chosen from drama.desc.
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
import com.melvadex.syrotro.databinding.ItemDramaRankingGridBinding
import com.melvadex.syrotro.fragment.HomeDramaFragment

class DramaRankingGridAdapter : RecyclerView.Adapter<DramaRankingGridAdapter.ViewHolder>() {

    /**
     * Public and mutable with no setter here, so code that adds or clears items must call
     * notifyDataSetChanged or a range notify itself, or the RecyclerView keeps the item count it
     * last read from getItemCount.
     */
    val dramas = mutableListOf<DJXDrama>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemDramaRankingGridBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(dramas[position])
    }

    override fun getItemCount(): Int = dramas.size

    inner class ViewHolder(private val binding: ItemDramaRankingGridBinding) : 
        RecyclerView.ViewHolder(binding.root) {

        fun bind(drama: DJXDrama) {
            val context = itemView.context
            
            // 加载封面图
            Glide.with(context)
                .load(drama.coverImage)
                .into(binding.coverImage)

            // 设置标题
            binding.titleText.text = drama.title ?: ""

            // 设置副标题（使用类型作为副标题）
            binding.subtitleText.text = drama.type

            // 设置排名图标 - 从缓存中获取排名
            val rankFromCache = HomeDramaFragment.getIndex(drama.id)
            // The rank comes from HomeDramaFragment.getIndex, not from the drama. Only ranks 1 to 3
            // get a badge. The spacer is shown or hidden with the badge so a recycled row never
            // keeps an old one.
            if(rankFromCache in 1..3){
                binding.rankingImage.visibility = View.VISIBLE
                binding.spaceView.visibility = View.VISIBLE
                // Badge mapping: rank 1 uses one_3, rank 2 uses one_2 and rank 3 uses one_1.
                val imageRes = when (rankFromCache) {
                    1 -> R.mipmap.one_3
                    2 -> R.mipmap.one_2
                    3 -> R.mipmap.one_1
                    else -> null
                }
                imageRes?.let { binding.rankingImage.setImageResource(it) }
            }else {
                binding.rankingImage.visibility = View.GONE
                binding.spaceView.visibility = View.GONE
            }

            // 设置标签（潜力剧）
            if (drama.isPotential) {
                binding.hotTagText.visibility = View.VISIBLE
                // A desc of "new" shows 新剧 on new_tag_bg; "hot", any other value and null all show
                // 爆剧 on hot_tag_bg.
                when (drama.desc) {
                    "hot" -> {
                        binding.hotTagText.text = "爆剧"
                        binding.hotTagText.setBackgroundResource(R.drawable.hot_tag_bg)
                    }
                    "new" -> {
                        binding.hotTagText.text = "新剧"
                        binding.hotTagText.setBackgroundResource(R.drawable.new_tag_bg)
                    }
                    else -> {
                        binding.hotTagText.text = "爆剧"
                        binding.hotTagText.setBackgroundResource(R.drawable.hot_tag_bg)
                    }
                }
            } else {
                // The tag is hidden for non-potential dramas so a recycled row does not keep the
                // tag of the drama it showed before.
                binding.hotTagText.visibility = View.GONE
            }

            // 点击事件
            itemView.setOnClickListener {
                openDetail(context, drama, it)
            }
        }

        private fun openDetail(context: Context, drama: DJXDrama, it: View) {
            // A null type is passed as an empty string so launch always gets a non-null type.
            DramaDetailActivity.launch(context, drama.id, drama.type ?: "")
        }
    }
}
