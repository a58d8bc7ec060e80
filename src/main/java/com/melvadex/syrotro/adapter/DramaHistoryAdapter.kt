/*
 * Feeds a RecyclerView with short-drama history cards. When four or more records are set, it adds
 * one trailing card that calls onMoreClick. setItems replaces the whole list and decides again
 * whether that card exists. setMode switches every card between an episode-progress line (mode 1)
 * and a finished/unfinished label, and both methods rebind all rows with notifyDataSetChanged.
 * Tapping a card opens the detail screen using the Context captured when a view holder is created.
 */
package com.melvadex.syrotro.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.melvadex.syrotro.R
import com.melvadex.syrotro.biz.drama.DramaDetailActivity
import com.melvadex.syrotro.data.DramaRecord
import com.melvadex.syrotro.databinding.ItemDramaHistoryBinding
import com.syrotro.utils.ViewVisibilityUtils

/**
 * 短剧历史记录适配器
 * @param onMoreClick “更多”按钮点击回调
 */
class DramaHistoryAdapter(
    private var mode: Int = 0, // 1: 显示观看进度, 其他: 显示完结状态
    private val onMoreClick: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing records in display order; positions from 0 to items.size - 1 map directly to these
     * entries.
     */
    private val items = mutableListOf<DramaRecord>()
    /**
     * True only when the last setItems call received four or more records; it adds one position to
     * getItemCount.
     */
    private var showMore = false

    companion object {
        private const val TYPE_ITEM = 0
        private const val TYPE_MORE = 1
    }

    /**
     * 设置数据
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setItems(newItems: List<DramaRecord>) {
        items.clear()
        items.addAll(newItems)
        showMore = newItems.size >= 4  // 超过三个才显示“更多”按钮
        notifyDataSetChanged()
    }

    /**
     * 设置展示模式
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setMode(newMode: Int) {
        mode = newMode
        notifyDataSetChanged()
    }

    /**
     * With five records and the more card shown, the count is 6 and position 5 is the more card.
     */
    override fun getItemCount(): Int = items.size + if (showMore) 1 else 0

    override fun getItemViewType(position: Int): Int {
        // Only the position just past the last record is the more card; every earlier position
        // binds a record.
        return if (showMore && position == items.size) TYPE_MORE else TYPE_ITEM
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Stored in the adapter-wide lateinit field that the card click handlers read, so it is
        // set before any card can be tapped.
        context = parent.context
        return if (viewType == TYPE_MORE) {
            val view = LayoutInflater.from(context).inflate(R.layout.item_drama_more, parent, false)
            MoreViewHolder(view)
        } else {
            val binding = ItemDramaHistoryBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            DramaViewHolder(binding)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is DramaViewHolder) {
            holder.bind(items[position])
        } else if (holder is MoreViewHolder) {

            // 每个字之间插入换行，竖排显示
            val text = "查看更多".replace(Regex(""), "\n").trim()
            // The empty regex matches before, between and after every character, which puts a
            // newline at each boundary; trim then drops the outer ones, leaving "查\n看\n更\n多".
            holder.itemView.findViewById<TextView>(R.id.tv_vertical).text = text
            // The more card ignores its position and just forwards taps to the constructor
            // callback.
            holder.itemView.setOnClickListener { onMoreClick() }
        }
    }

    /**
     * Assigned on each onCreateViewHolder from the parent RecyclerView's context and read only
     * inside card click handlers.
     */
    private lateinit var context: Context

    /**
     * 普通剧目 ViewHolder
     */
    inner class DramaViewHolder(val binding: ItemDramaHistoryBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(record: DramaRecord) {
            Glide.with(itemView.context)
                .load(record.coverImage)
                .into(binding.coverImage)

            binding.titleText.text = record.title.orEmpty()

            // Mode is read at bind time, so existing cards change only after a rebind, which
            // setMode triggers through notifyDataSetChanged.
            if (mode == 1) {
                // 显示“看到X集”
                binding.progressText.text = "看到${record.lastIndex}集"
                ViewVisibilityUtils.show(binding.progressText)
                ViewVisibilityUtils.hide(binding.statusText)
            } else {
                // 根据状态显示“已完结”或“未完结”
                ViewVisibilityUtils.show(binding.statusText)
                // The status label is shown here first, then hidden again below when isFinished is
                // neither 0 nor 1.
                ViewVisibilityUtils.hide(binding.progressText)

                // 0 maps to the finished label in c_base_blue and 1 to the unfinished label in
                // c_text_3; a record with isFinished = 2, for example, shows no status at all.
                when (record.isFinished) {
                    0 -> {
                        binding.statusText.visibility = View.VISIBLE
                        binding.statusText.text = "已完结"
                        binding.statusText.setTextColor(
                            ContextCompat.getColor(itemView.context, R.color.c_base_blue)
                        )
                    }
                    1 -> {
                        binding.statusText.visibility = View.VISIBLE
                        binding.statusText.text = "未完结"
                        binding.statusText.setTextColor(
                            ContextCompat.getColor(itemView.context, R.color.c_text_3)
                        )
                    }
                    else -> {
                        binding.statusText.visibility = View.GONE
                    }
                }
            }

            // 展示总集数
            binding.allText.text = "共${record.total}集"

            // 点击跳转到详情页
            itemView.setOnClickListener {
                // The detail screen receives the record id converted to Long and the record type,
                // with a null type passed as an empty string.
                DramaDetailActivity.launch(context, record.shortplayId.toLong(), record.type.orEmpty())
            }
        }
    }

    /**
     * “查看更多”卡片 ViewHolder
     */
    inner class MoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
