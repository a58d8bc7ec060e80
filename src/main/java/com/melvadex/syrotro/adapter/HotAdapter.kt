/*
 * Shows media cards whose fields depend on one category name that applies to the whole list.
 * updateData sets that name together with the data, and each ViewHolder's bind switches on it to
 * pick which MediaItemData fields fill the title, subtitle, score, tag and cover. setItemWidth
 * fixes a width and a height of 1.5 times that width, and onCreateViewHolder applies them when it
 * builds a holder. A tap first reports the item through onItemClick and then opens WebActivity
 * with the name and category.
 */
package com.melvadex.syrotro.adapter

import android.annotation.SuppressLint
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.melvadex.syrotro.activity2.DisplayUtils
import com.melvadex.syrotro.activity2.WebActivity
import com.melvadex.syrotro.data.MediaItemData
import com.melvadex.syrotro.databinding.ItemHotBinding

class HotAdapter:
    RecyclerView.Adapter<HotAdapter.ViewHolder>() {
    /**
     * Holds the rows for the current category. It is replaced as a whole by updateData and indexed
     * by adapter position.
     */
    private val dataList = ArrayList<MediaItemData>()
    /**
     * Zero or less means no forced size, and onCreateViewHolder then keeps the layout's own
     * params.
     */
    private var itemWidth: Int = 0  // 存储从外部传入的宽度
    /**
     * Derived from the width in setItemWidth. A value assigned directly is overwritten by the next
     * setItemWidth call.
     */
    var itemHeight: Int = 0
    /**
     * Shared by every row. It stays empty until updateData runs. A name that matches no branch in
     * bind sets only tvType and attaches no click listener.
     */
    private var categoryName: String = ""
    /**
     * Receives the category, the adapter position, the display name and item.externalId as the
     * url. A null name or id arrives as "".
     */
    var onItemClick: ((categoryName: String, position: Int, name: String, url: String) -> Unit)? = null

    inner class ViewHolder(val binding: ItemHotBinding) : RecyclerView.ViewHolder(binding.root) {

        @SuppressLint("CheckResult")
        fun bind(item: MediaItemData, categoryName: String, position: Int) {
            // Each category keeps its data in different fields. 电视剧 and 综艺 read name and picUrl,
            // 电影 reads title and normalPic, 漫画 reads verticalImageUrl and 动漫 reads vtImageUrl.
            when (categoryName) {
                // 电影
                "电影" -> {
                    binding.tvName.text = item.title
                    binding.tvSubtitle.text = item.actors
                    binding.tvScore.text = item.score
                    // Keeps at most the first two space-separated words, so "剧情 爱情 战争" becomes "剧情
                    // 爱情". A null types gives null text.
                    binding.tvStatus.text = item.types?.split(" ")?.take(2)?.joinToString(" ")
                    Glide.with(itemView.context).load(item.normalPic).fitCenter().into(binding.tvIv)
                    // 设置点击事件
                    binding.root.setOnClickListener {
                        catchDrama(item, categoryName, position, item.title)
                    }
                }

                // 电视剧
                "电视剧" -> {
                    binding.tvName.text = item.name
                    binding.tvSubtitle.text = item.actors
                    binding.tvScore.text = item.score
                    binding.tvStatus.text = item.types?.split(" ")?.take(2)?.joinToString(" ")
                    Glide.with(itemView.context).load(item.picUrl).fitCenter().into(binding.tvIv)
                    // 设置点击事件
                    binding.root.setOnClickListener {
                        catchDrama(item, categoryName, position, item.name)
                    }
                }

                // 漫画
                "漫画" -> {
                    binding.tvName.text = item.title
                    binding.tvSubtitle.text = item.authorName
                    // For comics the score slot shows likesCount instead of a score.
                    binding.tvScore.text = item.likesCount
                    binding.tvStatus.text = item.category?.split(" ")?.take(2)?.joinToString(" ")
                    Glide.with(itemView.context).load(item.verticalImageUrl).fitCenter().into(binding.tvIv)
                    // 设置点击事件
                    binding.root.setOnClickListener {
                        catchDrama(item, categoryName, position, item.title)
                    }
                }

                // 动漫
                "动漫" -> {
                    binding.tvName.text = item.title
                    binding.tvSubtitle.text = item.actor
                    binding.tvScore.text = item.score
                    // Anime reads the singular type and actor fields rather than types and actors.
                    binding.tvStatus.text = item.type?.split(" ")?.take(2)?.joinToString(" ")

                    Glide.with(itemView.context).load(item.vtImageUrl).fitCenter().into(binding.tvIv)
                    // 设置点击事件
                    binding.root.setOnClickListener {
                        catchDrama(item, categoryName, position, item.title)
                    }
                }

                // 综艺
                "综艺" -> {
                    binding.tvName.text = item.name
                    binding.tvSubtitle.text = item.actors
                    binding.tvScore.text = item.score
                    binding.tvStatus.text = item.types?.split(" ")?.take(2)?.joinToString(" ")
                    Glide.with(itemView.context).load(item.picUrl).fitCenter().into(binding.tvIv)
                    // 设置点击事件
                    binding.root.setOnClickListener {
                        catchDrama(item, categoryName, position, item.name)
                    }
                }
            }
            // Set after the when for any category, including one that matched no branch.
            binding.tvType.text = categoryName

        }

        // 通知点击回调，并以"名称 分类"打开网页
        private fun catchDrama(
            item: MediaItemData,
            categoryName: String,
            position: Int,
            name: String?
        ) {
            // The callback runs before the activity starts, so it sees the tap even if the launch
            // fails.
            onItemClick?.invoke(
                categoryName,
                position,
                name ?: "",
                item.externalId ?: ""
            )
            // The "URL" extra holds the name and category joined by a space, e.g. "X 电影", not a
            // link. A null name is joined in as an empty one.
            val intent = Intent(itemView.context, WebActivity::class.java).apply {
                putExtra("URL", (name ?: "") + " " + categoryName)
            }
            itemView.context.startActivity(intent)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val binding = ItemHotBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        // 强制设置item宽度
        if (itemWidth > 0) {
            // 设置根布局宽度
            binding.root.layoutParams = RecyclerView.LayoutParams(
                itemWidth,  // 强制使用传入的宽度
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                // 添加右侧和顶部间距
                rightMargin = DisplayUtils.dpToPx(parent.context, 8f)
                // Both margins are 8dp, converted to pixels for the parent's display.
                topMargin = DisplayUtils.dpToPx(parent.context, 8f)
            }

            // 同时设置card view和image container高度
            binding.cardView.layoutParams.height = itemHeight
            // Card and image container both get the height, e.g. a width of 200 gives 300.
            binding.imageContainer.layoutParams.height = itemHeight
        }

        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // RecyclerView passes a position in 0 until getItemCount, which is the size of dataList.
        val item = dataList[position]
        holder.bind(item, categoryName, position)
    }

    override fun getItemCount(): Int = dataList.size

    /**
     * Every row uses the same layout, so a single view type is enough.
     */
    override fun getItemViewType(position: Int): Int = 0

    override fun onViewRecycled(holder: ViewHolder) {
        super.onViewRecycled(holder)
        // Clearing the Glide target cancels a pending load so an old cover cannot land in a reused
        // view.
        Glide.with(holder.itemView.context).clear(holder.binding.tvIv)
    }

    // 数据更新方法
    fun updateData(data: List<MediaItemData>, name: String) {
        dataList.clear()
        dataList.addAll(data)
        // The category is stored before the notify call so the rebind reads the new name.
        categoryName = name
        notifyDataSetChanged()
    }

    // 设置宽度，高度按宽度的1.5倍计算
    fun setItemWidth(width: Int) {
        this.itemWidth = width
        // toInt truncates, so a width of 201 gives 301.5 and then 301.
        this.itemHeight = (width * 1.5).toInt()
        // Sizes are applied in onCreateViewHolder, so they reach holders created after this call.
        notifyDataSetChanged()  // 宽度变了，需要刷新布局
    }

    fun setOnItemClickListener(listener: (categoryName: String, position: Int, name: String, url: String) -> Unit) {
        // Same as assigning onItemClick, and it replaces any earlier listener.
        this.onItemClick = listener
    }
}
