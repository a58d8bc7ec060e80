/*
 * Shows DramaRecord items in the same grid item layout as the ranking grid. The rank badge comes
 * from each record's rankPosition, and the hot/new tag is looked up by shortplayId in a separate
 * tag map. Records and tags are updated independently: setRecords replaces the records, addData
 * appends, setTags replaces the tags and addTags merges, and each call rebinds every row. Tags are
 * read at bind time, so tags that arrive after the records still show once the map is updated.
 * Tapping a row opens the detail screen with the record's id and its tag.
 */
package com.melvadex.syrotro.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.melvadex.syrotro.R
import com.melvadex.syrotro.biz.drama.DramaDetailActivity
import com.melvadex.syrotro.data.DramaRecord
import com.melvadex.syrotro.databinding.ItemDramaRankingGridBinding

class DramaRecordGridAdapter : RecyclerView.Adapter<DramaRecordGridAdapter.ViewHolder>() {

    private val records = mutableListOf<DramaRecord>()
    /**
     * Keys are shortplayId as a string and values are tag codes; a record with no entry, or with
     * an empty value, shows no tag.
     */
    private val tags = mutableMapOf<String, String>()

    fun setRecords(data: List<DramaRecord>) {
        records.clear()
        records.addAll(data)
        notifyDataSetChanged()
        Log.d("DramaRecordGridAdapter", "setData: 设置${data.size}条数据")
    }

    fun addData(data: List<DramaRecord>) {
        // Empty input returns at once, which skips a needless full rebind.
        if (data.isEmpty()) {
            Log.w("DramaRecordGridAdapter", "addData: 数据为空，不执行添加")
            return
        }
        // oldSize and newSize only feed the logs; the full notifyDataSetChanged below rebinds
        // every row even though only the tail changed.
        val oldSize = records.size
        Log.d("DramaRecordGridAdapter", "addData开始: 当前有${oldSize}条数据，准备追加${data.size}条")
        records.addAll(data)
        val newSize = records.size
        Log.d("DramaRecordGridAdapter", "addData完成: 添加后共${newSize}条数据")
        notifyDataSetChanged()
    }

    fun setTags(data: Map<String, String>) {
        tags.clear()
        tags.putAll(data)
        Log.d("tag",tags.toString())
        notifyDataSetChanged()
    }

    /**
     * Merges into the map: a key that is already present gets the new value and all other keys are
     * kept; every row is rebound so new tags appear.
     */
    fun addTags(data: Map<String, String>) {
        tags.putAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemDramaRankingGridBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(records[position])
    }

    override fun getItemCount(): Int = records.size

    inner class ViewHolder(private val binding: ItemDramaRankingGridBinding) : 
        RecyclerView.ViewHolder(binding.root) {

        fun bind(record: DramaRecord) {
            val context = itemView.context

            // 加载封面图
            Glide.with(context)
                .load(record.coverImage)
                .into(binding.coverImage)
            // 设置标题
            binding.titleText.text = record.title

            // 设置副标题（分类名称）
            binding.subtitleText.text = record.categoryName
            // 设置排名图标
            val rangPosition = record.rankPosition
            // Same badge rule as the ranking grid: only rankPosition 1 to 3 shows the badge and
            // spacer. A value of 0, a negative value or a value above 3 hides both, so a recycled
            // row loses any old badge.
            if(rangPosition in 1..3){
                binding.rankingImage.visibility = View.VISIBLE
                binding.spaceView.visibility = View.VISIBLE
                val imageRes = when (rangPosition) {
                    1 -> R.mipmap.one_3
                    2 -> R.mipmap.one_2
                    3 -> R.mipmap.one_1
                    else -> null
                }
                imageRes?.let { binding.rankingImage.setImageResource(it) }
            }else {
                binding.rankingImage.visibility = View.GONE
                binding.spaceView.visibility = View.GONE
            }

            // 设置标签（潜力剧），从标签表中查找
            val potentialTag = tags[record.shortplayId.toString()]
            Log.d("tag",potentialTag.toString())
            // A null or empty tag hides the label; "new" gives 新剧 and any other non-empty value
            // gives 爆剧.
            if (!potentialTag.isNullOrEmpty()){
                binding.hotTagText.visibility = View.VISIBLE
                when (potentialTag) {
                    "hot" -> {
                        binding.hotTagText.text = "爆剧"
                        binding.hotTagText.setBackgroundResource(R.drawable.hot_tag_bg)
                    }
                    "new" -> {
                        binding.hotTagText.text = "新剧"
                        binding.hotTagText.setBackgroundResource(R.drawable.new_tag_bg)
                    }
                    else -> {
                        binding.hotTagText.text = "爆剧"
                        binding.hotTagText.setBackgroundResource(R.drawable.hot_tag_bg)
                    }
                }
            } else {
                binding.hotTagText.visibility = View.GONE
            }

            // 点击事件
            itemView.setOnClickListener {
                openDetail(context, record,potentialTag, it)
            }
        }

        private fun openDetail(context: Context, record: DramaRecord, potentialTag: String?, it: View) {
            // shortplayId is widened to Long for launch; when the row has no tag, potentialTag is
            // null and toString() passes the text "null".
            DramaDetailActivity.launch(context, record.shortplayId.toLong(), potentialTag.toString())
        }
    }
}
