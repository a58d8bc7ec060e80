package com.melvadex.syrotro.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.syrotro.utils.ViewVisibilityUtils
import com.melvadex.syrotro.R
import com.melvadex.syrotro.data.VideoFavoriteItem
import com.melvadex.syrotro.databinding.ItemFavoriteNewsVideoBinding
import com.melvadex.syrotro.room.FavoriteManager
import java.util.Locale

/**
 * Edit mode and selection are read through these lambdas on every bind. After changing either one,
 * call refresh() so the rows that are already showing redraw.
 */
class FavoriteNewsVideoAdapter constructor(
    val isEditMode: () -> Boolean,
    val onItemClick: (FavoriteItem) -> Unit,
    val selectedIds: () -> Set<String>,
    val onItemSelectClick: ((FavoriteItem) -> Unit)? = null,
) : RecyclerView.Adapter<FavoriteNewsVideoAdapter.ItemViewHolder>() {

    var items: List<FavoriteItem> = emptyList()
    /**
     * 获取数据列表
     * @return 数据列表
     */
    fun getDataList(): List<FavoriteItem> {
        return items
    }
    private fun handleItemClick(item: FavoriteItem) {
        // In edit mode a tap only reports selection. If onItemSelectClick is null, the tap does
        // nothing.
        if (isEditMode()) onItemSelectClick?.invoke(item) else onItemClick(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {

        val binding = ItemFavoriteNewsVideoBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ItemViewHolder(binding)

    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
        // The listener captures the item bound here, so rebinding a reused holder replaces it.
        holder.itemView.setOnClickListener { handleItemClick(item) }
    }

    /**
     * 刷新数据
     */
    fun refresh() {
        notifyDataSetChanged()
    }
    fun submitList(newList: List<FavoriteItem>) {
        items = newList
        notifyDataSetChanged()
    }

    inner class ItemViewHolder(private val binding: ItemFavoriteNewsVideoBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: FavoriteItem) {
            when (item) {
                is FavoriteItem.VideoItem -> bindVideo(item.videoItem)
                is FavoriteItem.NewsItem -> bindNews(item.newsFavorite)
            }

            // The selection overlay is applied after the type-specific binding, so it sits on top
            // of either row type.
            val inEditMode = isEditMode()
            val selected = selectedIds().contains(item.key)

            if (inEditMode) {
                ViewVisibilityUtils.show(binding.selectArea)
                ViewVisibilityUtils.show(binding.ivCheckbox)
                binding.ivCheckbox.setImageResource(
                    if (selected) R.drawable.radio_yes else R.drawable.radio_no
                )
            } else {
                // Both views are hidden explicitly because holders are reused after being shown in
                // edit mode.
                ViewVisibilityUtils.hide(binding.selectArea)
                ViewVisibilityUtils.hide(binding.ivCheckbox)
            }
        }

        /**
         * 绑定新闻数据
         * @param news 新闻收藏数据
         */
        fun bindNews(news: FavoriteManager.FavoriteConverter.NewsFavorite) {
            Glide.with(itemView.context).load(news.imageUrl).into(binding.coverImage)
            // An empty title shows the placeholder text "无标题".
            binding.titleText.text = news.title.let { if (it.isEmpty()) "无标题" else it }
            binding.typeText.text = "${news.commentCount}评论"
            binding.timeText.text = news.name
            // News rows hide the video-only views, because a holder may previously have shown a
            // video.
            ViewVisibilityUtils.hide(binding.ivVideoIcon)
            ViewVisibilityUtils.hide(binding.tvDuration)
        }

        /**
         * 绑定视频数据
         * @param video 视频收藏数据
         */
        fun bindVideo(video: VideoFavoriteItem) {
            Glide.with(itemView.context).load(video.cover).into(binding.coverImage)
            // A null or empty video title falls back to the same placeholder.
            binding.titleText.text = video.videoTitle.let { if (it.isNullOrEmpty()) "无标题" else it }
            binding.typeText.text = "${video.favoriteCount}评论"
            binding.timeText.text = video.folderName
            ViewVisibilityUtils.show(binding.ivVideoIcon)
            // A duration of zero or less hides the label instead of showing "00:00".
            if (video.fileDuration > 0) {
                ViewVisibilityUtils.show(binding.tvDuration)
                binding.tvDuration.text = formatDuration(video.fileDuration)
            } else {
                ViewVisibilityUtils.hide(binding.tvDuration)
            }
        }

        /**
         * Minutes are never rolled into hours. For example, 125 gives "02:05" and 3725 gives
         * "62:05".
         */
        fun formatDuration(durationSeconds: Int): String {
            val minutes = durationSeconds / 60
            val seconds = durationSeconds % 60
            return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds)
        }
    }
}
