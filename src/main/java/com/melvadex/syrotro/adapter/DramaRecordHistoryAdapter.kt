/*
 * Lists watch-history records with their cover, title, category, follow state and progress. Each
 * row shows either a follow button or a selection checkbox, depending on edit mode. The adapter
 * holds no mode or click logic of its own: isEditMode is queried on every bind, and row taps,
 * follow taps and long presses go to the constructor callbacks. The selection is a set of
 * shortplayIds that the host passes in through setSelectedIds after each change. Callers replace
 * the data with setItems, append with addItems and read a snapshot with getDataList.
 */
package com.melvadex.syrotro.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.melvadex.syrotro.R
import com.melvadex.syrotro.data.DramaRecord
import com.melvadex.syrotro.databinding.ItemMyDramaHistoryBinding

/**
 * isEditMode is a function, not a stored flag, so a mode change shows only after rows are rebound,
 * for example through setSelectedIds or notifyDataSetChanged.
 */
class DramaRecordHistoryAdapter(
    private val isEditMode: () -> Boolean,
    private val onItemClick: (DramaRecord) -> Unit,
    private val onItemAddClick: (DramaRecord) -> Unit,
    private val onItemLongClick: (DramaRecord) -> Boolean
) : RecyclerView.Adapter<DramaRecordHistoryAdapter.ViewHolder>() {

    private val items = mutableListOf<DramaRecord>()
    /**
     * Holds shortplayIds; in edit mode, rows whose id is in this set show radio_yes.
     */
    private var selectedIds: Set<Int> = setOf()

    fun setItems(items: List<DramaRecord>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
        Log.d("DramaRecordHistoryAdapter", "setData: 设置${items.size}条数据")
    }

    fun addItems(items: List<DramaRecord>) {
        val currentSize = this.items.size
        this.items.addAll(items)
        // Only the new range is notified, so existing rows keep their views; for example, 20 rows
        // plus 10 new ones notifies positions 20 to 29.
        notifyItemRangeInserted(currentSize, items.size)
        Log.d("DramaRecordHistoryAdapter", "addData: 追加${items.size}条数据，总数${this.items.size}")
    }

    fun getDataList(): List<DramaRecord> {
        // Callers get a snapshot, so they cannot change the adapter's list without a matching
        // notify.
        return items.toList() // 返回集合的副本
    }

    fun refreshItem(position: Int) {
        // Positions outside the list are ignored, such as a position saved before the list shrank.
        if (position in 0 until items.size) {
            notifyItemChanged(position)
        }
    }

    fun setSelectedIds(selectedIds: Set<Int>) {
        this.selectedIds = selectedIds
        // Any row's checkbox may change, so all rows are rebound.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemMyDramaHistoryBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    inner class ViewHolder(private val binding: ItemMyDramaHistoryBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: DramaRecord) {
            // 加载封面图
            Glide.with(itemView.context)
                .load(item.coverImage)
                .placeholder(R.drawable.default_cover)
                .error(R.drawable.default_cover)
                .into(binding.cover)

            // 标题
            binding.title.text = item.title

            // 类别
            binding.typeInfo.text = item.categoryName ?: ""

            // 追更状态
            val isTracking = item.isFollowed
            Log.d("tag",item.categoryName+item.type)

            // 根据追更状态调整图标显示
            binding.followIcon.visibility = if (isTracking) View.GONE else View.VISIBLE


            // 根据追更状态调整文字颜色
            binding.followText.setTextColor(
                if (isTracking) ContextCompat.getColor(itemView.context, R.color.c_text_4) else ContextCompat.getColor(itemView.context, R.color.c_text_3)
            )
            if (isTracking) {
                binding.followText.text = "已追剧"
            } else {
                binding.followText.text = "追剧"
            }
            // 进度
            binding.progress.text = "已观看 ${item.lastIndex}/${item.total} 集"

            // 根据编辑模式显示/隐藏追剧按钮和单选框
            val isEditing = isEditMode()
            val isSelected = selectedIds.contains(item.shortplayId)

            // Each branch sets both views' visibility so a recycled row never keeps the other
            // mode's layout.
            if (isEditing) {
                // 编辑模式：显示单选框，隐藏追剧按钮
                binding.checkbox.visibility = View.VISIBLE
                binding.followLayout.visibility = View.GONE
                if (isSelected){
                    binding.checkbox.setImageResource(R.drawable.radio_yes)
                } else {
                    binding.checkbox.setImageResource(R.drawable.radio_no)
                }
            } else {
                // 正常模式：显示追剧按钮，隐藏单选框
                binding.followLayout.visibility = View.VISIBLE
                binding.checkbox.visibility = View.GONE
            }

            // 点击事件
            binding.followLayout.setOnClickListener {
                onItemAddClick(item)
            }

            itemView.setOnClickListener {
                onItemClick(item)
            }

            // The callback's Boolean goes back to the framework: true consumes the long press, so
            // no normal click follows.
            itemView.setOnLongClickListener {
                onItemLongClick(item)
            }
        }
    }

}
