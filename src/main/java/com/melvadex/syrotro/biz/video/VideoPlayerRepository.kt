/*
 * Keeps one in-memory feed cache per VideoPlayerSource and fills it from the network repository
 * or, for a single history video, from local view history first. refresh, loadMore and
 * startPreload all end in fetchBySource. When not appending it resets the cache, then dispatches
 * on the source type to a fetcher that writes feeds, page number, hasMore, total count and the
 * last error back into that cache. Readers such as getCachedItems, hasMore and getLastError see
 * this shared state, and updateInteraction and updateFollowState edit cached feeds in place across
 * every source. Screens register with recordCacheId and release with removeCachedId, which drops a
 * source's cache once its last id is gone; insertAds turns recommend feeds into items with an ad
 * item after every fifth video, counting across pages.
 */
package com.melvadex.syrotro.biz.video

import app.ad.VideoAdManager
import app.analytics.DebugLogger
import android.content.Context
import androidx.collection.MutableLongSet
import androidx.collection.mutableLongSetOf
import com.bytedance.volc.vod.scenekit.data.model.VideoItem
import com.bytedance.volc.vod.scenekit.ui.widgets.adatper.Item
import com.melvadex.syrotro.data.comment.PageData
import com.melvadex.syrotro.data.video.VideoFeed
import com.melvadex.syrotro.network.NetworkRepository
import com.melvadex.syrotro.network.NetworkResult
import com.melvadex.syrotro.room.ViewHistoryManager
import com.syrotro.utils.InputUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Provides a unified repository for video player pages, handling pagination,
 * caching and preloading across different scenarios.
 */
class VideoPlayerRepository private constructor(context: Context) {
    /**
     * The application context is kept because the repository is a process-wide singleton;
     * fetchHistoryVideo passes it to the local history lookup.
     */
    private val appContext = context.applicationContext
    private val networkRepository = NetworkRepository.getInstance(context)
    /**
     * One FeedCache per source key, so sources that compare equal share the same cached list and
     * paging state.
     */
    private val feedCaches = ConcurrentHashMap<VideoPlayerSource, FeedCache>()
    /**
     * Holds at most one running preload job per source; each job removes its own entry when it
     * ends.
     */
    private val preloadJobs = ConcurrentHashMap<VideoPlayerSource, Job>()
    private val adManager = VideoAdManager.getInstance(context)  // 视频广告管理器
    /**
     * Running count of videos that insertAds has passed per source, so ad positions continue from
     * one page to the next.
     */
    private val insertCounts = mutableMapOf<VideoPlayerSource, Int>()  // 每个场景下已计数的视频数

    /**
     * Loads the subsequent page for the given source.
     */
    suspend fun loadMore(source: VideoPlayerSource): List<VideoFeed> = withContext(Dispatchers.IO) {
        // Returns only the newly fetched page, because append is true; when hasMore is already
        // false it returns an empty list without any network call.
        val cache = getOrCreateCache(source)
        if (!cache.hasMore) {
            return@withContext emptyList()
        }
        fetchBySource(source, cache, DEFAULT_PAGE_SIZE, append = true)
    }

    /**
     * Returns and clears the most recent error, if any.
     */
    fun getLastError(source: VideoPlayerSource): Exception? {
        // Reading clears the error, so each failure is reported once; a source with no cache gets
        // an empty one created here.
        val cache = getOrCreateCache(source)
        val error = cache.lastError
        cache.lastError = null
        return error
    }

    fun isPreloading(source: VideoPlayerSource): Boolean {
        // Finished jobs are removed in startPreload's finally block, so this is true only while a
        // preload is still running.
        return preloadJobs[source]?.isActive == true
    }

    fun preloadAds() {
        adManager.preloadAds()
    }

    fun getCachedFeeds(source: VideoPlayerSource): List<VideoFeed> {
        val cache = getOrCreateCache(source)
        // A copy is returned, so callers hold a snapshot that later fetches do not change.
        return cache.feeds.toList()
    }

    fun getCachedItems(source: VideoPlayerSource): List<Item> {
        return toItems(getCachedFeeds(source))
    }

    fun getTotalCount(source: VideoPlayerSource): Int {
        return getOrCreateCache(source).totalCount
    }

    fun hasMore(source: VideoPlayerSource): Boolean {
        // A fresh cache starts with hasMore true, so a source reports more data before anything
        // has been fetched.
        return getOrCreateCache(source).hasMore
    }

