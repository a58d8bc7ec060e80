/*
 * Turns a flat list of history items into a sectioned list for a RecyclerView. The sections are a
 * "今天" group, one group per date for the previous six days, and a "七天前" group, each preceded by a
 * String header row. submitList stores the raw list and rebuilds displayList, and each card row
 * then binds either a local or an API drama. Edit mode and the selected ids are pulled from caller
 * lambdas on every bind, so a change to them shows only after a rebind such as refresh.
 */
package com.melvadex.syrotro.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.melvadex.syrotro.R
import com.melvadex.syrotro.data.UnifiedHistoryItem
import com.melvadex.syrotro.databinding.ItemHistoryDramaBinding
import java.util.Calendar

/**
 * 短剧分组历史适配器，包含 Drama 卡片展示
 */
class DramaHistoryGroupAdapter(
    private val isEditMode: () -> Boolean,
    private val onItemClick: (UnifiedHistoryItem) -> Unit,
    private val onItemLongClick: (UnifiedHistoryItem) -> Boolean,
    private val selectedIds: () -> Set<String> = { emptySet() },
    private val onItemSelectClick: ((UnifiedHistoryItem) -> Unit)? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_ITEM = 1
    }

    // Mixed rows: a String is a section header and a UnifiedHistoryItem is a card; view types and
    // binding both dispatch on this runtime type.
    private var displayList: List<Any> = emptyList()
    // The unsectioned list from the last submitList; it is readable from outside but replaced only
    // there.
    var dataList: List<UnifiedHistoryItem> = emptyList()
        private set

    override fun getItemCount(): Int = displayList.size

    override fun getItemViewType(position: Int): Int =
        if (displayList[position] is String) TYPE_HEADER else TYPE_ITEM

    @SuppressLint("NotifyDataSetChanged")
    fun submitList(newList: List<UnifiedHistoryItem>) {
        dataList = newList
        displayList = buildSections(newList)
        notifyDataSetChanged()
    }

    // Rebinds every row from the current displayList without regrouping, which is enough to pick
    // up new isEditMode and selectedIds values.
    @SuppressLint("NotifyDataSetChanged")
    fun refresh() {
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        LayoutInflater.from(parent.context).let { inflater ->
            if (viewType == TYPE_HEADER) HeaderViewHolder(
                inflater.inflate(
                    R.layout.item_history_header, parent, false
                )
            )
            else ItemViewHolder(ItemHistoryDramaBinding.inflate(inflater, parent, false))
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeaderViewHolder) {
            holder.bindTitle(displayList[position] as String)
        } else if (holder is ItemViewHolder) {
            val item = displayList[position] as UnifiedHistoryItem
            holder.bind(item)
            // The listener is set on every bind and checks edit mode when tapped; in edit mode a
            // null onItemSelectClick makes the tap do nothing.
            holder.itemView.setOnClickListener {
                if (isEditMode()) onItemSelectClick?.invoke(item)
                else onItemClick(item)
            }
            // The long-click callback's return value decides whether the event counts as consumed.
            holder.itemView.setOnLongClickListener { onItemLongClick(item) }
        }
    }

    // 分组逻辑，构建展示列表
    private fun buildSections(items: List<UnifiedHistoryItem>): List<Any> {
        // Each item lands in exactly one bucket: today, one to six days back, or everything else.
        val result = mutableListOf<Any>()
        val today = mutableListOf<UnifiedHistoryItem>()
        val weekItems = mutableListOf<UnifiedHistoryItem>()
        val more7Days = mutableListOf<UnifiedHistoryItem>()
        // Midnight today in the default time zone; visits are compared by their own midnights, so
        // the time of day does not matter.
        val todayStartMillis = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis

        for (item in items) {
            val ts = item.visitTimeMillis
            // A zero or negative visit time cannot be dated, so it goes into the oldest bucket.
            if (ts <= 0) {
                more7Days.add(item)
                continue
            }
            val visitDayStartMillis = Calendar.getInstance().apply {
                timeInMillis = ts
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }.timeInMillis
            // Rounding absorbs 23- or 25-hour days around daylight-saving changes. A visit at
            // 23:50 yesterday gives 1, and a visit dated after today gives a negative value that
            // falls to the else branch.
            val diffDays = Math.round((todayStartMillis - visitDayStartMillis) / (1000.0 * 60 * 60 * 24))
            when {
                diffDays == 0L -> today.add(item)
                diffDays in 1..6 -> weekItems.add(item)
                else -> more7Days.add(item)
            }
        }
        // Headers are added only for non-empty groups, so every header row is followed by at least
        // one card.
        if (today.isNotEmpty()) {
            result.add("今天")
            result.addAll(today)
        }
        // Labels use only month and day, which cannot collide within a six-day window; groupBy
        // keeps the items' input order inside each date.
        val grouped = weekItems.groupBy {
            val cal = Calendar.getInstance().apply { timeInMillis = it.visitTimeMillis }
            "${cal.get(Calendar.MONTH) + 1}月${cal.get(Calendar.DAY_OF_MONTH)}日"
        }
        // DateLabelComparator orders these labels newest first, so yesterday's header comes right
        // after the today section.
        for (date in grouped.keys.sortedWith(DateLabelComparator())) {
            result.add(date)
            result.addAll(grouped[date] ?: emptyList())
        }
        if (more7Days.isNotEmpty()) {
            result.add("七天前")
            result.addAll(more7Days)
        }
        return result
    }

    // 头部 ViewHolder
    class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Looked up once per holder, since header views are recycled only among headers.
         */
        private val titleView = itemView.findViewById<TextView>(R.id.headerTitle)
        fun bindTitle(title: String) {
            titleView.text = title
        }
    }

    // 内容 ViewHolder
    inner class ItemViewHolder(val binding: ItemHistoryDramaBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: UnifiedHistoryItem) {
            // Any other subtype gets no cover, title or progress here, only the selection state
            // below.
            when (item) {
                is UnifiedHistoryItem.LocalDrama -> bindLocalDrama(item)
                is UnifiedHistoryItem.ApiDrama -> bindApiDrama(item)
                else -> {}
            }

            // Both lambdas are read at bind time, and selection is matched by uniqueId against the
            // current set.
            val isEdit = isEditMode()
            val isSelected = selectedIds().contains(item.uniqueId)

            if (isEdit) {
                binding.selectArea.visibility = View.VISIBLE
                binding.ivCheckbox.visibility = View.VISIBLE
                // 根据选中状态显示不同的图标
                if (isSelected) {
                    binding.ivCheckbox.setImageResource(R.drawable.radio_yes)
                } else {
                    binding.ivCheckbox.setImageResource(R.drawable.radio_no)
                }
            } else {
                binding.selectArea.visibility = View.GONE
                binding.ivCheckbox.visibility = View.GONE
            }
        }

        /**
         * An empty cover URL cancels any pending Glide load and clears the drawable, so a recycled
         * card does not keep the previous drama's cover.
         */
        private fun bindApiDrama(item: UnifiedHistoryItem.ApiDrama) = with(binding) {
            if (!item.coverImage.isNullOrEmpty()) {
                Glide.with(itemView.context).load(item.coverImage).fitCenter().into(ivCover)
            } else {
                Glide.with(itemView.context).clear(ivCover)
                ivCover.setImageDrawable(null)
            }
            tvTitle.text = item.title

            // 显示总集数或当前看到的集数
            if (item.total > 0) {
                // With a known total this reads, for example, "3/20集"; a total of 0 or less falls
                // back to showing only the episode reached.
                tvProgress.text = "${item.lastIndex}/${item.total}集"
            } else {
                tvProgress.text = "看至${item.lastIndex}集"
            }
            bindTag(item.type)
        }

        /**
         * Only the types "hot" and "new" give a visible tag; null, empty or any other value hides
         * it.
         */
        private fun bindTag(type: String?) {
            if (type.isNullOrEmpty()) {
                binding.tvHotTag.visibility = View.GONE
            } else {
                binding.tvHotTag.visibility = View.VISIBLE
                when (type) {
                    "hot" -> {
                        binding.tvHotTag.text = "爆剧"
                        binding.tvHotTag.setBackgroundResource(R.drawable.hot_tag_bg)
                    }

                    "new" -> {
                        binding.tvHotTag.text = "新剧"
                        binding.tvHotTag.setBackgroundResource(R.drawable.new_tag_bg)
                    }

                    else -> {
                        binding.tvHotTag.visibility = View.GONE
                    }
                }
                // Both calls raise the tag to the top of its parent's drawing order, so it is
                // drawn over overlapping siblings.
                binding.tvHotTag.bringToFront()
                binding.coverContainer.bringChildToFront(binding.tvHotTag)
            }
        }

        /**
         * Unlike the API variant, a local record always loads its cover and always shows progress
         * as lastIndex/total, even when total is 0.
         */
        private fun bindLocalDrama(item: UnifiedHistoryItem.LocalDrama) = with(binding) {
            Glide.with(itemView.context).load(item.coverImage).fitCenter().into(ivCover)
            tvTitle.text = item.title
            tvProgress.text = "${item.lastIndex}/${item.total}集"

            bindTag(item.type)
        }

    }
}
