/*
 * Shows home-page entries, each with a name and a circle-cropped icon. Each newly submitted list
 * is diffed against the old one, so only changed rows rebind. The same field holds the icon
 * source, either a numeric resource id or a URL string.
 */
package com.melvadex.syrotro.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.melvadex.syrotro.R
import com.melvadex.syrotro.data.HomeItem

class Home_Hot_Adapter(
    private val onItemClick: (HomeItem) -> Unit,
    private val context: Context
) : ListAdapter<HomeItem, Home_Hot_Adapter.ViewHolder>(
    MineDiffCallback()
) {
    class MineDiffCallback : DiffUtil.ItemCallback<HomeItem>() {
        /**
         * Identity uses both the name and the image, so changing only the image counts as removing
         * one item and inserting another, not as an update.
         */
        override fun areItemsTheSame(
            oldItem: HomeItem,
            newItem: HomeItem
        ): Boolean {
            // 比较名称和图片地址，用于判断是否是同一个列表项
            return oldItem.name == newItem.name && oldItem.imgUrl == newItem.imgUrl
        }

        /**
         * This relies on HomeItem equality, and any difference it finds makes that row rebind.
         */
        override fun areContentsTheSame(
            oldItem: HomeItem,
            newItem: HomeItem
        ): Boolean {
            // 比较数据对象的内容，用于判断内容是否有变化
            return oldItem == newItem
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.tv_title)
        val iconView: ImageView = itemView.findViewById(R.id.iv_icon)

        fun bind(item: HomeItem) {
            titleView.text = item.name
            try {
                // A value that parses as an Int is loaded as a resource id. Anything else,
                // including numbers too large for an Int, throws and is loaded as a URL string.
                val resId = item.imgUrl.toInt()
                Glide.with(context)
                    .load(resId)
                    .transform(CircleCrop())              // 圆形裁剪
                    .into(iconView)
            } catch (e: NumberFormatException) {
                // 如果是网络URL（字符串）
                Glide.with(context)
                    .load(item.imgUrl)
                    .transform(CircleCrop())
                    .into(iconView)
            }

            // 点击事件
            itemView.setOnClickListener { onItemClick(item) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_home_hot, parent, false)
        return ViewHolder(view)
    }



    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // getItem reads from the list the differ applied most recently.
        holder.bind(getItem(position))
    }
}
