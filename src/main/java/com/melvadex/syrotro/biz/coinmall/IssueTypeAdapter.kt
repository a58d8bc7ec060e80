/*
 * Shows issue-type labels as cards and keeps a single selected index, which starts at the first
 * item. A tap on a card or a call to selectItem moves that index and redraws only the old and new
 * rows through notifyItemChanged. Only a tap also reports the chosen label to onSelected;
 * selectItem changes the highlight silently.
 */
package com.melvadex.syrotro.biz.coinmall

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.melvadex.syrotro.R
import com.melvadex.syrotro.databinding.ItemIssueTypeBinding

/**
 * 问题类型适配器
 */
class IssueTypeAdapter(
    private val data: List<String>,
    private val onSelected: (String) -> Unit
) : RecyclerView.Adapter<IssueTypeAdapter.IssueViewHolder>() {
    /**
     * Index into data of the highlighted card; 0 means the first card is highlighted before any
     * tap, and it is not checked against the size of data.
     */
    private var selectedPosition = 0

    inner class IssueViewHolder(private val binding: ItemIssueTypeBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: String, position: Int) {
            binding.tvIssue.text = item
            val context = binding.root.context
            
            // 获取已定义的颜色
            val selectedBgColor = ContextCompat.getColor(context, R.color.btn_commit_bg)
            val selectedTextColor = ContextCompat.getColor(context, R.color.btn_commit_color)
            val defaultBgColor = ContextCompat.getColor(context, R.color.layout_bg)
            val primaryTextColor = ContextCompat.getColor(context, R.color.color_tip2)
            
            // 设置选中状态和背景色
            if (position == selectedPosition) {
                binding.root.setCardBackgroundColor(ColorStateList.valueOf(selectedBgColor))
                binding.tvIssue.setTextColor(selectedTextColor)
            } else {
                binding.root.setCardBackgroundColor(ColorStateList.valueOf(defaultBgColor))
                binding.tvIssue.setTextColor(primaryTextColor)
            }

            // The listener captures position at bind time; both changed rows are rebound, so their
            // listeners stay current. A tap on the already selected card does nothing and does not
            // call onSelected.
            binding.root.setOnClickListener {
                if (selectedPosition != position) {
                    val previousPosition = selectedPosition
                    selectedPosition = position
                    notifyItemChanged(previousPosition)
                    notifyItemChanged(selectedPosition)
                    onSelected(item)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IssueViewHolder {
        val binding = ItemIssueTypeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return IssueViewHolder(binding)
    }

    override fun onBindViewHolder(holder: IssueViewHolder, position: Int) {
        holder.bind(data[position], position)
    }

    override fun getItemCount(): Int = data.size
    
    /**
     * 设置选中项
     */
    fun selectItem(value: String) {
        // indexOf returns the first match, so with duplicate labels only the first is highlighted;
        // an unknown value gives -1 and is ignored.
        val position = data.indexOf(value)
        if (position >= 0 && position != selectedPosition) {
            val previousPosition = selectedPosition
            selectedPosition = position
            notifyItemChanged(previousPosition)
            notifyItemChanged(selectedPosition)
        }
    }
}
