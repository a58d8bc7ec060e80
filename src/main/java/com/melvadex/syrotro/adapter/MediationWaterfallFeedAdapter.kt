/*
 * Adapts one mixed list to a RecyclerView feed, where entries may be MediaItemData content items,
 * TTFeedAd ads or the string "skeleton" used as a loading placeholder. getItemViewType classifies
 * each entry, onCreateViewHolder inflates a layout for that type, and onBindViewHolder sends the
 * entry to the matching holder, logging instead of binding when entry and holder disagree. mData
 * is the caller's list held by reference, so the update methods change items in place and then
 * notify the changed row. Express ad views are moved into a holder's container on bind and removed
 * again when the holder is recycled.
 */
package com.melvadex.syrotro.adapter

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.melvadex.syrotro.R
import com.melvadex.syrotro.activity.NewsDetailActivity
import com.melvadex.syrotro.activity.VideoRecommendActivity
import com.melvadex.syrotro.activity2.WebActivity
import com.melvadex.syrotro.biz.drama.DramaDetailActivity
import com.melvadex.syrotro.data.MediaItemData
import com.melvadex.syrotro.databinding.ItemHomeFeedRecommendBinding
import com.syrotro.utils.IntegerLookup
import com.syrotro.utils.gone
import com.syrotro.utils.visible

import app.analytics.AnalyticsTracker
import app.event.NewsCommentEvent
import app.media.TopRoundedCornersTransformation
import app.video.events.VideoCommentEvent

/**
 * 穿山甲信息流适配器
 */

