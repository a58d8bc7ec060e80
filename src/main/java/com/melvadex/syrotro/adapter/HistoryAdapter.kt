/*
 * Turns a flat list of history records into a list with sections: today, one section for each of
 * the previous six days, and a last section for older or undated records. submitList builds the
 * display list, which mixes header Strings with records, and each row's view type depends on
 * whether its entry is a String. Edit mode and the selection are read through lambdas at bind
 * time, so refresh must run after either one changes.
 */
package com.melvadex.syrotro.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.melvadex.syrotro.R
import com.melvadex.syrotro.data.UnifiedHistoryItem
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class HistoryAdapter(
    private val onItemClick: (UnifiedHistoryItem) -> Unit,

    private val onItemLongClick: (UnifiedHistoryItem) -> Boolean,

    private val isEditMode: () -> Boolean = { false },

    private val selectedIds: () -> Set<String> = { emptySet() },
    private val onItemSelectClick: ((UnifiedHistoryItem) -> Unit)? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var dataList: List<UnifiedHistoryItem> = emptyList()
        private set
    // These are the rows actually shown: header Strings mixed in with UnifiedHistoryItem entries,
    // in the order buildDisplayList returned.
    private var displayItems: List<Any> = emptyList()

    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_ITEM = 1
    }

    /**
     * 对单日 key 的比较器：将「M月D日」格式的字符串解析回 timeInMillis，
     * 按时间戳降序（新日期在前），避免字符串字典序无法区分不同月份的问题。
     */
    private class DateKeyComparator : Comparator<String> {
        override fun compare(a: String, b: String): Int {
            // A key like "3月14日" splits into [3, 14] and is placed in the current year at the
            // current time of day. If that date is in the future, it moves back one year. A key
            // that fails to parse gives 0 and sorts last.
            fun parseKey(key: String): Long {
                return try {
                    val nums = key.split("月", "日").filter { it.isNotEmpty() }
                        .map { it.toInt() }
                    Calendar.getInstance().apply {
                        set(Calendar.MONTH, nums[0] - 1)
                        set(Calendar.DAY_OF_MONTH, nums[1])
                        // 跨年时（如一月初看到十二月的记录）归到上一年
                        if (timeInMillis > System.currentTimeMillis()) {
                            // For example, on January 3 the key "12月30日" first becomes December 30
                            // of this year, which is in the future. It moves to last year and
                            // sorts after "1月1日".
                            add(Calendar.YEAR, -1)
                        }
                    }.timeInMillis
                } catch (_: Exception) {
                    0L
                }
            }
            // The arguments are swapped so the larger timestamp comes first, which puts the newest
            // day first.
            return compareValues(parseKey(b), parseKey(a))
        }
    }

    /** 根据原始数据构建带 Header 的显示列表 */
    fun buildDisplayList(list: List<UnifiedHistoryItem>): List<Any> {
        val result = mutableListOf<Any>()
        val todayList = mutableListOf<UnifiedHistoryItem>()
        val monthDayList = mutableListOf<UnifiedHistoryItem>()
        val earlyList = mutableListOf<UnifiedHistoryItem>()

        val todayCal = Calendar.getInstance()
        todayCal.set(Calendar.HOUR_OF_DAY, 0)
        todayCal.set(Calendar.MINUTE, 0)
        todayCal.set(Calendar.SECOND, 0)
        todayCal.set(Calendar.MILLISECOND, 0)
        val todayMillis = todayCal.timeInMillis

        for (item in list) {
            val time = item.visitTimeMillis
            // Records without a positive timestamp skip the day math and go to the oldest section.
            if (time <= 0) {
                earlyList.add(item)
                continue
            }

            val cal = Calendar.getInstance().apply { timeInMillis = time }
            cal.set(Calendar.HOUR_OF_DAY, 0)
            cal.set(Calendar.MINUTE, 0)
            cal.set(Calendar.SECOND, 0)
            cal.set(Calendar.MILLISECOND, 0)

            // Both values are local midnights, so the gap is a whole number of days. Across a
            // daylight-saving change, a 23- or 25-hour day gives 0.96 or 1.04 days, and rounding
            // brings it back to 1.
            val dayDiff = Math.round((todayMillis - cal.timeInMillis) / (24 * 60 * 60 * 1000).toDouble())

            when {
                dayDiff == 0L -> todayList.add(item)
                // A gap of 1 to 6 days gets its own day section. A gap of 7 or more, or a negative
                // gap from a future timestamp, goes to the older section.
                dayDiff in 1..6 -> monthDayList.add(item)
                else -> earlyList.add(item)
            }
        }

        // A header is added only when its group has records, so an empty input gives an empty
        // list.
        if (todayList.isNotEmpty()) {
            result.add("今天")
            result.addAll(todayList)
        }

        // This map keeps insertion order, and records within one day stay in their input order.
        val monthGroup = linkedMapOf<String, MutableList<UnifiedHistoryItem>>()
        for (item in monthDayList) {
            val cal = Calendar.getInstance().apply { timeInMillis = item.visitTimeMillis }
            val month = cal.get(Calendar.MONTH) + 1
            val day = cal.get(Calendar.DAY_OF_MONTH)
            val key = "${month}月${day}日"
            monthGroup.getOrPut(key) { mutableListOf() }.add(item)
        }

        val sortedMonthKeys = monthGroup.keys.sortedWith(DateKeyComparator())
        for (key in sortedMonthKeys) {
            result.add(key)
            result.addAll(monthGroup[key] ?: emptyList())
        }

        if (earlyList.isNotEmpty()) {
            result.add("七天前")
            result.addAll(earlyList)
        }

        return result
    }

    override fun getItemCount() = displayItems.size

    override fun getItemViewType(position: Int): Int {
        // Any String entry is a header row, and every other entry is bound as a history record.
        return if (displayItems[position] is String) TYPE_HEADER else TYPE_ITEM
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.iv)
        val titleText: TextView = itemView.findViewById(R.id.titleText)
        val urlText: TextView = itemView.findViewById(R.id.urlText)
        val timeText: TextView = itemView.findViewById(R.id.time)
        val checkbox: ImageView = itemView.findViewById(R.id.iv_checkbox)

        fun bind(item: UnifiedHistoryItem) {
            when (item) {
                is UnifiedHistoryItem.LocalWeb -> bindLocalWeb(item)
                is UnifiedHistoryItem.ApiWeb -> bindApiWeb(item)
                else -> {}
            }

            // Both lambdas are read only here, so a change of mode or selection shows only after
            // the next rebind, for example through refresh.
            val editMode = isEditMode()
            val selected = selectedIds().contains(item.uniqueId)

            if (editMode) {
                checkbox.visibility = View.VISIBLE

                if (selected) {
                    checkbox.setImageResource(R.drawable.radio_yes)
                } else {
                    checkbox.setImageResource(R.drawable.radio_no)
                }
            } else {
                checkbox.visibility = View.GONE
            }
        }

        fun bindLocalWeb(item: UnifiedHistoryItem.LocalWeb) {
            titleText.text = item.title
            urlText.text = item.url
            // Only the hour and minute are shown, because the section header gives the day.
            timeText.text = SimpleDateFormat("HH:mm", Locale.getDefault())
                .format(Date(item.visitTimeMillis))

            val iconUrl = item.faviconUrl
            // A null or empty favicon URL shows the launcher icon. Otherwise Glide shows the
            // placeholder until the favicon loads.
            if (!iconUrl.isNullOrEmpty()) {
                Glide.with(icon.context)
                    .load(iconUrl)
                    .placeholder(R.mipmap.login_logo)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(icon)
            } else {
                icon.setImageResource(R.drawable.ic_launcher_foreground)
            }
        }

        fun bindApiWeb(item: UnifiedHistoryItem.ApiWeb) {
            titleText.text = item.title
            urlText.text = item.url
            timeText.text = SimpleDateFormat("HH:mm", Locale.getDefault())
                .format(Date(item.visitTimeMillis))

            val iconUrl = item.faviconUrl
            Log.d("HistoryAdapter", "bindApiWeb: title=${item.title}, faviconUrl=$iconUrl")

            if (!iconUrl.isNullOrEmpty()) {
                Glide.with(icon.context)
                    .load(iconUrl)
                    .placeholder(R.mipmap.login_logo)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(icon)
            } else {
                icon.setImageResource(R.drawable.ic_launcher_foreground)
            }
        }
    }

    class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.headerTitle)
        fun bindTitle(title: String) {
            titleView.text = title
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // viewType comes from getItemViewType, so header rows use the header layout and all other
        // rows use the record layout.
        return if (viewType == TYPE_HEADER) {
            val view = inflater.inflate(R.layout.item_history_header, parent, false)
            HeaderViewHolder(view)
        } else {
            val view = inflater.inflate(R.layout.item_history2, parent, false)
            ItemViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeaderViewHolder) {
            holder.bindTitle(displayItems[position] as String)
        } else if (holder is ItemViewHolder) {
            val item = displayItems[position] as UnifiedHistoryItem
            holder.bind(item)

            holder.itemView.setOnClickListener {
                // The mode is checked when the click happens, so one listener serves both modes.
                // In edit mode with no selection callback, a click does nothing.
                if (isEditMode()) {
                    onItemSelectClick?.invoke(item)
                } else {
                    onItemClick(item)
                }
            }

            holder.itemView.setOnLongClickListener {
                // The callback's Boolean is returned as it is, which tells the view whether the
                // long press was consumed.
                onItemLongClick(item)
            }
        }
    }

    // Rebinds every row without rebuilding the sections, for use when edit mode or the selection
    // changes.
    fun refresh() {
        notifyDataSetChanged()
    }

    fun submitList(newList: List<UnifiedHistoryItem>) {
        dataList = newList
        // The sections are rebuilt from scratch on every call, and then every row is rebound.
        displayItems = buildDisplayList(newList)
        notifyDataSetChanged()
    }
}
