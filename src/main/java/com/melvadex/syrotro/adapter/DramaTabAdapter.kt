/*
 * Shows a single-choice row of text tabs. It holds the labels and the selected index, where -1
 * means none. Tapping an unselected tab moves the selection, rebinds only the old and new rows,
 * and then notifies the listener with the label and position. setSelectedPosition can also be
 * called from outside to preselect a tab without calling the listener.
 */
package com.melvadex.syrotro.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.melvadex.syrotro.R
import com.melvadex.syrotro.databinding.ItemFilterBinding

class DramaTabAdapter : RecyclerView.Adapter<DramaTabAdapter.ViewHolder>() {

    private val tabs = mutableListOf<String>()
    /**
     * -1 means no tab is selected; setTabs leaves this index unchanged.
     */
    private var selectedPosition = -1
    private var onTabSelected: ((String, Int) -> Unit)? = null

    fun setTabs(tabList: List<String>) {
        tabs.clear()
        tabs.addAll(tabList)
        notifyDataSetChanged()
    }

    fun setOnTabSelectedListener(listener: (String, Int) -> Unit) {
        onTabSelected = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemFilterBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val tab = tabs[position]
        val isSelected = position == selectedPosition
        
        holder.bind(tab, isSelected)
        
        // The click captures this bind's position and label; tapping the tab that is already
        // selected does nothing.
        holder.itemView.setOnClickListener {
            if (position != selectedPosition) {
                setSelectedPosition(position)
                // The listener runs after the selection is updated, so it already sees the new
                // state.
                onTabSelected?.invoke(tab, position)
            }
        }
    }

    override fun getItemCount(): Int = tabs.size

    fun setSelectedPosition(position: Int) {
        val oldPosition = selectedPosition
        selectedPosition = position
        
        // Rows are notified only on a real change, and the range checks skip -1 and indices past
        // the list; for example, going from -1 to 2 rebinds row 2 only.
        if (oldPosition != position) {
            if (oldPosition >= 0 && oldPosition < tabs.size) {
                notifyItemChanged(oldPosition)
            }
            if (position >= 0 && position < tabs.size) {
                notifyItemChanged(position)
            }
        }
    }

    class ViewHolder(private val binding: ItemFilterBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(tab: String, isSelected: Boolean) {
            binding.label.text = tab
            // Background and selected state are reset first so a recycled view does not keep the
            // selected look; the selected branch sets isSelected so the selector drawable shows
            // its selected state.
            binding.label.setBackgroundResource(0)
            binding.label.isSelected = false
            
            if (isSelected) {
                // 选中状态
                binding.label.setTextColor(ContextCompat.getColor(itemView.context, R.color.c_base_blue))
                binding.label.setBackgroundResource(R.drawable.filter_bg_selector2)
                binding.label.isSelected = true
            } else {
                // 非选中状态
                binding.label.setTextColor(ContextCompat.getColor(itemView.context, R.color.c_text_3))
            }
        }
    }
}
