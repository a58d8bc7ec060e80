/*
 * Shows image URLs as tiles, each with either a "图N" label or a re-edit button depending on
 * showIndex, and shows an error tile for entries equal to ERROR_ITEM. fixedSize and minSize are
 * read only in onCreateViewHolder, so they must be set before views are created; later changes
 * affect only holders created afterwards. cornerRadius and showIndex are read on every bind. Tile
 * clicks go to onItemClick with the URL and position, and the re-edit button goes to onPreview
 * with the URL.
 */
package com.melvadex.syrotro.biz.ai.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.melvadex.syrotro.R
import com.melvadex.syrotro.databinding.ItemImageWithIndexBinding

/**
 * @description 图片列表适配器
 */
class ImageAdapter : RecyclerView.Adapter<ImageAdapter.ImageViewHolder>() {

    /**
     * Replaced as a whole by submitList, which redraws all rows.
     */
    private val items = mutableListOf<String>()
    
    // 最小尺寸（像素），0表示不限制
    var minSize: Int = 0
    
    // 固定尺寸（像素），0表示使用最小尺寸模式
    var fixedSize: Int = 0
    
    /**
     * Left null, tile clicks do nothing; the same applies to onPreview for the re-edit button.
     */
    var onItemClick: ((String, Int) -> Unit)? = null
    var onPreview: ((String) -> Unit)? = null
    /**
     * Given in dp and multiplied by screen density at bind; for example, 8 at density 3 gives 24
     * px.
     */
    var cornerRadius: Float = 8f
    var showIndex: Boolean = true

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val binding = ItemImageWithIndexBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        
        // 获取根布局参数，如果不存在则创建默认参数
        var layoutParams = binding.root.layoutParams
        // When the inflated root has no layout params, it falls back to wrap-content in both
        // directions.
        if (layoutParams == null) {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        
        // 优先使用固定尺寸
        if (fixedSize > 0) {
            // A fixed size takes priority and makes every tile square, ignoring minSize.
            layoutParams.width = fixedSize
            layoutParams.height = fixedSize
        } else if (minSize > 0) {
            // 如果没有固定尺寸但有最小尺寸，则应用最小尺寸约束
            if (layoutParams.width < minSize) {
                // WRAP_CONTENT and MATCH_PARENT are negative constants, so they always fall below
                // a positive minSize and are replaced here; with minSize 100, a wrap-content width
                // becomes 100.
                layoutParams.width = minSize
            }
            
            // 高度小于最小尺寸时，设为最小尺寸的 1.6 倍
            if (layoutParams.height < minSize) {
                // Continuing the example, minSize 100 gives a height of 160, so the tile is taller
                // than it is wide.
                layoutParams.height = (minSize * 1.6f).toInt()
            }
        }
        
        // 更新布局参数
        binding.root.layoutParams = layoutParams
        
        return ImageViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        // Positions beyond the list are left unbound rather than throwing.
        if (position < items.size) {
            val imageUrl = items[position]
            
            // 检查是否为错误项
            if (imageUrl == ERROR_ITEM) {
                // 显示错误状态
                holder.showErrorState(cornerRadius * holder.itemView.context.resources.displayMetrics.density)
                // 设置点击事件
                holder.itemView.setOnClickListener {
                    // For an error tile, the callback receives the ERROR_ITEM string itself as the
                    // URL.
                    onItemClick?.invoke(imageUrl, position)
                }
            } else {
                // 正常显示图片
                holder.bind(imageUrl, position + 1, cornerRadius * holder.itemView.context.resources.displayMetrics.density, showIndex)
                holder.itemView.setOnClickListener {
                    onItemClick?.invoke(imageUrl, position)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun submitList(newItems: List<String>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    inner class ImageViewHolder(val binding: ItemImageWithIndexBinding) : RecyclerView.ViewHolder(binding.root) {
        
        /**
         * Holders are recycled between normal and error items, so every path sets the visibility
         * of both the label and re-edit views and of both the content and error layouts.
         */
        fun bind(imageUrl: String, index: Int, cornerRadius: Float, showIndex: Boolean) {
            // 设置图片圆角并加载图片
            binding.ivImage.setCornerRadius(cornerRadius)
            Glide.with(binding.ivImage.context)
                .load(imageUrl)
                .centerCrop()
                .placeholder(R.drawable.ai_empty_image)
                .error(R.drawable.ai_empty_image)
                .into(binding.ivImage)
            
            // 根据showIndex控制显示索引或重新编辑布局
            if (showIndex) {
                // 显示索引布局
                binding.tvIndex.visibility = View.VISIBLE
                binding.tvIndex.text = "图$index"
                binding.llReEdit.visibility = View.GONE
            } else {
                // 显示重新编辑布局
                binding.tvIndex.visibility = View.GONE
                binding.llReEdit.visibility = View.VISIBLE
                binding.llReEdit.setOnClickListener {
                    onPreview?.invoke(imageUrl)
                }
            }
            
            // 显示正常内容，隐藏错误状态
            binding.itemLayoutContent.visibility = View.VISIBLE
            binding.itemLayoutError.visibility = View.GONE
        }
        
        fun showErrorState(cornerRadius: Float) {
            // 隐藏正常内容，显示错误状态
            binding.itemLayoutContent.visibility = View.GONE
            // Only visibility changes here; the image view keeps whatever it last loaded, hidden
            // behind the error layout.
            binding.itemLayoutError.visibility = View.VISIBLE
        }
    }
    
    /**
     * A list entry equal to ERROR_ITEM is drawn as an error tile instead of being loaded as an
     * image.
     */
    companion object {
        // 特殊值：用于标记错误项，显示错误状态
        const val ERROR_ITEM = "ERROR_ITEM"
    }
}
