/*
 * Shows playback history in a RecyclerView, mixing date header rows with video rows. submitList
 * keeps the raw list and builds a flat display list from it. groupByDate splits items into today,
 * each of the last six days, and older, with a header String before each non-empty group. Row type
 * follows whether an entry is a String or an item. Edit mode and selection are read through the
 * constructor lambdas each time a row is bound or clicked, so refresh is enough to redraw
 * checkboxes.
 */
package com.melvadex.syrotro.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.melvadex.syrotro.R
import com.melvadex.syrotro.data.UnifiedHistoryItem
import com.melvadex.syrotro.databinding.ItemHistoryVideoBinding
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class VideoHistoryGroupAdapter(
    private val isEditMode: () -> Boolean,
    private val onItemClick: (UnifiedHistoryItem) -> Unit,
    private val onItemLongClick: (UnifiedHistoryItem) -> Boolean,
    private val selectedIds: () -> Set<String> = { emptySet() },
    private val onItemSelectClick: ((UnifiedHistoryItem) -> Unit)? = null,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var dataList: List<UnifiedHistoryItem> = emptyList()
    // Holds String headers and UnifiedHistoryItem rows in display order, and positions index into
    // this list, not dataList.
    private var displayList: List<Any> = emptyList()

    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_ITEM = 1
    }

    fun getDataList(): List<UnifiedHistoryItem> = dataList

    // Every call regroups the whole list and redraws all rows, with no diffing.
    fun submitList(newList: List<UnifiedHistoryItem>) {
        dataList = newList
        displayList = groupByDate(newList)
        notifyDataSetChanged()
    }

    // Rebinding rereads isEditMode and selectedIds, so this updates checkbox state without
    // regrouping the data.
    fun refresh() {
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // Any String entry is treated as a header, and everything else as a video row.
        return if (displayList[position] is String) TYPE_HEADER else TYPE_ITEM
    }

    override fun getItemCount(): Int = displayList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_HEADER) {
            val view = inflater.inflate(R.layout.item_history_header, parent, false)
            HeaderViewHolder(view)
        } else {
            val binding = ItemHistoryVideoBinding.inflate(inflater, parent, false)
            ItemViewHolder(binding)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeaderViewHolder) {
            holder.bindTitle(displayList[position] as String)
        } else if (holder is ItemViewHolder) {
            val item = displayList[position] as UnifiedHistoryItem
            holder.bind(item)
            // 编辑模式下点击为选择，否则为普通点击
            holder.itemView.setOnClickListener {
                if (isEditMode()) {
                    onItemSelectClick?.invoke(item)
                } else {
                    onItemClick(item)
                }
            }

            holder.itemView.setOnLongClickListener {
                return@setOnLongClickListener onItemLongClick(item)
            }
        }
    }

    /**
     * 将时长（毫秒）格式化为 mm:ss 例如 01:23。
     */
    private fun formatDuration(durationMs: Long): String {
        // Integer division drops milliseconds, so 83,500 ms gives 83 s and shows "01:23". Minutes
        // are not capped: 3,600,000 ms shows "60:00".
        val totalSec = durationMs / 1000
        val minutes = totalSec / 60
        val seconds = totalSec % 60
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds)
    }

    /**
     * 将播放进度（毫秒）格式化为 mm:ss 例如 00:56。
     */
    private fun formatProgress(progressMs: Long): String {
        val totalSec = progressMs / 1000
        val minutes = totalSec / 60
        val seconds = totalSec % 60
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds)
    }

    /**
     * 格式化为 HH:mm 样式，显示一天中的时间。
     */
    private fun formatTimeOfDay(timeMillis: Long): String {
        // Uses the device's default time zone, so the same timestamp can show different clock
        // times on different devices.
        val sdf = SimpleDateFormat("HH:mm", Locale.getDefault())
        return sdf.format(Date(timeMillis))
    }

    // Sections come out as today, then the recent days from newest to oldest, then "七天前". Items
    // keep their input order within each section.
    private fun groupByDate(items: List<UnifiedHistoryItem>): List<Any> {
        val result = mutableListOf<Any>()
        val today = mutableListOf<UnifiedHistoryItem>()
        val recent7Days = mutableListOf<UnifiedHistoryItem>()
        val older = mutableListOf<UnifiedHistoryItem>()

        // Midnight at the start of today in local time, which each item's own midnight is measured
        // against.
        val now = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis

        for (item in items) {
            val t = item.visitTimeMillis
            // Zero or negative visit times cannot be placed on a day, so they go straight into the
            // older group.
            if (t <= 0) {
                older.add(item)
                continue
            }

            val c = Calendar.getInstance().apply {
                timeInMillis = t
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }

            // Both values are midnights, but a day around a daylight-saving change can last 23 or
            // 25 hours. Rounding turns 23/24 ≈ 0.96 into 1 whole day. A future visit gives a
            // negative diff and falls into the older group.
            val diff = Math.round((now - c.timeInMillis) / (1000.0 * 60 * 60 * 24))

            when {
                diff == 0L -> today.add(item)
                // Covers one to six days ago, so with today this spans seven calendar days.
                diff in 1..6 -> recent7Days.add(item)
                else -> older.add(item)
            }
        }

        // 今天
        if (today.isNotEmpty()) {
            result.add("今天")
            result.addAll(today)
        }

        // 最近一周：按照每天排序
        val dayGrouped = linkedMapOf<String, MutableList<Any>>()
        // The linked map keeps the first-seen order of the day labels, but the keys are re-sorted
        // below anyway.
        for (item in recent7Days) {
            val cal = Calendar.getInstance().apply { timeInMillis = item.visitTimeMillis }
            // The label has no year and no zero padding, for example 3月5日. Its sort position
            // therefore comes from parsing it back in DateLabelComparator.
            val label = "${cal.get(Calendar.MONTH) + 1}月${cal.get(Calendar.DAY_OF_MONTH)}日"
            dayGrouped.getOrPut(label) { mutableListOf() }.add(item)
        }
        // Within one day's group, items keep their input order, and only the day headers are
        // reordered.
        val sortedDayKeys = dayGrouped.keys.sortedWith(DateLabelComparator())
        for (label in sortedDayKeys) {
            result.add(label)
            result.addAll(dayGrouped[label].orEmpty())
        }

        // 其他时间
        if (older.isNotEmpty()) {
            result.add("七天前")
            result.addAll(older)
        }

        return result
    }

    class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleView: TextView = itemView.findViewById(R.id.headerTitle)

        fun bindTitle(title: String) {
            titleView.text = title
        }
    }

    // The class is inner because binding calls the adapter's isEditMode, selectedIds and format
    // functions.
    inner class ItemViewHolder(private val binding: ItemHistoryVideoBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: UnifiedHistoryItem) {
            // 根据类型绑定不同内容
            when (item) {
                is UnifiedHistoryItem.LocalVideo -> bindLocalVideo(item)
                is UnifiedHistoryItem.ApiVideo -> bindApiVideo(item)
                else -> {}
            }

            // 编辑模式与选中状态
            val editMode = isEditMode()
            // Selection is matched on uniqueId, so that is the id the selectedIds set must
            // contain.
            val selected = selectedIds().contains(item.uniqueId)
            if (editMode) {
                binding.selectArea.visibility = View.VISIBLE
                binding.ivCheckbox.visibility = View.VISIBLE
                if (selected) {
                    binding.ivCheckbox.setImageResource(R.drawable.radio_yes)
                } else {
                    binding.ivCheckbox.setImageResource(R.drawable.radio_no)
                }
            } else {
                binding.selectArea.visibility = View.GONE
                binding.ivCheckbox.visibility = View.GONE
            }

        }

        private fun bindApiVideo(video: UnifiedHistoryItem.ApiVideo) {
            // 封面
            val cover = video.cover
            // With no cover, the pending Glide load is cleared and the image emptied. Without
            // this, a recycled view could keep showing another video's cover.
            if (!cover.isNullOrEmpty()) {
                Glide.with(itemView.context)
                    .load(video.cover)
                    .centerCrop()
                    .into(binding.ivCover)
            } else {
                Glide.with(itemView.context).clear(binding.ivCover)
                binding.ivCover.setImageDrawable(null)
            }

            // 标题
            binding.tvTitle.text = video.title
            // 作者
            binding.tvAuthor.text = video.authorName ?: ""

            // API 视频无评论数，统一展示空字符串
            binding.tvCommentCount.text = ""
            // 播放时间仅展示时分
            binding.tvPlayTime.text = formatTimeOfDay(video.visitTimeMillis)
            // 时长（秒→毫秒后再格式化）
            if (video.duration > 0) {
                // The API duration is in seconds, so it is scaled to milliseconds before
                // formatting.
                binding.tvTime.text = formatDuration(video.duration * 1000)
            } else {
                binding.tvTime.text = ""
            }
        }

        /**
         * Unlike API videos, the cover is loaded even when it is empty, with no clear step. A
         * missing author shows "未知作者", while the API branch shows an empty string.
         */
        private fun bindLocalVideo(video: UnifiedHistoryItem.LocalVideo) {
            // 封面
            Glide.with(itemView.context)
                .load(video.cover)
                .centerCrop()
                .into(binding.ivCover)
            // 标题
            binding.tvTitle.text = video.title

            // 作者
            binding.tvAuthor.text = video.authorName ?: "未知作者"

            // 评论数
            binding.tvCommentCount.text = "${video.commentCount}评论"

            // 播放时间仅展示时分
            binding.tvPlayTime.text = formatTimeOfDay(video.visitTimeMillis)

            // 时长/播放进度
            if (video.playProgress > 0L && (video.duration > 0)) {
                // 有进度，显示进度时间
                binding.tvTime.text = formatProgress(video.playProgress)
            } else {
                // 直接显示总时长
                binding.tvTime.text = formatDuration(video.duration * 1000L)
            }
        }

    }

    // 按“M月D日”标签对应的日期从新到旧排序
    private class DateLabelComparator : Comparator<String> {
        /**
         * Puts both labels into the current year, or the previous year if the date would be later
         * than now. The time of day is taken from now, so only month
         * and day decide the result. A label that fails to parse becomes 0 and sorts last.
         */
        override fun compare(o1: String, o2: String): Int {
            val d1 = try {
                val c = Calendar.getInstance()
                val parts = o1.split("月", "日").filter { it.isNotEmpty() }.map { it.toInt() }
                // parts[0] is the month and parts[1] is the day. A label with fewer than two
                // numbers throws, and the catch below handles that.
                c.set(Calendar.MONTH, parts[0] - 1)
                c.set(Calendar.DAY_OF_MONTH, parts[1])
                if (c.timeInMillis > System.currentTimeMillis()) c.add(Calendar.YEAR, -1)
                c.timeInMillis
            } catch (e: Exception) {
                0L
            }

            // The same conversion as for o1. Both sides must use identical rules or the ordering
            // would be inconsistent.
            val d2 = try {
                val c = Calendar.getInstance()
                val parts = o2.split("月", "日").filter { it.isNotEmpty() }.map { it.toInt() }
                c.set(Calendar.MONTH, parts[0] - 1)
                c.set(Calendar.DAY_OF_MONTH, parts[1])
                if (c.timeInMillis > System.currentTimeMillis()) c.add(Calendar.YEAR, -1)
                c.timeInMillis
            } catch (e: Exception) {
                0L
            }
            // The arguments are reversed from the usual order, so a later date compares as smaller
            // and comes first.
            return compareValues(d2, d1)
        }
    }
}
