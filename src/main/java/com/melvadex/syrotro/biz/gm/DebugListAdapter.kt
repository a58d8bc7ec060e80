/*
 * Shows a list of DebugItem rows, each displaying its title and passing taps to the callback given
 * at construction. Diffing matches rows by type and compares their contents by equality, so a
 * submitted list is expected to hold at most one item per type.
 */
package com.melvadex.syrotro.biz.gm

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.melvadex.syrotro.databinding.ItemDebugBinding
import app.debug.DebugItem

class DebugListAdapter(
    private val onItemClick: (DebugItem) -> Unit
) : ListAdapter<DebugItem, DebugListAdapter.DebugViewHolder>(DiffCallback) {

    inner class DebugViewHolder(private val binding: ItemDebugBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: DebugItem) {
            binding.title.text = item.title
            // The listener is replaced on every bind, so a recycled holder always reports the item
            // now bound to it.
            binding.root.setOnClickListener { onItemClick(item) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DebugViewHolder {
        val binding = ItemDebugBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return DebugViewHolder(binding)
    }

    override fun onBindViewHolder(holder: DebugViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    private object DiffCallback : DiffUtil.ItemCallback<DebugItem>() {
        override fun areItemsTheSame(oldItem: DebugItem, newItem: DebugItem): Boolean {
            // Items with the same type count as one row even if their titles differ.
            // areContentsTheSame then decides whether that row is rebound.
            return oldItem.type == newItem.type
        }

        override fun areContentsTheSame(oldItem: DebugItem, newItem: DebugItem): Boolean {
            return oldItem == newItem
        }
    }
}