    suspend fun awaitPreload(source: VideoPlayerSource) {
        // Returns at once when no preload is running; otherwise suspends until it ends, so a
        // following getCachedFeeds sees the preloaded page.
        preloadJobs[source]?.takeIf { it.isActive }?.join()
    }
    suspend fun refresh(source: VideoPlayerSource): List<VideoFeed> = withContext(Dispatchers.IO) {
        val cache = getOrCreateCache(source)
        cache.pageNum = 0
        cache.hasMore = true
        // append is false, so fetchBySource clears the cache first and the result is the whole new
        // cache content, not just a page.
        fetchBySource(source, cache, DEFAULT_PAGE_SIZE, append = false)
    }

    /**
     * Removes the videos with the given ids from the source's cache and lowers its total count.
     */
    fun removeVideos(source: VideoPlayerSource, videoIds: Set<String>) {
        if (videoIds.isEmpty()) return
        val cache = feedCaches[source] ?: return
        // The total drops by the number of feeds actually removed and never below zero: 10 cached
        // with total 40, removing 3 matching ids leaves 7 feeds and total 37.
        val sizeBefore = cache.feeds.size
        if (cache.feeds.removeAll { videoIds.contains(it.vid) }) {
            cache.totalCount = maxOf(cache.totalCount - (sizeBefore - cache.feeds.size), 0)
        }
    }

    /**
     * Pre-fetches the initial page for the supplied source if it has not been loaded yet.
     */
    fun startPreload(source: VideoPlayerSource, scope: CoroutineScope): Job {
        val existing = preloadJobs[source]
        // A second call while a preload runs gets the same job back instead of starting another
        // fetch.
        if (existing?.isActive == true) {
            return existing
        }
        val job = scope.launch(Dispatchers.IO) {
            try {
                val cache = getOrCreateCache(source)
                // A cache that already holds feeds is left as it is; preloading never replaces
                // loaded data.
                if (cache.feeds.isNotEmpty()) {
                    return@launch
                }
                cache.pageNum = 0
                cache.hasMore = true
                // Preload asks for 5 items instead of 15; the recommend and history fetchers
                // ignore the page size.
                fetchBySource(source, cache, PRELOAD_PAGE_SIZE, append = false)
            } catch (e: Exception) {
                // Store preload error for later consumption
                getOrCreateCache(source).lastError = e
            } finally {
                preloadJobs.remove(source)
            }
        }
        preloadJobs[source] = job
        return job
    }

    fun toVideoItem(feed: VideoFeed): Item {
        // A blank main URL counts as missing and falls back to the backup URL.
        val mainUrl = feed.mainPlayUrl?.takeIf { it.isNotBlank() } ?: feed.backupPlayUrl
        val playUrl = mainUrl?.takeIf { it.isNotBlank() } ?: "https://"
        val videoItem = VideoItem.createUrlItem(feed.vid, playUrl, "")
        VideoItem.syncProgress(videoItem, true)
        // The original feed rides along as an extra, so code holding only the Item can get the
        // VideoFeed back.
        videoItem.putExtra(VideoFeed.EXTRA_BASE_VIDEO, feed)
        return videoItem
    }

    fun toItems(feeds: List<VideoFeed>): List<Item> {
        return feeds.map { toVideoItem(it) }
    }

    private fun getOrCreateCache(source: VideoPlayerSource): FeedCache {
        return feedCaches.getOrPut(source) { FeedCache() }
    }

    /**
     * Registers a new cache id for the source and returns it.
     */
    fun recordCacheId(source: VideoPlayerSource): Long {
        // The id is the current System.nanoTime value; ids live in a set, so recording an equal
        // value twice keeps one entry.
        val id = System.nanoTime()
        getOrCreateCache(source).cacheIds.add(id)
        return id
    }

    /**
     * Removes the given cache id and drops the source's cache once no ids remain.
     */
    fun removeCachedId(source: VideoPlayerSource, id: Long) {
        val cache = feedCaches[source] ?: return
        cache.cacheIds.remove(id)
        // The cache is dropped whenever the set ends up empty, even if the removed id was never
        // registered.
        if (cache.cacheIds.isEmpty()) {
            feedCaches.remove(source)
        }
    }

