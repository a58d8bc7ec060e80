/*
 * Shows DJXDrama items as grid cards with a cover, title, type and an optional hot or new tag.
 * Tapping a card opens DramaDetailActivity for that drama. setDramas replaces the whole list and
 * rebinds every card.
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
import com.melvadex.syrotro.databinding.ItemMediaGridBinding


class DramaGridAdapter : RecyclerView.Adapter<DramaGridAdapter.ViewHolder>() {

    /**
     * Set from the parent in onCreateViewHolder, which runs before any bind, and used by the click
     * handler to launch the detail screen.
     */
    lateinit var context: Context
    private val dramas = mutableListOf<DJXDrama>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        context = parent.context
        val binding = ItemMediaGridBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val drama = dramas[position]
        holder.bind(drama)
    }

    override fun getItemCount(): Int = dramas.size

    fun setDramas(newDramas: List<DJXDrama>) {
        dramas.clear()
        dramas.addAll(newDramas)
        // A full refresh without diffing, so each call rebinds every visible card.
        notifyDataSetChanged()
    }

    inner class ViewHolder(val binding: ItemMediaGridBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(drama: DJXDrama) {
            Glide.with(itemView.context)
                .load(CoverUrls.getCoverUrl(drama))
                .into(binding.cover)

            binding.title.text = drama.title ?: ""
            binding.subtitle.text = drama.type


            
            // 隐藏视图
            binding.iv.visibility = View.GONE
            // Both views are hidden on every bind, whatever the drama.
            binding.view.visibility = View.GONE

            // Only isPotential dramas get a tag. desc "new" gives 新剧 with new_tag_bg, and "hot" or
            // any other value gives 爆剧 with hot_tag_bg. Otherwise the tag is hidden, so a recycled
            // card loses an earlier tag.
            if (drama.isPotential) {
                binding.hotTag.visibility = View.VISIBLE
                when (drama.desc) {
                    "hot" -> {
                        binding.hotTag.text = "爆剧"
                        binding.hotTag.setBackgroundResource(R.drawable.hot_tag_bg)
                    }
                    "new" -> {
                        binding.hotTag.text = "新剧"
                        binding.hotTag.setBackgroundResource(R.drawable.new_tag_bg)
                    }
                    else -> {
                        binding.hotTag.text = "爆剧"
                        binding.hotTag.setBackgroundResource(R.drawable.hot_tag_bg)
                    }
                }
            } else {
                binding.hotTag.visibility = View.GONE
            }


            
            itemView.setOnClickListener {
                // A null type is passed as an empty string.
                DramaDetailActivity.launch(context, drama.id, drama.type ?: "")
            }
        }
    }
}
