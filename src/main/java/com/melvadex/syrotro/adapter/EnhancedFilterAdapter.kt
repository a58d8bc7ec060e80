/*
 * Single-choice list of text filter chips with an optional title. At most one position is
 * selected, and -1 means none. setData replaces the labels and clears the selection, and
 * setSelectedPosition moves the selection from code. A tap goes through onItemClicked, which
 * updates the selection and then calls onSelected. Positions in disabledPositions are drawn at
 * half opacity and ignore taps.
 */
package com.melvadex.syrotro.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.melvadex.syrotro.R
import com.melvadex.syrotro.databinding.ItemFilter2Binding

class EnhancedFilterAdapter : RecyclerView.Adapter<EnhancedFilterAdapter.ViewHolder>() {

    companion object {
        private fun onItemClicked(
            isClickable: Boolean,
            position: Int,
            adapter: EnhancedFilterAdapter,
            label: String,
            view: View,
        ) {
            // Taps on disabled rows and on the already selected row do nothing, so onSelected
            // fires only on a real change.
            if (!isClickable) return
            val prevSelected = adapter.selectedPosition
            if (position == prevSelected) return
            adapter.selectedPosition = position
            // Example: with row 2 selected and row 5 tapped, rows 2 and 5 are rebound and
            // onSelected gets row 5's label and 5. With nothing selected, only row 5 is rebound.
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

    inner class ViewHolder(private val binding: ItemFilter2Binding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(label: String, isSelected: Boolean, isClickable: Boolean) {
            binding.label.text = label
            // Background and selected state are reset first because the holder may carry them over
            // from a previously selected row.
            binding.label.setBackgroundResource(0)
            binding.label.isSelected = false   // 清除 selector 的 state_selected
            if (isSelected) {
                binding.label.setTextColor(ContextCompat.getColor(itemView.context, R.color.home_search_text_bg))
                binding.label.setBackgroundResource(R.drawable.filter_bg_selector2)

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
        selectedPosition = -1
        notifyDataSetChanged()
    }

    fun setOnSelectListener(listener: (String, Int) -> Unit) { onSelected = listener }

    /**
     * Unlike a tap, this does not call onSelected. It notifies only positions inside the list, so
     * passing -1 clears the selection without an out-of-range notify.
     */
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
            ItemFilter2Binding.inflate(LayoutInflater.from(parent.context), parent, false)
        )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val label = items[position]
        val isSelected = position == selectedPosition
        val isClickable = position !in disabledPositions
        holder.bind(label, isSelected, isClickable)

        // The listener captures position and isClickable as they were at bind time.
        holder.itemView.setOnClickListener {
            onItemClicked(isClickable, position, this, label, it)
        }
    }

    override fun getItemCount() = items.size
}
