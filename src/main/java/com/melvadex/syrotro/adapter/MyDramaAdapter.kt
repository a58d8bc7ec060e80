/*
 * Shows drama records with cover, title, progress and finish status, plus an edit mode for picking
 * rows. Edit mode is read through the isEditMode lambda only at bind time, and selection comes
 * from selectedIds. A change to either therefore shows only after rows are rebound, which
 * setSelectedIds triggers. Taps and long presses go to the constructor callbacks. setItems
 * replaces the list and appendItems adds to its end.
 */
package com.melvadex.syrotro.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.melvadex.syrotro.R
import com.melvadex.syrotro.data.DramaRecord
import com.melvadex.syrotro.databinding.ItemMyDramaBinding

class MyDramaAdapter(
    private val isEditMode: () -> Boolean, // 编辑模式判断函数
    private val onItemClick: (DramaRecord) -> Unit,
    private val onItemLongClick: (DramaRecord) -> Boolean
) : RecyclerView.Adapter<MyDramaAdapter.ViewHolder>() {

    /**
     * Holds shortplayId values as strings. setSelectedIds replaces the whole set.
     */
    private var selectedIds: Set<String> = emptySet()

    /**
     * Callers never get this list itself, since getDataList returns a copy.
     */
    private val dataList = mutableListOf<DramaRecord>()

    inner class ViewHolder(val binding: ItemMyDramaBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: DramaRecord) {
            val context = itemView.context


            binding.apply {
                // 加载封面图片
                Glide.with(context)
                    .load(item.coverImage)
                    .into(cover)
                title.text = item.title
                // 设置集数和状态
                progress.text = "${item.lastIndex}/${item.total}集"

                // 0 shows 已完结 in c_base_blue and 1 shows 未完结 in c_text_3. Any other value hides
                // the status.
                when (item.isFinished) {
                    0 -> {
                        status.visibility = View.VISIBLE
                        status.text = "已完结"
                        status.setTextColor(ContextCompat.getColor(context, R.color.c_base_blue))
                    }
                    1 -> {
                        status.visibility = View.VISIBLE
                        status.text = "未完结"
                        status.setTextColor(ContextCompat.getColor(context, R.color.c_text_3))
                    }
                    else -> {
                        status.visibility = View.GONE
                    }
                }

                val isCurrentEditMode = isEditMode()
                // shortplayId is turned into a string here, so the ids in selectedIds must use
                // that same string form.
                val isSelected = selectedIds.contains(item.shortplayId.toString())

                if (isCurrentEditMode) {
                    checkbox.visibility = View.VISIBLE
                    // The radio drawable and the overlay view both follow selection, and only in
                    // edit mode.
                    if (isSelected) {
                        checkbox.setBackgroundResource(R.drawable.radio_yes)
                        view.visibility = View.VISIBLE
                    } else {
                        checkbox.setBackgroundResource(R.drawable.radio_no)
                        view.visibility = View.GONE
                    }
                } else {
                    checkbox.visibility = View.GONE
                    // Outside edit mode the cover's colour filter is cleared and the overlay is
                    // hidden.
                    cover.colorFilter = null
                    view.visibility = View.GONE
                }

                // 点击事件
                root.setOnClickListener {
                    onItemClick(item)
                }

                root.setOnLongClickListener {
                    // The callback's Boolean is the listener's result, and true consumes the long
                    // press.
                    onItemLongClick(item)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemMyDramaBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(dataList[position])
    }

    override fun getItemCount(): Int = dataList.size

    // --- 数据管理 ---
    fun setItems(items: List<DramaRecord>) {
        dataList.clear()
        dataList.addAll(items)
        notifyDataSetChanged()
    }

    fun appendItems(items: List<DramaRecord>) {
        // The start is taken before addAll. Ten rows plus five new ones notify the range (10, 5).
        val startPos = dataList.size
        dataList.addAll(items)
        notifyItemRangeInserted(startPos, items.size)
    }

    fun setSelectedIds(ids: Set<String>) {
        this.selectedIds = ids
        // Rebinds every row so the checkboxes and overlays match the new set.
        notifyDataSetChanged()
    }

    /**
     * Returns a snapshot, so later setItems or appendItems calls do not change it.
     */
    fun getDataList(): List<DramaRecord> = dataList.toList()


}
