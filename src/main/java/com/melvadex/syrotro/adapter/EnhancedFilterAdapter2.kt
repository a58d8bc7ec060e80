/*
 * Same selection logic as EnhancedFilterAdapter, built on the ItemFilterBinding layout. The
 * selected chip uses the tv_fillter_text_bg color and the filter_bg_selector background.
 * selectedPosition holds at most one row, with -1 meaning none. setData resets it and
 * setSelectedPosition sets it without calling the listener. Taps route through onItemClicked,
 * which rebinds the affected rows before calling onSelected. Rows listed in disabledPositions are
 * dimmed and skip selection.
 */
package com.melvadex.syrotro.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.melvadex.syrotro.R
import com.melvadex.syrotro.databinding.ItemFilterBinding

class EnhancedFilterAdapter2 : RecyclerView.Adapter<EnhancedFilterAdapter2.ViewHolder>() {

    companion object {
        private fun onItemClicked(
            isClickable: Boolean,
            position: Int,
            adapter: EnhancedFilterAdapter2,
            label: String,
            view: View,
        ) {
            if (!isClickable) return
            val prevSelected = adapter.selectedPosition
            // Returning here keeps a second tap on the selected chip from re-notifying and firing
            // onSelected again.
            if (position == prevSelected) return
            adapter.selectedPosition = position
            // prevSelected is -1 when nothing was chosen, and then there is no row to rebind.
            if (prevSelected >= 0) {
                adapter.notifyItemChanged(prevSelected)
            }
            adapter.notifyItemChanged(position)
            adapter.onSelected?.invoke(label, position)
        }
    }

    var title: String = ""
    private val items = mutableListOf<String>()
    private var selectedPosition: Int = -1
    private val disabledPositions = mutableSetOf<Int>()
    var onSelected: ((String, Int) -> Unit)? = null

    inner class ViewHolder(private val binding: ItemFilterBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(label: String, isSelected: Boolean, isClickable: Boolean) {
            binding.label.text = label
            binding.label.setBackgroundResource(0)
            binding.label.isSelected = false   // 清除 selector 的 state_selected
            if (isSelected) {
                binding.label.setTextColor(ContextCompat.getColor(itemView.context, R.color.tv_fillter_text_bg))
                binding.label.setBackgroundResource(R.drawable.filter_bg_selector)

                // The selector drawable needs the selected state set on the view to show its
                // selected look. Unselected rows keep no background.
                binding.label.isSelected = true // 让 selector 生效
            } else {
                binding.label.setTextColor(ContextCompat.getColor(itemView.context, R.color.text2_color))
            }
            itemView.isClickable = isClickable
            binding.label.alpha = if (isClickable) 1f else 0.5f
        }
    }

    fun setData(newTitle: String, newItems: List<String>) {
        title = newTitle
        items.clear()
        items.addAll(newItems)
        // A new data set drops the old selection, since the previous index may point at a
        // different label or past the end.
        selectedPosition = -1
        notifyDataSetChanged()
    }

    fun setOnSelectListener(listener: (String, Int) -> Unit) { onSelected = listener }

    fun setSelectedPosition(position: Int) {
        if (selectedPosition != position) {
            val old = selectedPosition
            selectedPosition = position
            if (old in items.indices) notifyItemChanged(old)
            if (position in items.indices) notifyItemChanged(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(
            ItemFilterBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val label = items[position]
        val isSelected = position == selectedPosition
        val isClickable = position !in disabledPositions
        holder.bind(label, isSelected, isClickable)

        // Both position and isClickable are captured when the row is bound. A change to
        // disabledPositions needs a rebind before taps follow it.
        holder.itemView.setOnClickListener {
            onItemClicked(isClickable, position, this, label, it)
        }
    }

    override fun getItemCount() = items.size
}
