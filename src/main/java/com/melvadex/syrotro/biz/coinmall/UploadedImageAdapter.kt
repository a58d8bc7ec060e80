/*
 * Backs an image grid in which the uploaded image URLs come first, followed by one extra slot.
 * That slot is an add button, or a count hint once the list holds exactly maxCount images. The
 * adapter owns the URL list, and addImage and removeItem change it and redraw every row. Delete
 * and add taps are only reported to the caller through onDelete and onAddClick.
 */
package com.melvadex.syrotro.biz.coinmall

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.melvadex.syrotro.R

class UploadedImageAdapter(
    private val maxCount: Int = 9,
    private val onDelete: (Int) -> Unit,
    private val onAddClick: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val images = mutableListOf<String>()

    fun addImage(url: String) {
        images.add(url)
        notifyDataSetChanged()
    }

    /**
     * Positions outside the list are ignored, so a stale index does nothing.
     */
    fun removeItem(position: Int) {
        if (position in images.indices) {
            images.removeAt(position)
            notifyDataSetChanged()
        }
    }

    /**
     * Both branches return size + 1: the trailing slot always exists and only its type changes.
     * With maxCount 9, three images give four rows.
     */
    override fun getItemCount(): Int {
        return if (images.size >= maxCount) {
            images.size + 1 // 显示计数提示
        } else {
            images.size + 1 // 显示添加按钮
        }
    }

    /**
     * With maxCount 9, three images put the add button at position 3, and nine images put the
     * count hint at position 9. The hint needs exact equality, so any other size keeps the button.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            position < images.size -> 0 // 图片项
            images.size == maxCount -> 2 // 计数提示
            else -> 1 // 添加按钮
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                // 图片项
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_comment_selected_image, parent, false)
                ImageViewHolder(view)
            }
            1 -> {
                // 添加按钮
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_add_image_button, parent, false)
                AddButtonViewHolder(view)
            }
            2 -> {
                // 计数提示
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_uploaded_count_hint, parent, false)
                CountHintViewHolder(view)
            }
            else -> throw IllegalArgumentException("Unknown view type: $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ImageViewHolder) {
            holder.bind(images[position])
        } else if (holder is AddButtonViewHolder) {
            holder.bind()
        } else if (holder is CountHintViewHolder) {
            holder.setCount(images.size)
        }
    }

    inner class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val imageView: ImageView = itemView.findViewById(R.id.iv_image)
        private val deleteView: ImageView = itemView.findViewById(R.id.iv_delete)

        fun bind(url: String) {
            // 使用 Glide 加载图片
            Glide.with(itemView.context)
                .load(url)
                .centerCrop()
                .into(imageView)

            deleteView.setOnClickListener {
                // The position is read at click time rather than captured at bind, so rows shifted
                // by earlier deletions still report their current index. The size check keeps the
                // trailing slot from being reported.
                val pos = bindingAdapterPosition
                if (pos != RecyclerView.NO_POSITION && pos < images.size) {
                    onDelete(pos)
                }
            }
        }
    }

    inner class AddButtonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind() {
            itemView.setOnClickListener {
                onAddClick()
            }
        }
    }

    inner class CountHintViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val countText: TextView = itemView.findViewById(R.id.tv_count_hint)

        fun setCount(count: Int) {
            // Receives the number of images, which equals maxCount whenever this holder is shown.
            countText.text = "已上传${count}张"
        }
    }
}
