/*
 * Shows a list of MineListData as rows built from item_web, each with a title and an icon, and
 * passes the tapped item to onItemClick. As a ListAdapter it takes new lists through submitList
 * and uses MineDiffCallback to decide which rows changed.
 */
package com.melvadex.syrotro.activity.history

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

class WebAdapter(
    private val onItemClick: (MineListData) -> Unit,
    private val context: Context
) : ListAdapter<MineListData, WebAdapter.ViewHolder>(MineDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_web, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val title: TextView = itemView.findViewById(R.id.tv_title)
        private val icon: ImageView = itemView.findViewById(R.id.iv_icon)

        fun bind(item: MineListData) {
            title.text = item.name
            // url is passed as a drawable resource id and is not loaded as a web address.
            icon.setImageResource(item.url)

            itemView.setOnClickListener {
                onItemClick(item)
            }
        }
    }

    /**
     * Rows with the same id count as the same item. They are rebound only when equals reports a
     * difference, so a changed name or icon under the same id updates in place.
     */
    class MineDiffCallback : DiffUtil.ItemCallback<MineListData>() {
        override fun areItemsTheSame(oldItem: MineListData, newItem: MineListData): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: MineListData, newItem: MineListData): Boolean {
            return oldItem == newItem
        }
    }
}
