/*
 * Shows the selected image paths in a grid, with an add tile at position 0 while fewer than 9
 * paths are held. getItemCount, getItemViewType and onBindViewHolder each apply the same under-9
 * test, so they agree on whether position 0 is the add tile and on how positions map to list
 * indexes. submitList replaces the whole list and redraws every row. The add tile calls
 * onImageClick, and each image tile calls onDelete with its index in the submitted list.
 */
package com.melvadex.syrotro.biz.ai.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.melvadex.syrotro.R
import com.melvadex.syrotro.databinding.ItemAiImageAddBinding
import com.melvadex.syrotro.databinding.ItemAiImageSelectedBinding
import com.syrotro.utils.BackgroundUtils

/**
 * @description 已选图片列表的adapter，不足9张时首位显示添加按钮
 */
class BitmapImageAdapter(
    private val onImageClick: () -> Unit,
    private val onDelete: (Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Only submitList changes this list, and it always redraws all rows afterwards.
     */
    private val images = mutableListOf<String>()

    /**
     * For example, 3 paths give 4 items (the add tile plus 3 images), 9 paths give 9 items and no
     * add tile, and an empty list gives 1 item, the add tile alone.
     */
    override fun getItemCount(): Int {
        // 如果小于9张图片，多显示一个添加按钮
        return if (images.size < 9) images.size + 1 else images.size
    }

    override fun getItemViewType(position: Int): Int {
        // Type 0 is the add tile and type 1 is an image; these values must match the branches in
        // onCreateViewHolder.
        return if (images.size < 9 && position == 0) 0 else 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is AddButtonViewHolder -> {
                holder.bind(onImageClick)
            }

            is ImageViewHolder -> {
                // 计算实际索引（考虑添加按钮）
                val actualIndex = if (images.size < 9) position - 1 else position
                // The index shifts by one only while the add tile is shown: with 3 paths, position
                // 2 maps to index 1, and with 9 paths, position 2 maps to index 2. The range check
                // skips the bind instead of throwing.
                if (actualIndex in images.indices) {
                    // The delete callback gets the index into the submitted list, not the adapter
                    // position.
                    holder.bind(images[actualIndex], actualIndex, onDelete)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                // 添加按钮ViewHolder
                val binding = ItemAiImageAddBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                AddButtonViewHolder(binding)
            }

            1 -> {
                // 图片ViewHolder
                val binding = ItemAiImageSelectedBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                ImageViewHolder(binding)
            }

            else -> throw IllegalArgumentException("Unknown view type: $viewType")
        }
    }

    fun submitList(newItems: List<String>) {
        images.clear()
        images.addAll(newItems)
        // A full redraw is needed because crossing the 9-image limit adds or removes the add tile,
        // which shifts every position.
        notifyDataSetChanged()
    }

    inner class AddButtonViewHolder(private val binding: ItemAiImageAddBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(onClick: () -> Unit) {
            binding.root.setOnClickListener { onClick() }
            // 使用BackgroundUtils工具设置圆角背景
            BackgroundUtils.applyBackground(
                binding.root,
                BackgroundUtils.radius(12).cornerRadius(
                    BackgroundUtils.solidColor("#E7EAEC")
                )
            )
        }
    }

    inner class ImageViewHolder(private val binding: ItemAiImageSelectedBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(imagePath: String, position: Int, onDelete: (Int) -> Unit) {
            // 加载图片
            Glide.with(binding.ivImage.context).load(imagePath).centerCrop()
                .placeholder(R.drawable.ai_empty_image).error(R.drawable.ai_empty_image)
                .into(binding.ivImage)

            // 设置删除按钮点击事件
            binding.ivDelete.setOnClickListener {
                // The index is captured at bind time and stays correct because every change goes
                // through submitList, which rebinds all rows.
                onDelete(position)
            }
        }
    }
}