    private suspend fun fetchBySource(
        source: VideoPlayerSource,
        cache: FeedCache,
        pageSize: Int,
        append: Boolean
    ): List<VideoFeed> {
        // reset acts only when append is false: it empties feeds and restores pageNum 0, hasMore
        // true, totalCount 0 and no error, so every non-append fetch starts from scratch.
        cache.reset(append)
        return when (source) {
            is VideoPlayerSource.Recommend -> fetchRecommendVideos(cache, append)
            is VideoPlayerSource.KolWorks -> fetchKolVideos(source.userId, cache, pageSize, append)
            is VideoPlayerSource.UserLikes -> fetchLikedVideos(cache, pageSize, append)
            is VideoPlayerSource.UserCollections -> fetchUserCollections(cache, pageSize, append)
            is VideoPlayerSource.HistoryVideo -> fetchHistoryVideo(source.vid, cache, append)
        }
    }

    private suspend fun fetchRecommendVideos(
        cache: FeedCache,
        append: Boolean
    ): List<VideoFeed> {

        // The recommend call takes no paging arguments; each batch is appended. hasMore stays true
        // while batches are non-empty, and totalCount is the size of the latest batch.
        return when (val result = networkRepository.getVideoFeedList()) {
            is NetworkResult.Success -> {
                val data = result.data

                // recommendations are not paged
                if (!append) {
                    cache.feeds.clear()
                }
                cache.feeds.addAll(data)

                cache.pageNum = 1
                cache.hasMore = data.isNotEmpty()  // more is available while the feed returns data
                cache.totalCount = data.size
                cache.lastError = null
                // Appending returns only the new batch; a fresh load returns a copy of the whole
                // cache.
                if (append) data else cache.feeds.toList()
            }

            is NetworkResult.Error -> {
                cache.lastError = result.exception
                emptyList()
            }

            else -> emptyList()
        }
    }

    private suspend fun fetchKolVideos(
        userId: String,
        cache: FeedCache,
        pageSize: Int,
        append: Boolean
    ): List<VideoFeed> {
        // Pages are requested one-based: a fresh cache with pageNum 0 asks for page 1, and
        // applyPage then stores the page number the server reports.
        val nextPage = cache.pageNum + 1
        // toLong throws NumberFormatException for a non-numeric userId; startPreload stores it as
        // the last error, while loadMore and refresh let it reach the caller.
        return when (val result = networkRepository.getUserVideoList(nextPage, pageSize.toString(), userId.toLong())) {
            is NetworkResult.Success -> applyPage(result.data, cache, append)
            is NetworkResult.Error -> {
                cache.lastError = result.exception
                emptyList()
            }
            else -> emptyList()
        }
    }

    private suspend fun fetchLikedVideos(
        cache: FeedCache,
        pageSize: Int,
        append: Boolean
    ): List<VideoFeed> {
        // Liked videos are paged by cursor, the id of the last cached feed, or 0 for an empty
        // cache, which requests the first page.
        return when (val result = networkRepository.getLikedVideoList(cache.lastFeedId, pageSize)) {
            is NetworkResult.Success -> {
                val data = result.data
                if (!append) {
                    cache.feeds.clear()
                }
                cache.feeds.addAll(data)
                cache.pageNum = cache.pageNum + 1
                // A full page means more may follow: with pageSize 15, a batch of 15 keeps hasMore
                // true and a batch of 9 ends paging.
                cache.hasMore = data.size >= pageSize
                cache.totalCount = cache.feeds.size
                cache.lastError = null
                if (append) data else cache.feeds.toList()
            }

            is NetworkResult.Error -> {
                cache.lastError = result.exception
                emptyList()
            }

            else -> emptyList()
        }
    }

    private suspend fun fetchUserCollections(
        cache: FeedCache,
        pageSize: Int,
        append: Boolean
    ): List<VideoFeed> {
        cache.hasMore = false
        cache.lastError = null
        return emptyList()
    }

