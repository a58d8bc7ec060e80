/*
 * Single-choice list of filter labels for one group, where selectedPosition holds the chosen index
 * or -1 for none. A tap on an enabled, unselected row moves the selection, rebinds the old and new
 * rows and reports the label and index to the selection listener. setSelectedPosition moves the
 * selection without reporting it. setData replaces all labels and clears the selection.
 */
package com.melvadex.syrotro.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.melvadex.syrotro.R
import com.melvadex.syrotro.databinding.ItemDramafilterBinding

class DramaFilterAdapter : RecyclerView.Adapter<DramaFilterAdapter.ViewHolder>() {

    /**
     * Stored by setData for callers; this class never reads it.
     */
    var groupName: String = ""
    private val items = mutableListOf<String>()
    private var selectedPosition = -1
    private var selectionListener: ((String, Int) -> Unit)? = null
    /**
     * 禁用的 item 下标集合
     */
    val disabledPositions = mutableSetOf<Int>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemDramafilterBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val itemText = items[position]
        val isSelected = position == selectedPosition
        val isEnabled = position !in disabledPositions
        holder.bind(itemText, isSelected, isEnabled)

        // Captures position and isEnabled from this bind; rows are rebound by every selection
        // change and by setData.
        holder.itemView.setOnClickListener {
            if (!isEnabled) {
                return@setOnClickListener
            }
            // Tapping the row that is already selected does nothing, and the listener is not
            // called again.
            if (position != selectedPosition) {
                val previousSelected = selectedPosition
                selectedPosition = position
                if (previousSelected >= 0) {
                    notifyItemChanged(previousSelected)
                }
                notifyItemChanged(position)
                selectionListener?.invoke(itemText, position)
            }
        }
    }

    override fun getItemCount(): Int = items.size

    fun setData(groupName: String, newItems: List<String>) {
        this.groupName = groupName
        items.clear()
        items.addAll(newItems)
        selectedPosition = -1
        notifyDataSetChanged()
    }

    fun setSelectionListener(listener: (String, Int) -> Unit) {
        this.selectionListener = listener
    }

    /**
     * Never invokes the selection listener. Indices outside 0 until items.size are stored but
     * cause no refresh, so -1 clears the selection: moving from 2 to -1 rebinds only row 2.
     */
    fun setSelectedPosition(position: Int) {
        val previousSelected = selectedPosition
        if (previousSelected != position) {
            selectedPosition = position
            if (previousSelected >= 0 && previousSelected < items.size) {
                notifyItemChanged(previousSelected)
            }
            if (position >= 0 && position < items.size) {
                notifyItemChanged(position)
            }
        }
    }

    class ViewHolder(val binding: ItemDramafilterBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(text: String, isSelected: Boolean, isEnabled: Boolean) {
            binding.label.text = text
            // Background and selected state are reset before the branch so a recycled holder drops
            // the previous row's look. isSelected drives the selector drawables.
            binding.label.setBackgroundResource(0)
            binding.label.isSelected = false
            if (isSelected) {
                binding.label.setTextColor(
                    ContextCompat.getColor(itemView.context, R.color.drama_filter_text_color_selector)
                )
                binding.label.setBackgroundResource(R.drawable.drama_filter_bg_selector)
                binding.label.isSelected = true
            } else {
                binding.label.setTextColor(
                    ContextCompat.getColor(itemView.context, R.color.drama_filter_text_color_selector)
                )
                binding.label.setBackgroundResource(R.drawable.drama_filter_bg_no)
                binding.label.isSelected = false
            }
            itemView.isClickable = isEnabled
            // Disabled rows are dimmed to half opacity.
            binding.label.alpha = if (isEnabled) 1.0f else 0.5f
        }
    }

}
