/*
 * Shows HistoryItem rows as single titles in a RecyclerView and passes taps and long presses back
 * to the caller. ListAdapter diffs each submitted list with ActivateDiffCallback, then builds
 * holders from item_activate and binds the current item into them.
 */
package com.melvadex.syrotro.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.melvadex.syrotro.R
import com.melvadex.syrotro.room.HistoryItem

class ActivateAdapter(
    private val onItemClick: (HistoryItem) -> Unit,
    private val onItemLongClick: (HistoryItem) -> Boolean
) : ListAdapter<HistoryItem, ActivateAdapter.ViewHolder>(ActivateDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_activate, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleView: TextView = itemView.findViewById(R.id.titleText)
        fun bind(item: HistoryItem) {
            titleView.text = item.title
            // Listeners are set again on every bind, so a recycled holder reports the item it
            // shows now, not the one it held before.
            itemView.setOnClickListener { onItemClick(item) }
            // The callback's Boolean is returned to the view, so returning true consumes the long
            // press.
            itemView.setOnLongClickListener { onItemLongClick(item) }
        }
    }

    class ActivateDiffCallback : DiffUtil.ItemCallback<HistoryItem>() {
        override fun areItemsTheSame(oldItem: HistoryItem, newItem: HistoryItem): Boolean {
            return oldItem.id == newItem.id
        }
        override fun areContentsTheSame(oldItem: HistoryItem, newItem: HistoryItem): Boolean {
            // Any difference under HistoryItem's equals makes the row rebind.
            return oldItem == newItem
        }
    }
}