class MediationWaterfallFeedAdapter(
    private val mActivity: Activity,
    private val mData: MutableList<Any>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View type codes returned by getItemViewType. onCreateViewHolder has no case for SMALL_IMAGE
     * or LARGE_IMAGE, so those types, like NORMAL, get the normal content layout.
     */
    companion object {
        private const val VIEW_TYPE_NORMAL = 0
        private const val VIEW_TYPE_LARGE_IMAGE = 1
        private const val VIEW_TYPE_SMALL_IMAGE = 2
        private const val VIEW_TYPE_AD = 3
        private const val VIEW_TYPE_SKELETON = 4

        // 资源类型的标签映射
        fun getResourceLabel(item: MediaItemData): String {
            // Maps a resource type to its display label, for example "movie" gives the movie
            // label. Unknown or null types give an empty string, so a caller that appends the
            // label keeps only a trailing space.
            return when (item.resourceType) {
                "movie" -> "电影"
                "teleplay" -> "电视剧"
                "cartoon" -> "漫画"
                "animation" -> "动漫"
                "variety" -> "综艺"
                "news" -> "新闻"
                else -> ""
            }
        }
    }
    // 按 externalId 更新 likeCount
    fun updateLikeByExternalId(newsEvent: NewsCommentEvent) {
        // Only the first MediaItemData whose externalId equals the event's newsId is updated. The
        // comment count is written into likeCount as text, because likeCount is what the news card
        // shows. If no item matches, nothing changes and nothing is notified.
        val index = mData.indexOfFirst { item ->
            item is MediaItemData && item.externalId == newsEvent.newsId
        }
        if (index != -1) {
            val item = mData[index] as MediaItemData
            item.likeCount = newsEvent.commentCount.toString()
            notifyItemChanged(index)
        }
    }
    /**
     * Same as updateLikeByExternalId, but matches on vid against the event's videoId. Only the
     * first match is updated and refreshed.
     */
    fun updateLikeByVid(videoEvent: VideoCommentEvent) {
        val index = mData.indexOfFirst { item ->
            item is MediaItemData && item.vid == videoEvent.videoId
        }
        if (index != -1) {
            val item = mData[index] as MediaItemData
            item.likeCount = videoEvent.commentCount.toString()
            notifyItemChanged(index)
        }
    }

    override fun getItemCount(): Int = mData.size

    override fun getItemViewType(position: Int): Int {
        // RecyclerView can ask about a position after mData has shrunk, so an out-of-range
        // position is logged and reported as a normal row instead of throwing.
        if (position < 0 || position >= mData.size) {
            Log.e("Adapter", "getItemViewType 位置越界: position=$position, size=${mData.size}")
            return VIEW_TYPE_NORMAL
        }
        // Strings other than "skeleton", and types other than String and TTFeedAd, fall back to
        // VIEW_TYPE_NORMAL.
        return when (val item = mData[position]) {
            is String -> {
                when (item) {
                    "skeleton" -> VIEW_TYPE_SKELETON
                    else -> VIEW_TYPE_NORMAL
                }
            }
            is TTFeedAd -> {
                val manager = item.mediationManager
                when {
                    // A null mediation manager or a null isExpress both count as not express,
                    // because only an explicit true matches.
                    manager?.isExpress == true -> VIEW_TYPE_AD
                    // A non-express ad with image mode 15 becomes SMALL_IMAGE. Every other
                    // non-express ad becomes LARGE_IMAGE. Both get a NormalViewHolder.
                    item.imageMode == 15 -> VIEW_TYPE_SMALL_IMAGE
                    else -> VIEW_TYPE_LARGE_IMAGE
                }
            }
            else -> VIEW_TYPE_NORMAL
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position < 0 || position >= mData.size) {
            Log.e("Adapter", "位置越界: position=$position, size=${mData.size}")
            return
        }
        
        // Any exception while binding is logged and swallowed, so one bad entry leaves its row
        // unbound instead of crashing the list.
        try {
            val item = mData[position]
            Log.d("Adapter", "绑定位置 $position, 类型: ${item::class.java.simpleName}")
            
            when {
                // The order matters. An ad only reaches the ad holder when it is also classified
                // as express. Content items are checked next, and the skeleton check comes last
                // because it applies only to plain strings.
                item is TTFeedAd && getItemViewType(position) == VIEW_TYPE_AD -> {
                    Log.d("Adapter", "绑定广告到位置 $position")
                    if (holder is ExpressAdViewHolder) {
                        holder.bind(item)
                    } else {
                        Log.e("Adapter", "ViewHolder 类型错误,期望 ExpressAdViewHolder")
                    }
                }
                item is MediaItemData -> {
                    if (holder is NormalViewHolder) {
                        holder.bind(item, position)
                    }
                }
                getItemViewType(position) == VIEW_TYPE_SKELETON -> {
                    if (holder is SkeletonViewHolder) {
                        holder.applyPlaceholderHeight()
                    }
                }
                else -> {
                    // Reached by non-express ads, by strings other than "skeleton" and by unknown
                    // types, each of which gets a NormalViewHolder from onCreateViewHolder but is
                    // not bound here.
                    Log.w("Adapter", "未处理的item类型: ${item::class.java.simpleName}")
                }
            }
        } catch (e: Exception) {
            Log.e("Adapter", "绑定ViewHolder异常: position=$position", e)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_AD -> ExpressAdViewHolder(
                LayoutInflater.from(mActivity).inflate(
                    R.layout.listitem_ad_express,
                    parent,
                    false
                )
            )
            VIEW_TYPE_SKELETON -> SkeletonViewHolder(
                LayoutInflater.from(mActivity).inflate(
                    R.layout.item_skeleton,
                    parent,
                    false
                )
            )
            else -> {
                // Every type without its own case, including NORMAL, SMALL_IMAGE and LARGE_IMAGE,
                // uses the view-binding content layout.
                val binding = ItemHomeFeedRecommendBinding.inflate(
                    LayoutInflater.from(mActivity),
                    parent,
                    false
                )
                NormalViewHolder(binding)
            }
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        
        // Releasing the ad view on recycle empties the container, so the same ad view can be
        // attached to another holder later.
        if (holder is ExpressAdViewHolder) {
            holder.unbind()
        }
    }

    /**
     * 模板广告 ViewHolder
     */
    class ExpressAdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Container that receives the ad's own view. Its id must exist in listitem_ad_express, or
         * findViewById fails when the holder is built.
         */
        private val adContainer: FrameLayout = itemView.findViewById(R.id.listitem_ad_express)
        /**
         * The ad view currently held in adContainer, or null when the holder is empty. unbind
         * checks it to decide whether there is anything to clear.
         */
        private var adView: View? = null
        
        init {
            // Clipping to the background outline keeps the ad content inside the container's
            // background shape.
            adContainer.clipToOutline = true
            adContainer.outlineProvider = ViewOutlineProvider.BACKGROUND
            Log.d("ExpressAdViewHolder", "ViewHolder 初始化")
        }
        
        fun bind(ad: TTFeedAd) {
            Log.d("ExpressAdViewHolder", "开始绑定广告")
            // Clears any earlier ad first, so the container never holds two ad views after
            // rebinding.
            unbind() // 先清理旧的
            
            val newAdView = ad.adView
            Log.d("ExpressAdViewHolder", "广告View: $newAdView")
            
            // When the ad returns no view, the holder stays empty and only an error is logged.
            newAdView?.let { view ->
                // 确保从旧的父容器移除
                detachFromParent(view)
                
                // 设置合适的尺寸
                val density = itemView.context.resources.displayMetrics.density
                // The height floor is 300dp turned into pixels, for example 900px at density 3.0.
                val defaultHeight = (300 * density).toInt()
                
                // 添加到容器
                val params = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    // Takes the larger of the floor and the view's measured height. An unmeasured
                    // view reports 0 and gets 900px at density 3.0, while a view measured at
                    // 1200px keeps 1200px.
                    height = defaultHeight.coerceAtLeast(view.measuredHeight)
                }
                view.layoutParams = params
                adContainer.addView(view)
                adView = view
            } ?: run {
                Log.e("ExpressAdViewHolder", "广告adView为null!")
            }
        }
        
        /**
         * An Android View can have only one parent, and addView throws if the child already has
         * one. So the ad view is removed from wherever it was before it is added here. Any failure
         * is logged, and bind still continues.
         */
        fun detachFromParent(view: View?) {
            view?.let {
                try {
                    val parent = it.parent
                    if (parent is ViewGroup) {
                        Log.d("ExpressAdViewHolder", "从旧父容器移除View")
                        parent.removeView(it)
                    }
                } catch (e: Exception) {
                    Log.e("ExpressAdViewHolder", "移除View异常", e)
                }
            }
        }
        
        /**
         * Does nothing when no ad is held. Otherwise it empties the container and forgets the
         * view, which is why both bind and onViewRecycled can call it freely.
         */
        fun unbind() {
            adView?.let {
                Log.d("ExpressAdViewHolder", "清理旧的广告View")
                adContainer.removeAllViews()
                adView = null
            }
        }
    }

    /**
     * 普通内容 ViewHolder
     */
    class NormalViewHolder(private val binding: ItemHomeFeedRecommendBinding) : RecyclerView.ViewHolder(binding.root) {
        // 卡片宽度：屏幕宽度减去 12dp 间距后的一半
        private fun computeCardWidth(): Int {
            val density = itemView.context.resources.displayMetrics.density
            return (itemView.context.resources.displayMetrics.widthPixels - (12 * density).toInt()) / 2
        }

        // 尺寸按需计算
        private val cardWidth: Int by lazy { computeCardWidth() }
        /**
         * Computed on first use and then kept for the life of the holder. For example, at density
         * 3.0 these are 408px and 720px.
         */
        private val minHeight: Int by lazy { computeMinHeight() }
        private val maxHeight: Int by lazy { computeMaxHeight() }
        /**
         * Captured once from the inflated layout, so resetViews can undo the maxLines value of 2
         * that the video and news branches set.
         */
        private val defaultTitleMaxLines: Int = binding.tvName.maxLines

        private fun computeMinHeight(): Int {
            val density = itemView.context.resources.displayMetrics.density
            return (136 * density).toInt()  // 最小图片高度 136dp
        }

        private fun computeMaxHeight(): Int {
            val density = itemView.context.resources.displayMetrics.density
            return (240 * density).toInt()  // 最大图片高度 240dp
        }

        fun bind(item: MediaItemData, position: Int) {
            try {
                // Holders are reused across resource types and each branch sets only some views,
                // so the shared views are first returned to a baseline state.
                resetViews()
                // Video and drama items show their cover field, and every other type shows picUrl.
                // The chosen URL is used both for the height lookup and for loading the image.
                val imageUrl = when (item.resourceType) {
                    "video", "drama" -> item.cover  // 短剧和视频都使用封面
                    else -> item.picUrl

                }
                // The height is resolved before any content is bound, and both steps use the same
                // imageUrl.
                applyCachedHeight(item, imageUrl)
                bindContent(item, position, imageUrl)
            } catch (e: Exception) {
                Log.e("NormalViewHolder", "绑定数据异常", e)
            }
        }

        // 按资源类型绑定内容
        private fun bindContent(item: MediaItemData, position: Int, imageUrl: String?) {
            val typeMap = mapOf(
                "movie" to "电影",
                "teleplay" to "电视剧",
                "variety" to "综艺",
                "animation" to "动漫",
                "cartoon" to "漫画"

            )
            // Branches on resource type: the five keys in typeMap, then video, drama and news. Any
            // other type, including null, only loads the cover.
            when (item.resourceType) {
                in typeMap.keys -> {
                    binding.view.visibility = View.VISIBLE
                    binding.tvType.visibility = View.VISIBLE
                    binding.tvSubtitle.visibility = View.VISIBLE
                    binding.tvTypeLayout.visibility = View.VISIBLE
                    binding.hitshowIv.visibility = View.VISIBLE
                    binding.hitshowTv.visibility = View.VISIBLE
                    binding.tvType.text = typeMap[item.resourceType]
                    binding.tvName.text = item.name ?: ""
                    binding.tvSubtitle.text = item.actor ?: ""
                    // Keeps the first two space-separated words of type, for example "Action
                    // Comedy Drama" becomes "Action Comedy". A null type gives an empty string.
                    binding.tvStatus.text = item.type?.split(" ")?.take(2)?.joinToString(" ") ?: ""
                    bindScore(item.score)  // 绑定评分
                    loadCover(imageUrl)
                }
                "video" -> {
                    bindVideoLayout(item)
                    binding.view.visibility = View.GONE
                    loadCover(imageUrl)
                    // This limit lasts only until the next bind, because resetViews restores
                    // defaultTitleMaxLines.
                    binding.tvName.maxLines=2
                }
                "drama" -> { // 短剧
                    bindVideoLayout(item)
                    binding.layout.visible()
                    binding.likeLayout.visibility = View.GONE
                    binding.hitshowIv.visibility = View.VISIBLE
                    binding.hitshowTv.visibility = View.VISIBLE
                    binding.tvSubtitle.visibility = View.VISIBLE
                    binding.layout.visible()
                    binding.tvName.text = item.name

                    binding.tvSubtitle.text = item.description
                    loadCover(imageUrl)
                }
                "news" -> {
                    binding.view.visibility = View.GONE
                    binding.tvSubtitle.visibility = View.GONE
                    binding.likeLayout.visible()
                    binding.layout.visibility = View.GONE
                    binding.ivType.visibility = View.GONE
                    binding.feedLookLayout.gone()

                    binding.tvTypeLayout.visibility = View.VISIBLE
                    binding.tvType.visibility = View.VISIBLE
                    binding.hitshowIv.visibility = View.GONE
                    binding.hitshowTv.visibility = View.GONE
                    binding.tvType.text = "新闻"
                    binding.tvName.maxLines=2
                    binding.tvName.text = item.name ?: ""
                    binding.tvSubtitle.text = item.area ?: ""
                    loadCover(imageUrl)
                    binding.lookName.text = item.nickname ?: "资讯速递"
                    // An empty likeCount becomes "0", a null one falls to "0" below, and "12" is
                    // shown as the comment prefix followed by 12.
                    val count =if (item.likeCount?.isEmpty()==true) "0" else item.likeCount
                    binding.lookLikeCount.text = "评论${count ?: "0"}"
                    Glide.with(itemView.context)
                        .load(item.avatar)
                        .circleCrop()
                        .placeholder(R.drawable.mine_select)
                        .into(binding.lookAvatar)
                    Glide.with(itemView.context)
                        .load(R.drawable.icon_news_comments)
                        .into(binding.lookLike)

                }
                else -> {
                    loadCover(imageUrl)
                }
            }
            // The listener is replaced on every bind, so it always holds the current item and the
            // position from bind time.
            itemView.setOnClickListener {
                onItemClick(this,item,position,it)
            }
        }
        
        // 目前不调整图片高度
        private fun applyImageHeight(height: Int) {
        }
 
        private fun onItemClick(view: NormalViewHolder, item: MediaItemData, position: Int, it: View) {
            view.onItemClicked(item,position)
        }
        private fun onItemClicked(item: MediaItemData,position: Int){
            try {
                // Video titles fall back from name to title to description and then to an empty
                // string. Drama and news titles use name only. Any other type gets an empty title.
                val title = when (item.resourceType) {
                    "movie", "teleplay", "variety", "cartoon", "animation" -> item.name ?: ""
                    "video", "drama", "news" -> if (item.resourceType == "video") (item.name ?: item.title ?: item.description ?: "") else item.name ?: ""
                    else -> ""
                }
                val externalId = item.externalId ?: ""

                when (item.resourceType) {
                    "movie" -> {
                        AnalyticsTracker.trackHomeRecommendMoviesClick(itemView.context, position, title, externalId)
                        val intent = Intent(itemView.context, WebActivity::class.java).apply {
                            // The extra is the name, a space and the type label, for example a
                            // movie named Foo gives "Foo" followed by the movie label.
                            putExtra("URL", "${item.name ?: ""} ${MediationWaterfallFeedAdapter.getResourceLabel(item)}")
                        }
                        itemView.context.startActivity(intent)
                    }
                    "video" -> {
                        AnalyticsTracker.trackHomeRecommendVideoClick(itemView.context, position, title, externalId)
                        Log.d("okvid", item.vid.toString())
                        // A null vid records the click but opens nothing.
                        item.vid?.let { VideoRecommendActivity.start(itemView.context, it) }
                    }
                    "drama" -> {
                        AnalyticsTracker.trackHomeRecommendVideoClick(itemView.context, position, title, externalId)
                        Log.d("okvid", item.vid.toString())
                        // externalId is parsed with toLong. A non-numeric id throws, and the catch
                        // below logs it, so the drama screen does not open.
                        item.externalId?.let { DramaDetailActivity.launch(itemView.context, it.toLong(), "") }
                    }
                    "teleplay" -> {
                        AnalyticsTracker.trackHomeRecommendTvClick(itemView.context, position, title, externalId)
                        val intent = Intent(itemView.context, WebActivity::class.java).apply {
                            putExtra("URL", "${item.name ?: ""} ${MediationWaterfallFeedAdapter.getResourceLabel(item)}")
                        }
                        itemView.context.startActivity(intent)
                    }
                    "variety" -> {
                        AnalyticsTracker.trackHomeRecommendVarietyShowClick(itemView.context, position, title, externalId)
                        val intent = Intent(itemView.context, WebActivity::class.java).apply {
                            putExtra("URL", "${item.name ?: ""} ${MediationWaterfallFeedAdapter.getResourceLabel(item)}")
                        }
                        itemView.context.startActivity(intent)
                    }
                    "cartoon" -> {
                        val intent = Intent(itemView.context, WebActivity::class.java).apply {
                            putExtra("URL", "${item.name ?: ""} ${MediationWaterfallFeedAdapter.getResourceLabel(item)}")
                        }
                        itemView.context.startActivity(intent)
                    }
                    "animation" -> {
                        val intent = Intent(itemView.context, WebActivity::class.java).apply {
                            putExtra("URL", "${item.name ?: ""} ${MediationWaterfallFeedAdapter.getResourceLabel(item)}")
                        }
                        itemView.context.startActivity(intent)
                    }
                    "news" -> {
                        AnalyticsTracker.trackHomeRecommendNewsClick(itemView.context, position, title, externalId)
                        // Cartoon and animation open WebActivity without an analytics call. Only
                        // the other six types are tracked.
                        NewsDetailActivity.start(itemView.context, item.externalId,newsImageUrl =  item.picUrl, newsTitle = item.name, authorName = item.nickname, authorId = item.authorId)

                    }
                }
            }catch (e: Exception) {
                Log.e("NormalViewHolder", "处理点击异常", e)
            }
        }

        // 视频UI
        private fun bindVideoLayout(item: MediaItemData) {
            // Shared by the video and drama branches. It sets up the video-style card with the
            // author row and the look icon, and the drama branch then overrides several of these
            // views.
            binding.view.visibility = View.VISIBLE
            binding.likeLayout.visibility = View.VISIBLE
            binding.feedLookLayout.visible()

            binding.ivType.visibility = View.VISIBLE
            binding.tvTypeLayout.visibility = View.GONE
            binding.hitshowIv.visibility = View.GONE
            binding.hitshowTv.visibility = View.GONE
            binding.layout.gone()
            binding.tvName.text = item.description ?: ""
            binding.tvSubtitle.text = item.area ?: ""
            binding.lookName.text = item.nickname ?: ""
            binding.lookLikeCount.text = item.likeCount ?: ""
            Glide.with(itemView.context)
                .load(item.avatar)
                .circleCrop()
                .placeholder(R.drawable.mine_select)
                .into(binding.lookAvatar)
            binding.ivType.setImageResource(R.mipmap.feed_look)
        }

        private fun loadCover(imageUrl: String?) {
            // The radius is 6dp in pixels, for example 18f at density 3.0, and is passed to
            // TopRoundedCornersTransformation.
            val cornerRadius = 6f * itemView.context.resources.displayMetrics.density  // 6dp圆角
            Glide.with(itemView.context)
                .load(imageUrl)
                .centerCrop()
                .transform(CenterCrop(), TopRoundedCornersTransformation(cornerRadius))
                .into(binding.tvIv)
        }

        // 图片URL为空时记录日志
        private fun preloadImage(item: MediaItemData, imageUrl: String?, maxHeight: Int) {
            // A null or empty URL is logged as a warning and the method returns early.
            if (imageUrl.isNullOrEmpty()) {
                Log.w("NormalViewHolder", "图片URL为空，跳过预加载")
                return
            }
        }
        // 重置所有view为初始状态
        private fun resetViews() {
            // Hides optional views and clears text so nothing from a previous item remains
            // visible. layout is made visible as the default.
            binding.view.visibility = View.GONE
            binding.tvType.visibility = View.GONE
            binding.tvSubtitle.visibility = View.GONE

            binding.likeLayout.visibility = View.GONE

            binding.ivType.visibility = View.GONE
            binding.feedLookLayout.gone()

            binding.tvStatus.text = ""
            binding.tvSubtitle.text = ""
            binding.tvName.text = ""
            binding.tvName.maxLines = defaultTitleMaxLines
            binding.layout.visible()
        }
        
        // 应用缓存的高度
          private fun applyCachedHeight(item: MediaItemData, imageUrl: String?) {
            // Resolves a height in this order: the item's own cachedImageHeight, then the lookup
            // keyed by image URL, then a midpoint default. Each result is passed to
            // applyImageHeight.
            if (item.cachedImageHeight != null) {
                applyImageHeight(item.cachedImageHeight!!)
                Log.d("NormalViewHolder", "使用item缓存高度: ${item.cachedImageHeight}")
                return
            }

            // A hit here is copied into the item, so later binds of the same item stop at the
            // first check.
            val globalCached = IntegerLookup.instance.lookup(imageUrl)
            if (globalCached != null) {
                item.cachedImageHeight = globalCached
                applyImageHeight(globalCached)
                Log.d("NormalViewHolder", "使用全局缓存高度: $globalCached")
                return
            }

            // The midpoint of the two bounds, for example (408 + 720) / 2 = 564px at density 3.0.
            // It is not stored on the item, so the next bind looks it up again.
            val defaultHeight = (minHeight + maxHeight) / 2
            applyImageHeight(defaultHeight)
            Log.d("NormalViewHolder", "无缓存，使用默认高度: $defaultHeight，开始预加载")
 
            preloadImage(item, imageUrl, defaultHeight)
        }
        
        // 显示评分
         private fun bindScore(score: String?) {
            // The score is shown only when it parses as a number of at least 9.0. So "9.2" is
            // shown, while "8.9", "abc" and null hide it.
            val scoreValue = score?.toDoubleOrNull()
            if (scoreValue != null && scoreValue >= 9.0) {
                binding.tvScore.text = score
                binding.tvScore.visibility = View.VISIBLE
            } else {
                binding.tvScore.visibility = View.GONE
            }
        }
    }
    
    /**
     * 骨架屏 ViewHolder
     */
    class SkeletonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // 固定占位高度
        fun applyPlaceholderHeight() {
            // Sets the height to 360 raw pixels, not dp, and reassigns the params so the view
            // requests a new layout. This relies on RecyclerView having already set layoutParams
            // before binding.
            val params = itemView.layoutParams
            params.height = 360
            itemView.layoutParams = params
        }
    }
}
