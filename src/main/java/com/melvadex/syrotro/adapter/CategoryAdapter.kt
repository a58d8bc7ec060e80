/*
 * Shows a vertical list of Category cards, each with a title, a background resource and its own
 * nested RankAdapter list. updateCategoryItems swaps one category's items in place and rebinds
 * only that row.
 */
package com.melvadex.syrotro.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.provider2.Category
import com.melvadex.syrotro.databinding.ItemCategoryBinding

class CategoryAdapter(
    private val categories: MutableList<Category>
) : RecyclerView.Adapter<CategoryAdapter.VH>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val binding = ItemCategoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return VH(binding)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.bind(categories[position])
    }

    override fun getItemCount(): Int = categories.size

    /**
     * 更新某个 category 的 items 并刷新该 item（RecyclerView）
     */
    fun updateCategoryItems(position: Int, newItems: List<Any>) {
        // Out-of-range positions are ignored silently, so an update for a row that no longer
        // exists does nothing.
        if(position <0 ||position >= categories.size)return
        // Any exception here is printed and swallowed.
        try {
            val updated = categories[position].copy(items = newItems as List<com.melvadex.syrotro.data.MediaItemData>)
            categories[position] = updated
            notifyItemChanged(position)
        } catch (e: Exception) {

            e.printStackTrace()
        }
    }

    class VH(private val binding: ItemCategoryBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(category: Category) {
            binding.categoryTitle.text = category.title
            binding.layout.setBackgroundResource(category.cardColorRes)
            // 设置 items RecyclerView（RankAdapter）
            binding.items.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.VERTICAL, false)
            // A new RankAdapter and layout manager are built on each bind, so the nested list
            // always reflects the category passed in.
            val rankAdapter = RankAdapter(category)
            binding.items.adapter = rankAdapter
            // 关闭内嵌 RecyclerView 的滚动
            binding.items.isNestedScrollingEnabled = false
        }
    }
}
