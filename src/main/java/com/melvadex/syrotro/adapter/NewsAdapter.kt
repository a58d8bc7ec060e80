/*
 * Feeds a RecyclerView of news rows from one flat list in which up to five top items come first
 * and the other rows follow. Each bind picks the top or normal layout by comparing the row's
 * position with topCount. It then rewrites the card colour, margins, padding, text sizes and
 * visibility, so a reused view keeps nothing from its previous row. Bound holders are kept in a
 * set so that a font-scale change reaches every bound row at once. Clicks report the item and
 * whether its position is inside the top block.
 */
package com.melvadex.syrotro.adapter

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import app.analytics.DebugLogger
import app.event.NewsCommentEvent
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.melvadex.syrotro.R
import com.melvadex.syrotro.data.NewsItem
import com.melvadex.syrotro.databinding.ItemNewsBinding
import com.melvadex.syrotro.activity2.DisplayUtils
import com.syrotro.utils.FontScaleLevel
import com.syrotro.utils.FontScaleManager
import java.util.Locale
import kotlin.math.abs

/**
 * onItemClick gets the tapped item with TOP when its position is below topCount and RECOMMEND
 * otherwise.
 */
class NewsAdapter(
    private val onItemClick: (NewsItem, NewsType) -> Unit
) : RecyclerView.Adapter<NewsAdapter.NewsViewHolder>() {

    /**
     * Single backing list; indices 0 until topCount hold the top items.
     */
    private val items = mutableListOf<NewsItem>()
    /**
     * Number of leading entries in items that bind as top rows; only setNewsLists changes it, and
     * it never exceeds 5.
     */
    private var topCount = 0
    /**
     * Holders that are bound and not yet recycled, used by applyFontScale(level) to resize text
     * without a full rebind.
     */
    private val holders = mutableSetOf<NewsViewHolder>()

    fun setNewsLists(topNews: List<NewsItem>, pageNews: List<NewsItem>) {
        items.clear()
        // 只增加前5条头条新闻
        items.addAll(topNews.take(5))
        items.addAll(pageNews)
        // Matches the take(5) above: 8 top news give topCount 5, 3 give 3, and an empty list gives
        // 0, so every row binds as a normal row.
        topCount = topNews.size.coerceAtMost(5)
        notifyDataSetChanged()
    }

    /**
     * topCount is left as it was, so the first topCount rows of newItems still bind with the top
     * layout.
     */
    fun replaceItems(newItems: List<NewsItem>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    fun appendItems(newItems: List<NewsItem>) {
        val startIndex = items.size
        items.addAll(newItems)
        // Only the new tail is announced: 10 existing rows plus 5 new ones notify positions 10 to
        // 14 and leave bound rows alone.
        notifyItemRangeInserted(startIndex, newItems.size)
    }

    /** 更新指定新闻条目的评论数 */
    fun updateCommentCount(event: NewsCommentEvent) {
        // Matches on aid and updates only the first row with that id; an unknown id changes
        // nothing.
        val index = items.indexOfFirst { it.aid == event.newsId }
        if (index != -1) {
            // The NewsItem is changed in place, and only that row is rebound.
            items[index].commentCount = event.commentCount
            notifyItemChanged(index)
        }
    }

    inner class NewsViewHolder(val binding: ItemNewsBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Base sizes before scaling, kept so that applyFontScale can rescale them for any level;
         * the bind methods overwrite them through setTextSizes.
         */
        private var titleSize = 15f
        private var sourceSize = 10f
        private var timeSize = 10f
        private var commentSize = 12f

        private fun applyCoverSize(imageView: ImageView, coverSize: String) {
            // Expects "WIDTHxHEIGHT"; any other shape, a non-numeric part or a side of zero or
            // less leaves the view's current size and scale type as they are.
            val parts = coverSize.split("x")
            if (parts.size == 2) {
                try {
                    val width = parts[0].toInt()
                    val height = parts[1].toInt()
                    if (width > 0 && height > 0) {
                        val targetRatio43 = 4f / 3f
                        val targetRatio11 = 1f
                        val ratio = width.toFloat() / height.toFloat()
                        val diff43 = abs(ratio - targetRatio43)
                        val diff11 = abs(ratio - targetRatio11)
                        val params = imageView.layoutParams
                        // Picks whichever of 1:1 or 4:3 the ratio is closer to, with ties going to
                        // square: 1100x1000 (1.1) gives 84x84 dp, while 1200x1000 (1.2, which is
                        // 0.133 from 4:3) gives 112x84 dp.
                        if (diff11 <= diff43) {
                            val size = DisplayUtils.dpToPx(binding.root.context, 84f)
                            params.width = size
                            params.height = size
                        } else {
                            val widthValue = DisplayUtils.dpToPx(binding.root.context, 112f)
                            val heightValue = DisplayUtils.dpToPx(binding.root.context, 84f)
                            params.width = widthValue
                            params.height = heightValue
                        }
                        imageView.layoutParams = params
                        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                    }
                } catch (e: Exception) {
                    // A part that is not a number throws in toInt and ends here, where it is only
                    // printed.
                    e.printStackTrace()
                }
            }
        }

        /**
         * Stores the base sizes before applying them, so later applyFontScale calls, including the
         * adapter-wide one, reuse them.
         */
        fun setTextSizes(titleSize: Float, sourceSize: Float, timeSize: Float, commentSize: Float) {
            this.titleSize = titleSize
            this.sourceSize = sourceSize
            this.timeSize = timeSize
            this.commentSize = commentSize
            applyFontScale()
        }

        /**
         * The level defaults to the effective one, and the scaled values are set as pixels through
         * COMPLEX_UNIT_PX.
         */
        fun applyFontScale(level: FontScaleLevel = FontScaleManager.getEffectiveLevel()) {
            val context = binding.root.context
            val titlePx = FontScaleManager.scaleDimension(titleSize, context, level)
            val sourcePx = FontScaleManager.scaleDimension(sourceSize, context, level)
            val timePx = FontScaleManager.scaleDimension(timeSize, context, level)
            val commentPx = FontScaleManager.scaleDimension(commentSize, context, level)
            binding.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titlePx)
            binding.source.setTextSize(TypedValue.COMPLEX_UNIT_PX, sourcePx)
            binding.time.setTextSize(TypedValue.COMPLEX_UNIT_PX, timePx)
            binding.commentCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, commentPx)
        }

        fun bindItem(position: Int, newsItem: NewsItem) {
            // Position alone picks the layout: with topCount 3, positions 0 to 2 are top rows and
            // 3 onward are normal rows.
            if (position < topCount) {
                bindTopItem(position, newsItem)
            } else {
                bindNormalItem(position, newsItem)
            }
        }

        private fun bindTopItem(position: Int, newsItem: NewsItem) {
            // 无圆角
            binding.root.radius = 0f
            binding.root.setCardBackgroundColor(
                ContextCompat.getColor(binding.root.context, R.color.news_top_bg_color)
            )
            // Margins are zeroed on every bind because a reused view may still carry the 4dp
            // margins from bindNormalItem.
            val layoutParams = binding.root.layoutParams as RecyclerView.LayoutParams
            layoutParams.topMargin = 0
            layoutParams.bottomMargin = 0
            // 左右间距
            layoutParams.leftMargin = 0
            layoutParams.rightMargin = 0
            binding.root.layoutParams = layoutParams

            // 内边距
            val paddingTopLeftRight = DisplayUtils.dpToPx(binding.root.context, 12f)
            val paddingBetweenItems = DisplayUtils.dpToPx(binding.root.context, 6f)
            val paddingBottom = DisplayUtils.dpToPx(binding.root.context, 8f)
            // Padding joins the top rows into one block: the first row gets 12dp on top, middle
            // rows get none, and the last row ends with 12dp instead of 8dp. With topCount 1 only
            // the first branch runs, so that single row ends with 8dp.
            if (position == 0) {
                binding.contentRoot.setPadding(paddingTopLeftRight, paddingTopLeftRight, paddingTopLeftRight, paddingBottom)
            } else if (position == topCount - 1) {
                binding.contentRoot.setPadding(paddingTopLeftRight, 0, paddingTopLeftRight, paddingTopLeftRight)
            } else {
                binding.contentRoot.setPadding(paddingTopLeftRight, 0, paddingTopLeftRight, paddingBottom)
            }
            val sourceRootParams = binding.sourceRoot.layoutParams as LinearLayout.LayoutParams
            sourceRootParams.topMargin = paddingBetweenItems
            binding.sourceRoot.layoutParams = sourceRootParams

            // 设置标题
            binding.title.text = newsItem.title
            setTextSizes(14f, 10f, 10f, 12f)

            // 头条不显示头像
            binding.sourceAvatar.visibility = View.GONE
            binding.source.text = newsItem.authorNickname
            binding.source.setTextColor(ContextCompat.getColor(binding.root.context, R.color.news_time_color))
            val bigHuilvFont = ResourcesCompat.getFont(binding.root.context, R.font.font_regular)
            if (bigHuilvFont != null) {
                binding.source.typeface = bigHuilvFont
            }

            // 头条隐藏时间
            binding.time.visibility = View.GONE
            // 头条不显示封面
            binding.cover.visibility = View.GONE
            // 头条隐藏评论图标和评论数
            binding.comment.visibility = View.GONE
            // bindNormalItem sets the visibility of each of these views again, so a holder reused
            // across the two layouts shows only what its current row needs.
            binding.commentCount.visibility = View.GONE

            // 点击事件
            binding.root.setOnClickListener {
                // topCount is read when the click happens, not when the row was bound.
                onItemClick(newsItem, if (position < topCount) NewsType.TOP else NewsType.RECOMMEND)
            }
        }

        private fun bindNormalItem(position: Int, newsItem: NewsItem) {
            val context = binding.root.context
            // 大圆角
            binding.root.radius = DisplayUtils.dpToPx(context, 4f).toFloat()
            // 设置news_bg_color
            val normalBgColor = ContextCompat.getColor(binding.root.context, R.color.news_bg_color)
            binding.root.setCardBackgroundColor(normalBgColor)

            // 设置普通item的外边距: 上左右4dp，下0
            val layoutParams = binding.root.layoutParams as RecyclerView.LayoutParams
            val topLeftRight = DisplayUtils.dpToPx(context, 4f)
            // Same 4dp value as above, set apart for the right margin.
            val right = DisplayUtils.dpToPx(context, 4f)
            layoutParams.topMargin = topLeftRight
            layoutParams.bottomMargin = 0
            layoutParams.leftMargin = topLeftRight
            layoutParams.rightMargin = right
            binding.root.layoutParams = layoutParams

            // 设置普通item内边距为12dp
            val padding = DisplayUtils.dpToPx(binding.root.context, 12f)
            binding.contentRoot.setPadding(padding, padding, padding, padding)

            // 设置sourceRoot的上边距为12dp
            val sourceRootParams = binding.sourceRoot.layoutParams as LinearLayout.LayoutParams
            sourceRootParams.topMargin = padding
            binding.sourceRoot.layoutParams = sourceRootParams

            // 设置标题
            binding.title.text = newsItem.title
            setTextSizes(15f, 10f, 10f, 12f)

            // 显示头像
            if (!newsItem.authorAvatar.isNullOrEmpty()) {
                binding.sourceAvatar.visibility = View.VISIBLE
                val avatarRadius = DisplayUtils.dpToPx(binding.cover.context, 7f)
                // Glide ties the request to the target view, so loading into a reused ImageView
                // replaces its earlier load; both the placeholder and the error state show the
                // skeleton colour.
                Glide.with(binding.sourceAvatar.context)
                    .load(newsItem.authorAvatar)
                    .placeholder(R.color.skeleton_color)
                    .error(R.color.skeleton_color)
                    .transform(MultiTransformation(CenterCrop(), RoundedCorners(avatarRadius)))
                    .into(binding.sourceAvatar)
            } else {
                binding.sourceAvatar.visibility = View.GONE
            }

            binding.source.text = newsItem.authorNickname
            binding.source.setTextColor(ContextCompat.getColor(binding.root.context, R.color.news_author_color))
            val avenirFont = ResourcesCompat.getFont(binding.root.context, R.font.font_medium)
            if (avenirFont != null) {
                binding.source.typeface = avenirFont
            }

            // 设置时间
            binding.time.visibility = View.GONE
            // Time starts hidden and is shown only when publishTime is non-null; a string that
            // cannot be parsed is shown unchanged.
            newsItem.publishTime?.let { publishTime ->
                val formattedTime = formatPublishTime(publishTime)
                DebugLogger.debugWithTag("News","publishTime:${newsItem.publishTime} -> $formattedTime")
                binding.time.text = formattedTime
                binding.time.visibility = View.VISIBLE
            }

            // 显示封面图
            if (!newsItem.cover.isNullOrEmpty()) {
                // When coverSize is null the ImageView keeps whatever size it had last, which may
                // come from an earlier row.
                newsItem.coverSize?.let { size ->
                    applyCoverSize(binding.cover, size)
                }
                binding.cover.visibility = View.VISIBLE
                val coverRadius = DisplayUtils.dpToPx(binding.cover.context, 8f)
                Glide.with(binding.cover.context)
                    .load(newsItem.cover)
                    .placeholder(R.color.skeleton_color)
                    .error(R.color.skeleton_color)
                    .transform(MultiTransformation(CenterCrop(), RoundedCorners(coverRadius)))
                    .into(binding.cover)
            } else {
                binding.cover.visibility = View.GONE
            }

            // 显示评论图标和评论数
            binding.comment.visibility = View.VISIBLE
            binding.commentCount.visibility = View.VISIBLE
            binding.commentCount.text = "评论 ${newsItem.commentCount}"

            // 点击事件
            binding.root.setOnClickListener {
                onItemClick(newsItem, if (position < topCount) NewsType.TOP else NewsType.RECOMMEND)
            }
        }

        /**
         * Parses "yyyy-MM-dd HH:mm:ss" in the device time zone and returns a relative label; a
         * failed or null parse returns the input string itself.
         */
        private fun formatPublishTime(publishTime: String): String {
            return try {
                val sdf = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                sdf.timeZone = java.util.TimeZone.getDefault()
                val publishDate = java.util.Calendar.getInstance()
                publishDate.time = sdf.parse(publishTime) ?: return publishTime
                val now = java.util.Calendar.getInstance()
                val diff = now.timeInMillis - publishDate.timeInMillis
                // Integer division truncates each unit: 59 s gives 刚刚, 90 s gives 1分钟前, 3599 s
                // gives 59分钟前, and 7200 s gives 2小时前.
                val seconds = diff / 1000
                val minutes = diff / (1000 * 60)
                val hours = diff / (1000 * 60 * 60)
                val publishDayOfYear = publishDate.get(java.util.Calendar.DAY_OF_YEAR)
                val nowDayOfYear = now.get(java.util.Calendar.DAY_OF_YEAR)
                // Days count calendar days by day of year, not elapsed 24-hour blocks. If the year
                // differs, the days of the years in between are added. For example, publish day
                // 364 in a non-leap year and now day 2 of the next year gives 365 + (2 - 364) = 3.
                val days = if (now.get(java.util.Calendar.YEAR) == publishDate.get(java.util.Calendar.YEAR)) {
                    nowDayOfYear - publishDayOfYear
                } else {
                    val yearDays = if (publishDate.get(java.util.Calendar.YEAR) % 4 == 0) 366 else 365
                    (now.get(java.util.Calendar.YEAR) - publishDate.get(java.util.Calendar.YEAR) - 1) * 365 +
                            yearDays + (nowDayOfYear - publishDayOfYear)
                }
                when {
                    // The first matching branch wins, so days counts only after 24 hours have
                    // passed: publishing at 23:00 yesterday with now at 01:00 still gives 2小时前,
                    // even though days is 1.
                    seconds < 60 -> "刚刚"
                    minutes < 60 -> "${minutes}分钟前"
                    hours < 24 -> "${hours}小时前"
                    days < 30 -> "${days}天前"
                    // From 30 calendar days on, the absolute date replaces the relative label.
                    days >= 30 -> {
                        val dateFormat = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault())
                        dateFormat.format(publishDate.time)
                    }

                    else -> {
                        val months = (now.get(java.util.Calendar.YEAR) - publishDate.get(java.util.Calendar.YEAR)) * 12 +
                                (now.get(java.util.Calendar.MONTH) - publishDate.get(java.util.Calendar.MONTH))
                        "${months}月前"
                    }
                }
            } catch (e: Exception) {
                publishTime
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsViewHolder {
        // The view is inflated with the parent's layout params but not attached, leaving
        // attachment to RecyclerView.
        val binding = ItemNewsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return NewsViewHolder(binding)
    }

    override fun onBindViewHolder(holder: NewsViewHolder, position: Int) {
        // bindItem resets every attribute that differs between the two layouts, so no cleanup is
        // needed before a rebind.
        holder.bindItem(position, items[position])
        // Being a set, a holder bound again is not added twice.
        holders.add(holder)
    }

    override fun onViewRecycled(holder: NewsViewHolder) {
        super.onViewRecycled(holder)
        // Recycled holders leave the set, so applyFontScale touches only bound holders; a holder
        // bound later picks up the current level through setTextSizes.
        holders.remove(holder)
    }

    override fun getItemCount(): Int = items.size

    /**
     * 实时更新所有 ViewHolder 的字号
     */
    fun applyFontScale(level: FontScaleLevel) {
        // Each tracked holder rescales from its stored base sizes, while holders bound later use
        // FontScaleManager.getEffectiveLevel() rather than this argument.
        holders.forEach { it.applyFontScale(level) }
    }
}