    private suspend fun fetchHistoryVideo(
        vid: String,
        cache: FeedCache,
        append: Boolean
    ): List<VideoFeed> = withContext(Dispatchers.IO) {
        try {
            // 1. 先从本地历史记录查找
            val historyManager = ViewHistoryManager()
            // The local view history is checked first; the API is asked only when no record is
            // found there.
            val record = historyManager.getVideoRecord(appContext, vid)
            
            val videoFeed = if (record != null) {
                // 本地找到，直接使用
                record.toVideoFeed()
            } else {
                // 2. 本地未找到，从API获取
                DebugLogger.debugWithTag("VideoPlayerRepository", "本地未找到视频，尝试从API获取: $vid")
                when (val result = networkRepository.getVidVideoInfo(vid)) {
                    is NetworkResult.Success -> {
                        DebugLogger.debugWithTag("VideoPlayerRepository", "从API获取视频成功: $vid")
                        result.data
                    }
                    is NetworkResult.Error -> {
                        DebugLogger.errorWithTag("VideoPlayerRepository", "从API获取视频失败: ${result.exception.message}")
                        null
                    }
                    else -> null
                }
            }
            
            if (videoFeed != null) {
                if (!append) {
                    cache.feeds.clear()
                }
                cache.feeds.add(videoFeed)
                cache.pageNum = 1
                // A history source holds a single video, so hasMore false stops loadMore from
                // fetching again.
                cache.hasMore = false
                cache.totalCount = 1
                cache.lastError = null
                listOf(videoFeed)
            } else {
                cache.lastError = Exception("未找到视频记录")
                emptyList()
            }
        } catch (e: Exception) {
            // Any exception from the lookup or the network call is stored as the last error and
            // yields an empty list.
            cache.lastError = e
            emptyList()
        }
    }

    private fun applyPage(
        data: PageData<VideoFeed>,
        cache: FeedCache,
        append: Boolean
    ): List<VideoFeed> {
        val feeds = data.list
        if (!append) {
            cache.feeds.clear()
        }
        cache.feeds.addAll(feeds)
        cache.pageNum = data.pageNum
        // More pages exist only if this page had items and the server's page number is below its
        // page count: page 2 of 3 gives true, page 3 of 3 gives false.
        cache.hasMore = feeds.isNotEmpty() && data.pageNum < data.pages
        cache.totalCount = data.total.toInt()
        cache.lastError = null
        return if (append) feeds else cache.feeds.toList()
    }

    /**
     * feeds is a CopyOnWriteArrayList, so readers can iterate while IO coroutines add or clear
     * items; the other fields are plain vars.
     */
    private data class FeedCache(
        val feeds: MutableList<VideoFeed> = CopyOnWriteArrayList(),
        var pageNum: Int = 0,
        var hasMore: Boolean = true,
        var totalCount: Int = 0,
        var lastError: Exception? = null,
        /** Ids registered through recordCacheId; the cache is dropped once none remain */
        val cacheIds: MutableLongSet = mutableLongSetOf()
    ) {
        /**
         * Cursor for the liked-video request: the id of the last cached feed, or 0 when nothing is
         * cached.
         */
        val lastFeedId: Long
            get() = feeds.lastOrNull()?.id ?: 0L

        fun reset(append: Boolean) {
            if (!append) {
                feeds.clear()
                pageNum = 0
                hasMore = true
                totalCount = 0
                lastError = null
            }
        }

        override fun toString(): String {
            return "Cache(feeds=$feeds, pageNum=$pageNum, hasMore=$hasMore, totalCount=$totalCount, lastError=$lastError, cacheIds=$cacheIds)"
        }
    }

    /**
     * 保留缓存中的一段内容
     * @param source 当前视频来源
     * @param keepRange 保留数量
     * @param preferCount 保留的起始位置
     */
    fun retainWindow(source: VideoPlayerSource, keepRange: Int, preferCount: Int) {
        val cache = feedCaches[source] ?: return
        if (keepRange > 0) {
            // 保留从起始位置开始指定数量的内容
            val startIndex = if (preferCount < cache.feeds.size) preferCount else cache.feeds.size - keepRange
            val subList = cache.feeds.filterIndexed { index, _ -> index >= startIndex && index < startIndex + keepRange }
            cache.feeds.clear()
            cache.feeds.addAll(subList)
            // After trimming, pageNum is 1, so the next paged author request asks for page 2, and
            // totalCount now equals the retained size.
            cache.pageNum = 1
            cache.hasMore = true // 设置为true，允许继续加载更多内容
            cache.totalCount = cache.feeds.size
        } else {
            // A keepRange of zero or less drops the whole cache for the source.
            feedCaches.remove(source)
        }
    }
    //==================================================插入广告相关================================================

    /**
     * Resets the video count used for ad insertion.
     */
    fun resetInsertCount(source: VideoPlayerSource) {
        // After a reset, the next insertAds call puts its first ad after the fifth video.
        insertCounts[source] = 0
    }

    /** Where each source's list was left: the item index and the page (of pageSize items) it falls on. */
    private val savedPositions = mutableMapOf<VideoPlayerSource, Pair<Int, Int>>()

