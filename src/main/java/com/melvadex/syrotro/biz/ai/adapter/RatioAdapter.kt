/*
 * Lists aspect ratio options and tracks the selection by row index, starting with no selection.
 * Each bind sets the selected state on the container, icon and label, and tints the icon blue only
 * for the selected row. The selection changes through a click or through selectRatio, and both
 * rebind the old and new rows. Only a click calls onItemClick.
 */
package com.melvadex.syrotro.biz.ai.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.melvadex.syrotro.R
import com.melvadex.syrotro.data.ai.AspectRatioOption

class RatioAdapter(
    private val context: Context,
    private val ratios: List<AspectRatioOption>,
    private val onItemClick: (AspectRatioOption) -> Unit
) : RecyclerView.Adapter<RatioAdapter.RatioViewHolder>() {

    /**
     * -1 means no row is selected.
     */
    private var selectedIndex = -1 // 默认不选中

    inner class RatioViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container: LinearLayout = itemView.findViewById(R.id.ll_ratio_item)
        val icon: ImageView = itemView.findViewById(R.id.iv_ratio_icon)
        val label: TextView = itemView.findViewById(R.id.tv_ratio_text)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RatioViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_videoratio, parent, false)
        return RatioViewHolder(view)
    }

    override fun onBindViewHolder(holder: RatioViewHolder, position: Int) {
        val ratio = ratios[position]
        holder.label.text = ratio.ratio
        Glide.with(holder.itemView.context)
            .load(ratio.pattern)
            .into(holder.icon);
        val isSelected = position == selectedIndex
        holder.container.isSelected = isSelected
        // The else branch clears the tint because a recycled holder may still carry it from a
        // selected row.
        if (isSelected) {
            holder.icon.isSelected = isSelected
            holder.icon.setColorFilter(
                ContextCompat.getColor(
                    holder.itemView.context,
                    R.color.c_base_blue
                )
            );
        } else {
            holder.icon.isSelected = false
            holder.icon.clearColorFilter()
        }
        holder.label.isSelected = isSelected

        holder.itemView.setOnClickListener {
            // Unlike selectRatio, a click on the row that is already selected still rebinds it and
            // calls onItemClick.
            val oldIndex = selectedIndex
            // adapterPosition gives the row's current position instead of the position captured
            // when it was bound.
            selectedIndex = holder.adapterPosition
            notifyItemChanged(oldIndex)
            notifyItemChanged(selectedIndex)
            // Reports the option captured at bind time.
            onItemClick(ratio)
        }
    }

    override fun getItemCount(): Int = ratios.size

    /**
     * Selection is looked up by ratio string. An unknown ratio or the current selection leaves the
     * state unchanged and notifies nothing, and onItemClick is never called from here.
     */
    fun selectRatio(ratio: String) {
        val idx = ratios.indexOfFirst { it.ratio == ratio }
        if (idx != -1 && idx != selectedIndex) {
            val oldIndex = selectedIndex
            selectedIndex = idx
            notifyItemChanged(oldIndex)
            notifyItemChanged(selectedIndex)
        }
    }
}
