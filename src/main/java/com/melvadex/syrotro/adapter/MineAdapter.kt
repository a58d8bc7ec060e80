/*
 * Lists MineListData rows, each with a text label and an icon. ListAdapter diffs every submitted
 * list through MineDiffCallback, so only rows that changed are rebound. Tapping a row hands its
 * item to the onItemClick lambda from the constructor.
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
import com.melvadex.syrotro.R
import com.melvadex.syrotro.data.MineListData

class MineAdapter(private val onItemClick: (MineListData) -> Unit, private val context: Context) :
    ListAdapter<MineListData, MineAdapter.ViewHolder>(MineDiffCallback()) {
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val titleView = itemView.findViewById<TextView>(R.id.label)
        private val iconView = itemView.findViewById<ImageView>(R.id.icon)

        fun bind(item: MineListData) {
            titleView.text = item.name
            // item.url is used as a drawable resource id, not as a link.
            iconView.setImageResource(item.url)
            itemView.setOnClickListener { onItemClick(item) } // 设置点击事件
        }
    }

    class MineDiffCallback : DiffUtil.ItemCallback<MineListData>() {
        /**
         * Rows count as the same entry when their ids match, even if other fields changed.
         */
        override fun areItemsTheSame(oldItem: MineListData, newItem: MineListData) =
            oldItem.id == newItem.id

        /**
         * Equal contents skip the rebind. Otherwise bind runs again on the same holder.
         */
        override fun areContentsTheSame(oldItem: MineListData, newItem: MineListData) =
            oldItem == newItem
    }

    // 1. 创建 ViewHolder（加载布局文件）
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_mine, parent, false) //  item布局文件
        return ViewHolder(view)
    }

    // 2. 绑定数据到 ViewHolder
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // getItem reads from the list most recently submitted to the ListAdapter.
        holder.bind(getItem(position))
    }
}