    fun saveCurrentPosition(source: VideoPlayerSource, position: Int, pageSize: Int) {
        // Integer division gives the zero-based page: position 37 with pageSize 15 stores the pair
        // 37 and 2; a pageSize of 0 throws ArithmeticException.
        savedPositions[source] = position to position / pageSize
    }

    fun insertAds(
        feeds: List<VideoFeed>,
        source: VideoPlayerSource,
        isFirstPage: Boolean
    ): List<Item> {
        //Exit back if empty
        if (feeds.isEmpty()) return emptyList()

        // VIP users get no ads
        if (InputUtils.isVip()) {
            DebugLogger.debugWithTag("VideoPlayerRepository", "VIP用户，不插入广告")
            return toItems(feeds)
        }
        // Ads are only inserted into the recommend feed
        if (source !is VideoPlayerSource.Recommend) {
            return toItems(feeds)
        }

        // Example: with 3 videos already counted and a page of 15, ads follow this page's videos
        // 2, 7 and 12 (global counts 5, 10 and 15), giving 18 items and a stored count of 18.
        val result = mutableListOf<Item>()
        // Reset global counting when the first page is loaded
        if (isFirstPage) {
            // A first page restarts counting, so ads fall after the 5th, 10th and later videos of
            // the new list.
            insertCounts[source] = 0
        }
        // Videos counted so far for this source
        var currentGlobalCount = insertCounts[source] ?: 0
        val insertInterval = 5

        // Convert each video and insert ads at the appropriate location
        // The counter carries over between pages
        feeds.forEach { feed ->
            result.add(toVideoItem(feed))
            currentGlobalCount++

            // Insert an ad after every fifth video
            if (currentGlobalCount % insertInterval == 0) {
                val adItem = adManager.createAdItem()
                result.add(adItem)
                DebugLogger.debugWithTag("VideoPlayerRepository", "在第 $currentGlobalCount 个视频后插入广告")
            }
        }

        // Update Global Count for the next page
        insertCounts[source] = currentGlobalCount

        DebugLogger.debugWithTag(
            "VideoPlayerRepository",
            "转换完成: 视频=${feeds.size}, 结果=${result.size}, 全局计数=$currentGlobalCount"
        )
        return result
    }


 //============================================================================================================


    companion object {
        /**
         * Page size for refresh and loadMore; PRELOAD_PAGE_SIZE is the smaller first batch used by
         * startPreload.
         */
        private const val DEFAULT_PAGE_SIZE = 15
        private const val PRELOAD_PAGE_SIZE = 5

        /**
         * Volatile plus the second null check inside synchronized means only one instance is built
         * and other threads see it once it is assigned.
         */
        @Volatile
        private var instance: VideoPlayerRepository? = null

        fun getInstance(context: Context): VideoPlayerRepository {
            return instance ?: synchronized(this) {
                instance ?: VideoPlayerRepository(context.applicationContext).also {
                    instance = it
                }
            }
        }
    }

    /**
     * 更新关注状态
     */
    fun updateFollowState(authorId: Long, alreadyFollow: Boolean) {
        // VideoFeed fields are changed in place in every cache; the assignment writes the same
        // object back through the list's set.
        feedCaches.values.forEach { cache ->
            cache.feeds.forEachIndexed { index, feed ->
                if (feed.authorId == authorId && feed.alreadyFollow != alreadyFollow) {
                    feed.alreadyFollow = alreadyFollow
                    cache.feeds[index] = feed
                }
            }
        }
    }

    /**
     * Updates the like, favorite and comment state of the video in every cache.
     */
    fun updateInteraction(
        vid: String,
        alreadyLike: Boolean?,
        likeCount: Int?,
        alreadyFavorite: Boolean?,
        favoriteCount: Int?,
        commentCount: Int?
    ) {
        // A blank vid is ignored. In each cache only the first feed with that vid is updated, and
        // a null argument keeps the field's current value.
        if (vid.isBlank()) return
        feedCaches.values.forEach { cache ->
            val idx = cache.feeds.indexOfFirst { it.vid == vid }
            if (idx >= 0) {
                val f = cache.feeds[idx]
                try {
                    f.alreadyLike = alreadyLike ?: f.alreadyLike
                    f.likeCount = likeCount ?: f.likeCount
                    f.alreadyFavorite = alreadyFavorite ?: f.alreadyFavorite
                    f.favoriteCount = favoriteCount ?: f.favoriteCount
                    f.commentCount = commentCount ?: f.commentCount
                    cache.feeds[idx] = f
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
