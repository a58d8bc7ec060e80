/*
 * Lists feedback entries as rounded cards, one row per FeedbackItem, with ListAdapter diffing the
 * list. Each row shows the type and content joined by "/", the creation time trimmed to month-day
 * hour:minute, a label for the status code and the order number when present. Tapping a row calls
 * onItemClick with that row's item. context is used only to resolve the card background color.
 */
package com.melvadex.syrotro.biz.feedback

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.melvadex.syrotro.R
import com.melvadex.syrotro.data.FeedbackItem
import com.syrotro.utils.BackgroundUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class FeedBackLsit_Adapter(private val onItemClick: (FeedbackItem) -> Unit, private val context: Context) :
    ListAdapter<FeedbackItem, FeedBackLsit_Adapter.ViewHolder>(MineDiffCallback()) {

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_feedback,parent,false)
        return ViewHolder(v)
    }


    /**
     * Rows are matched by id and count as unchanged only when the items are equal, so an edited
     * item with the same id is rebound in place rather than moved.
     */
    class MineDiffCallback : DiffUtil.ItemCallback<FeedbackItem>() {
        override fun areItemsTheSame(oldItem: FeedbackItem, newItem: FeedbackItem): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: FeedbackItem, newItem: FeedbackItem): Boolean {
            return oldItem == newItem
        }

    }

    /**
     * Inner so that bind can reach the adapter's onItemClick and context.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.tv_title)
        val timeView: TextView = itemView.findViewById(R.id.tv_time)
        val statusView: TextView = itemView.findViewById(R.id.status)
        val orderNoView: TextView = itemView.findViewById(R.id.tv_orderNo)

        fun bind(item: FeedbackItem) {
            titleView.text = item.feedbackType+"/"+item.feedbackContent
            timeView.text = formatTime(item.createdAt)
            // Status codes other than "00", "01" and "02" clear the status text.
            when(item.status){
                "00"-> statusView.text = "已提交"
                "01"-> statusView.text = "已答复"
                "02"-> statusView.text = "已解决"
                else -> statusView.text = ""
            }

            // Both branches set visibility because holders are reused; a row without an order
            // number must hide a view that a previous row showed.
            if (!item.orderNo.isNullOrEmpty()){
                orderNoView.text = "订单编号： "+item.orderNo
                orderNoView.visibility = View.VISIBLE
            }else{
                orderNoView.visibility = View.GONE
            }

            // The listener is replaced on each bind so a recycled row reports its current item.
            itemView.setOnClickListener { onItemClick(item) }
            BackgroundUtils.applyBackground(
                itemView,
                BackgroundUtils.radius(12)
                    .fill(BackgroundUtils.cornerRadius(ContextCompat.getColor(context, R.color.c_bg_2)))
            )
        }

        /**
         * Same conversion as FeedBackDetailActivity.removeSeconds: parse failures return the input
         * unchanged.
         */
        fun formatTime(originalDateTime: String?): String? {
            val desiredFormat = SimpleDateFormat("MM-dd HH:mm", Locale.getDefault())

            return try {
                val originalFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                val date: Date = originalFormat.parse(originalDateTime)
                desiredFormat.format(date)
            } catch (e: ParseException) {
                e.printStackTrace()
                originalDateTime
            }
        }
    }
}
