/*
 * Lists feedback entries in a RecyclerView. Each row shows the type and content joined by "/", the
 * creation time, and a status label mapped from a two-character code. Tapping a row passes its
 * item to onItemClick. The ListAdapter diffs each submitted list with MineDiffCallback: rows are
 * matched by id and redrawn only when the old and new items are not equal.
 */
package com.melvadex.syrotro.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.melvadex.syrotro.R
import com.melvadex.syrotro.data.FeedbackItem

class FeedBackLsit_Adapter (
    private val onItemClick:(FeedbackItem)-> Unit,
    private val context: Context
): androidx.recyclerview.widget.ListAdapter<FeedbackItem,FeedBackLsit_Adapter.ViewHolder>(MineDiffCallback()){

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val fedbackitem = getItem(position)
        holder.bind(fedbackitem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_feedback, parent, false)
        return ViewHolder(view)
    }

    /**
     * Declared inner so bind can reach the adapter's onItemClick.
     */
    inner class ViewHolder(itemView: View):
        RecyclerView.ViewHolder(itemView){
        private val titleView: TextView = itemView.findViewById(R.id.tv_title)
        private val timeView: TextView = itemView.findViewById(R.id.tv_time)
        private val statusView: TextView = itemView.findViewById(R.id.status)

        fun bind(item: FeedbackItem){
            titleView.text = item.feedbackType+"/"+item.feedbackContent
            timeView.text = item.createdAt

            // The codes "00", "01" and "02" map to the labels submitted, replied and resolved.
            when (item.status) {
                "00" -> { statusView.text = "已提交" }
                "01" -> { statusView.text = "已答复" }
                "02" -> { statusView.text = "已解决" }
            }

            // The listener is set again on every bind, so a recycled row always reports the item
            // it currently shows.
            itemView.setOnClickListener { onItemClick(item) }
        }
    }


    class MineDiffCallback : DiffUtil.ItemCallback<FeedbackItem>() {
        override fun areItemsTheSame(oldItem: FeedbackItem, newItem: FeedbackItem): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: FeedbackItem, newItem: FeedbackItem): Boolean {
            // Uses FeedbackItem's equals to decide whether a matched row must be rebound.
            return oldItem == newItem
        }
    }
}
