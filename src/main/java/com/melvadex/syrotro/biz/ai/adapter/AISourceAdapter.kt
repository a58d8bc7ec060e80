/*
 * Lists search answer sources with ListAdapter, which diffs each submitted list through
 * DiffCallback and updates only the rows that changed. Each row shows the title, summary, site
 * name and logo, and a tap hands the bound Source to the constructor callback.
 */
package com.melvadex.syrotro.biz.ai.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.melvadex.syrotro.R
import com.melvadex.syrotro.data.ai.Source
import com.melvadex.syrotro.databinding.ItemAiSourceBinding

class AISourceAdapter(
  private val onItemClick: (Source) -> Unit
) : ListAdapter<Source, AISourceAdapter.ViewHolder>(DiffCallback()){
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
    val binding = ItemAiSourceBinding.inflate(LayoutInflater.from(parent.context),parent,false)
    return ViewHolder(binding, onItemClick)
  }

  override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    holder.bind(getItem(position))
  }

  class ViewHolder(private val binding: ItemAiSourceBinding,
                   val onItemClick: (Source) -> Unit) :
    RecyclerView.ViewHolder(binding.root){
    fun bind(source: Source){
      // Null text fields are shown as empty, so a recycled row never keeps the previous source's
      // text.
      binding.title.text = source.title ?: ""
      binding.summary.text = source.summary ?: ""
      binding.siteName.text = source.siteName ?: ""

      // 加载 logo
      if (!source.logoUrl.isNullOrBlank()) {
        // The placeholder and the error image are the same default icon, so a failed load looks
        // like a row with no logo.
        Glide.with(binding.logo.context)
          .load(source.logoUrl)
          .placeholder(R.mipmap.ai_search_source_icon)
          .error(R.mipmap.ai_search_source_icon)
          .into(binding.logo)
      } else {
        binding.logo.setImageResource(R.mipmap.ai_search_source_icon)
      }

      // The listener is set again on every bind, so a recycled holder reports its current Source.
      binding.root.setOnClickListener {
        onItemClick.invoke(source)
      }

    }
  }
  class DiffCallback : DiffUtil.ItemCallback<Source>(){
    /**
     * Rows are matched by url, and a matched row is re-bound only when equals reports a
     * difference.
     */
    override fun areItemsTheSame(oldItem: Source, newItem: Source): Boolean {
      return oldItem.url == newItem.url
    }

    override fun areContentsTheSame(oldItem: Source, newItem: Source): Boolean {
      return oldItem == newItem
    }
  }
}
