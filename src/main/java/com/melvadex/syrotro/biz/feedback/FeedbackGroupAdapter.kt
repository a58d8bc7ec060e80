/*
 * Shows feedback grouped under titles, with each group card holding up to three of its entries in
 * fixed sub-item views separated by two dividers. ListAdapter diffs the FeedbackGroup list, and
 * bind fills the title and hands each of the first three items, or null, to bindSubItem. Tapping a
 * sub-item opens FeedBackDetailActivity with that FeedbackItem under the "data" extra, which is
 * the key that activity reads.
 */
package com.melvadex.syrotro.biz.feedback

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.melvadex.syrotro.R
import com.melvadex.syrotro.data.FeedbackItem
import com.syrotro.utils.BackgroundUtils
import com.melvadex.syrotro.activity2.DisplayUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class FeedbackGroupAdapter(
    private val onItemClick: (FeedbackItem) -> Unit
) : ListAdapter<FeedbackGroup, FeedbackGroupAdapter.ViewHolder>(GroupDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_feedback_group, parent, false)
        return ViewHolder(v, onItemClick)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * Groups are identified by title alone, so two groups with the same title are treated as the
     * same row.
     */
    class GroupDiffCallback : DiffUtil.ItemCallback<FeedbackGroup>() {
        override fun areItemsTheSame(oldItem: FeedbackGroup, newItem: FeedbackGroup): Boolean =
            oldItem.title == newItem.title

        override fun areContentsTheSame(oldItem: FeedbackGroup, newItem: FeedbackGroup): Boolean =
            oldItem == newItem
    }

    class ViewHolder(
        itemView: View,
        private val onItemClick: (FeedbackItem) -> Unit
    ) : RecyclerView.ViewHolder(itemView) {

        private val groupTitle: TextView = itemView.findViewById(R.id.tv_group_title)
        private val subItem1: View = itemView.findViewById(R.id.sub_item_1)
        private val subItem2: View = itemView.findViewById(R.id.sub_item_2)
        private val subItem3: View = itemView.findViewById(R.id.sub_item_3)
        private val divider1: View = itemView.findViewById(R.id.divider_1)
        private val divider2: View = itemView.findViewById(R.id.divider_2)

        fun bind(group: FeedbackGroup) {

            // The card background is rebuilt on every bind from radius 12 and the c_bg_2 color.
            BackgroundUtils.applyBackground(
                itemView,
                BackgroundUtils.radius(12)
                    .fill(BackgroundUtils.cornerRadius(ContextCompat.getColor(itemView.context, R.color.c_bg_2)))
            )

            groupTitle.text = group.title

            // At most three entries of a group are shown
            val items = group.items.take(3)
            val showCount = items.size

            // Dividers follow the count: with two items, sub-items 1 and 2 and divider1 show while
            // divider2 and sub-item 3 are hidden; with one item both dividers are hidden; with
            // none only the title remains.
            bindSubItem(subItem1, items.getOrNull(0))
            divider1.visibility = if (items.getOrNull(0) != null && showCount > 1) View.VISIBLE else View.GONE

            bindSubItem(subItem2, items.getOrNull(1))
            divider2.visibility = if (items.getOrNull(1) != null && showCount > 2) View.VISIBLE else View.GONE

            bindSubItem(subItem3, items.getOrNull(2))
        }

        private fun bindSubItem(subItemView: View, item: FeedbackItem?) {
            // Missing slots are hidden so a recycled card does not keep a previous group's entry.
            if (item == null) {
                subItemView.visibility = View.GONE
                return
            }

            // Visibility is set back explicitly because this view may have been hidden when the
            // holder was last bound to a smaller group.
            subItemView.visibility = View.VISIBLE

            // The cast requires each sub-item's parent to be a LinearLayout; any other parent
            // throws ClassCastException here.
            val layoutParams = subItemView.layoutParams as LinearLayout.LayoutParams
            layoutParams.bottomMargin = 0
            subItemView.layoutParams = layoutParams

            // Vertical padding comes from DisplayUtils.dp2px for 12f; horizontal padding is reset
            // to zero.
            val vPadding = DisplayUtils.dp2px(itemView.context, 12f)
            subItemView.setPadding(0, vPadding, 0, vPadding)

            // Each sub-item layout must contain tv_title, tv_time and status views; they are
            // looked up on every bind.
            val title: TextView = subItemView.findViewById(R.id.tv_title)
            val time: TextView = subItemView.findViewById(R.id.tv_time)
            val status: TextView = subItemView.findViewById(R.id.status)

            title.text = item.feedbackContent

            time.text = formatTime(item.createdAt)

            // Status codes other than the three listed show no status text.
            when (item.status) {
                "00" -> status.text = "已提交"
                "01" -> status.text = "已答复"
                "02" -> status.text = "已解决"
                else -> status.text = ""
            }

            // The listener captures this bind's item, so a reused sub-item opens the entry it
            // currently shows.
            subItemView.setOnClickListener {
                val intent = Intent(itemView.context, FeedBackDetailActivity::class.java)
                intent.putExtra("data", item)
                itemView.context.startActivity(intent)
            }
        }

        /**
         * Parses "yyyy-MM-dd HH:mm:ss" and reformats it as "MM-dd HH:mm"; unparseable text comes
         * back unchanged.
         */
        private fun formatTime(originalDateTime: String?): String? {
            return try {
                val originalFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                val desiredFormat = SimpleDateFormat("MM-dd HH:mm", Locale.getDefault())

                val date: Date = originalFormat.parse(originalDateTime)
                desiredFormat.format(date)
            } catch (e: ParseException) {
                e.printStackTrace()
                originalDateTime
            }
        }
    }
}
