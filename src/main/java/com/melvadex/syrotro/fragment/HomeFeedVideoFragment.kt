/*
 * Shows a two-column staggered feed of media items loaded page by page, and interleaves feed ads
 * from an ad SDK at positions derived from configured per-page offsets. Pages come from
 * HomeViewModel.feedList into handleFeedListResult, which replaces the list on page 1 and appends
 * on later pages. Ad configuration is fetched separately by fetchAdConfig, and adOffsets decides
 * where ads go. Loaded ads wait in pendingAds (express ads only after rendering succeeds) until
 * insertAdsByConfig moves them into dataSource and records in insertedAdPositions the normal-item
 * index each one follows. dataSource is shared by reference with the adapter, so every change to
 * it is paired with an adapter notify call, and VIP users get no ad loading and have their ads
 * cleared on resume.
 */
package com.melvadex.syrotro.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener
import com.melvadex.syrotro.R
import com.melvadex.syrotro.adapter.MediationWaterfallFeedAdapter
import com.melvadex.syrotro.base.BaseFragment
import com.melvadex.syrotro.data.MediaItemData
import com.melvadex.syrotro.data.MetaPageData
import com.melvadex.syrotro.databinding.FragmentHometvBinding
import com.melvadex.syrotro.myapp.MyApplication
import com.melvadex.syrotro.network.NetworkResult
import com.melvadex.syrotro.activity2.DisplayUtils
import com.syrotro.utils.InputUtils
import com.melvadex.syrotro.viewmodel.HomeViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.analytics.AnalyticsTracker
import app.analytics.SkeletonManager
import app.event.NewsCommentEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.video.events.VideoCommentEvent
import java.util.LinkedList
import java.util.Queue

/**
 * Registers itself on EventBus in initBinding and unregisters in onDestroyView, so the two
 * subscriber methods only receive events while a view exists. initData builds the list and starts
 * the first page request.
 */
class HomeFeedVideoFragment : BaseFragment<FragmentHometvBinding>() {

    private lateinit var homeViewModel: HomeViewModel
    /**
     * Holds MediaItemData, TTFeedAd and the placeholder string "skeleton" side by side. Indexes
     * here are adapter positions, which is why ad placement has to translate normal-item counts
     * into list indexes.
     */
    val dataSource = mutableListOf<Any>()
    var adapter: MediationWaterfallFeedAdapter? = null
    /**
     * FIFO of ads that are loaded (and, for express ads, rendered) but not yet in dataSource.
     * performAdInsertion polls from the head, so ads loaded earlier fill earlier slots.
     */
    private val pendingAds: Queue<TTFeedAd> = LinkedList()

    // 广告偏移量配置
    val adOffsets = mutableListOf<Int>()
    /**
     * Set only inside the insertion coroutine and cleared in its finally block, so
     * insertAdsByConfig never starts a second insertion pass while one is suspended in its delays.
     */
    var isInsertingAds = false

    // 普通数据项统计(不包含广告)
    private var normalItemCount = 0
    /**
     * Normal-item indexes (0-based, counting only non-ad entries) that already have an ad after
     * them. Every slot check skips these, and the set is cleared whenever the list is replaced or
     * reset, because the indexes would no longer match.
     */
    private val insertedAdPositions = mutableSetOf<Int>()

    // 广告请求相关
    private var isLoadingAds = false
    /**
     * Counts scheduled retries after a failed ad request. It returns to 0 on any successful load,
     * and also after the cap is reached.
     */
    private var adRetryCount = 0
    private val maxAdRetry = 3
    /**
     * Built once by initAdListener and passed to every SDK load request, so its callbacks are the
     * only place isLoadingAds is cleared after a request is issued.
     */
    private var feedAdListener: TTAdNative.FeedAdListener? = null

    // 分页相关变量
    private var currentPage = 1
    var isLoadingPage = false
    var hasMoreData = true
    private var requestPageSize = 20  // 每页请求20条
    /**
     * Compared with the size of each returned page. At 0, any non-empty page keeps hasMoreData
     * true, so only an empty page ends paging.
     */
    var refreshThreshold = 0   // 返回条数不少于该值时认为还有更多

    // 协程任务引用,用于取消
    private var pageLoadJob: Job? = null
    private var adConfigJob: Job? = null
    private var insertAdsJob: Job? = null

    /**
     * Refreshed in onResume and handed to the page-leave tracker in onPause.
     */
    private var resumeTimestamp = System.currentTimeMillis()

    companion object

    /**
     * VIP用户清除所有广告
     */
    private fun clearAllAdsForVip() {
        // 移除已插入的广告
        val iterator = dataSource.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            if (item is TTFeedAd) {
                try {
                    item.destroy()
                } catch (e: Exception) {
                }
                iterator.remove()
            }
        }

        // 清空待插入广告队列
        pendingAds.forEach { ad ->
            try {
                ad.destroy()
            } catch (e: Exception) {
            }
        }
        pendingAds.clear()

        // 清空广告位置记录
        insertedAdPositions.clear()
        adOffsets.clear()

        // 刷新列表
        adapter?.notifyDataSetChanged()

        Log.d("HomeFeedVideoFragment", "VIP用户，已清除所有广告")
    }

    /**
     * Places queued ads, then loads more only when unfilled slots outnumber queued ads. Example:
     * adOffsets [3, 9] with 25 normal items gives slots [3, 9, 23]. With 3 already filled, 2 slots
     * remain, so with 1 queued ad and no load running it calls loadFeedAd.
     */
    fun ensureAdsForCurrentData() {
        if (InputUtils.isVip()) {
            Log.d("HomeFeedVideoFragment", "VIP用户，跳过广告检查")
            return
        }

        Log.d("HomeFeedVideoFragment", "🔥 === ensureAdsForCurrentData 开始 ===")
        Log.d("HomeFeedVideoFragment", "   待插入=${pendingAds.size}, 正在加载=$isLoadingAds")

        // 1. 首先处理已有的待插入广告
        if (pendingAds.isNotEmpty()) {
            Log.d("HomeFeedVideoFragment", "🔥 发现 ${pendingAds.size} 个待插入广告，立即尝试插入")
            // insertAdsByConfig only launches a coroutine, so the slot count below is taken before
            // that pass marks any positions as filled.
            insertAdsByConfig()
        } else {
            Log.d("HomeFeedVideoFragment", "⚠️ 当前无待插入广告")
        }

        // 2. 统计普通内容数量
        val normalContentCount = dataSource.count { it !is TTFeedAd }

        // 3. 计算需要的广告位置数量
        val allAdPositions = generateAllAdPositions(normalContentCount)

        // 4. 只计算未插入的位置
        val requiredAdCount = allAdPositions.count { pos ->
            pos < normalContentCount && !insertedAdPositions.contains(pos)
        }

        Log.d("HomeFeedVideoFragment", "   普通内容数: $normalContentCount")
        Log.d("HomeFeedVideoFragment", "   应有广告位: $allAdPositions")
        Log.d("HomeFeedVideoFragment", "   已插入位置: $insertedAdPositions")
        Log.d("HomeFeedVideoFragment", "   需要广告数: $requiredAdCount")
        Log.d("HomeFeedVideoFragment", "   待插入数量: ${pendingAds.size}")
        Log.d("HomeFeedVideoFragment", "   正在加载: $isLoadingAds")

        // 5. 检查是否需要加载新广告
        if (requiredAdCount > pendingAds.size && !isLoadingAds) {
            Log.d(
                "HomeFeedVideoFragment",
                "🔥 需要加载更多广告: 需要=$requiredAdCount, 有=${pendingAds.size}"
            )
            loadFeedAd()
        } else {
            Log.d(
                "HomeFeedVideoFragment",
                "   不需要加载广告: 需要=$requiredAdCount, 有=${pendingAds.size}, 加载中=$isLoadingAds"
            )
        }

        Log.d("HomeFeedVideoFragment", "🔥 === ensureAdsForCurrentData 结束 ===")
    }


    /**
     * Cancels any earlier fetch, waits 2 s, then collects the config flow. On success it hands the
     * result to AdConfigCollector, inserts queued ads and tops up. On error it waits 5 s and runs
     * the top-up once.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun fetchAdConfig() {
        // 取消之前的广告配置加载任务
        adConfigJob?.cancel()

        adConfigJob = lifecycleScope.launch {
            // 延迟拉取广告配置
            delay(2000)
            // The delays run inside the collector, so cancelling adConfigJob stops both the
            // waiting and the collection.
            homeViewModel.getadConfig().collect { result ->

                when (result) {
                    is NetworkResult.Success -> {
                        // Receives this fragment, so whatever it applies lands on this fragment's
                        // state before the insert and top-up calls below run.
                        AdConfigCollector(this@HomeFeedVideoFragment).emit(result)

                        if (pendingAds.isNotEmpty()) {
                            insertAdsByConfig()
                        }
                        ensureAdsForCurrentData()
                    }

                    is NetworkResult.Error -> {
                        Log.e(
                            "HomeFeedVideoFragment",
                            "广告配置加载失败: ${result.exception.message}"
                        )
                        // 稍后再检查广告
                        delay(5000)
                        ensureAdsForCurrentData()
                    }

                    is NetworkResult.Loading -> {}
                }
            }
        }
    }

    /**
     * 根据普通内容索引计算广告在数据源中的插入位置
     */
    private fun findInsertIndexForAd(normalContentIndex: Int): Int {
        // Returns the list index just after the normalContentIndex-th non-ad entry, so the ad
        // follows that item. Example: [A, ad, B, C] with index 1 reaches B at i = 2 and returns 3.
        // A negative index gives 0, and an index past the last normal entry gives dataSource.size.
        if (normalContentIndex < 0) return 0

        var normalCount = 0

        for (i in dataSource.indices) {
            val item = dataSource[i]

            // Skeleton strings are not TTFeedAd, so they are counted here as normal entries.
            if (item !is TTFeedAd) {
                // 这是普通内容
                if (normalCount == normalContentIndex) {
                    // 找到了目标位置,在其后插入
                    return i + 1
                }
                normalCount++
            }
        }

        // 如果没找到,插入到末尾
        return dataSource.size
    }

    /**
     * 完成刷新或加载更多 - 统一处理刷新和加载更多的完成逻辑
     * @param isFirstPage 是否是第一页
     */
    private fun finishRefreshOrLoadMore(isFirstPage: Boolean) {
        // The first page stops the header animation and sets the no-more flag. A later page either
        // closes the footer normally or switches it to the no-more-data state. Exceptions are only
        // logged, so a layout failure cannot break data handling.
        try {
            if (isFirstPage) {
                // 刷新完成
                binding.refreshLayout?.finishRefresh()
                binding.refreshLayout?.setNoMoreData(!hasMoreData)

                // 如果没有更多数据,显示"没有更多数据"并重置状态
                if (!hasMoreData) {
                    // Keeps the no-more-data footer attached below the content before it is shown.
                    binding.refreshLayout.setEnableFooterFollowWhenNoMoreData(true)
                    binding.refreshLayout?.finishLoadMoreWithNoMoreData()
                }
            } else {
                // 加载更多完成
                if (hasMoreData) {
                    binding.refreshLayout?.finishLoadMore()
                } else {
                    // 没有更多数据,显示"没有更多数据"并完全重置状态
                    binding.refreshLayout.setEnableFooterFollowWhenNoMoreData(true)
                    binding.refreshLayout?.finishLoadMoreWithNoMoreData()
                }
            }
        } catch (e: Exception) {
            Log.e("HomeFeedVideoFragment", "完成刷新/加载更多异常", e)
        }
    }

    /**
     * Repeats adOffsets for every page of requestPageSize items and keeps positions below the
     * count. Example: offsets [2, 7] with 45 items gives 3 pages and [2, 7, 22, 27, 42], because
     * 47 is dropped. The result is sorted, so unordered offsets still yield ascending slots.
     */
    private fun generateAllAdPositions(normalContentCount: Int): List<Int> {
        // 如果还没加载广告配置,返回空列表
        if (adOffsets.isEmpty() || normalContentCount <= 0) return emptyList()

        val positions = mutableListOf<Int>()
        // Ceiling division: 41 items with a page size of 20 gives (41 + 19) / 20 = 3 pages.
        val pageCount = (normalContentCount + requestPageSize - 1) / requestPageSize

        for (page in 0 until pageCount) {
            val pageStartOffset = page * requestPageSize
            adOffsets.forEach { offset ->
                val globalPos = pageStartOffset + offset
                if (globalPos < normalContentCount) {
                    positions.add(globalPos)
                }
            }
        }

        return positions.sorted()
    }

    // 处理空数据
    private fun handleEmptyData(isFirstPage: Boolean) {
        // An empty page ends paging. On page 1 it clears all content and destroys inserted ads. On
        // later pages it only removes the two load-more skeletons.
        try {
            // 首页没更多,重置数据源
            if (isFirstPage) {
                resetDataSource()
                SkeletonManager.hide(binding.waterfallRecyclerview)
            } else {
                removeLoadMoreSkeletons()
            }

            // Stays false until loadPageData(1) resets it, which blocks loadMorePageData and the
            // load-more listener's request path.
            hasMoreData = false
            Log.d("HomeFeedVideoFragment", "没有更多数据了")

            // 空数据也要重置refreshLayout状态
            if (isFirstPage) {
                binding.refreshLayout?.finishRefresh()
                binding.refreshLayout?.setNoMoreData(true)

                // 显示"没有更多数据"并重置状态
                if (!hasMoreData) {
                    binding.refreshLayout.setEnableFooterFollowWhenNoMoreData(true)
                    binding.refreshLayout?.finishLoadMoreWithNoMoreData()
                }
            } else {
                // 加载更多时也显示"没有更多数据"
                binding.refreshLayout.setEnableFooterFollowWhenNoMoreData(true)
                binding.refreshLayout.finishLoadMore()
            }
            // 不论是否有新广告,都尝试为当前内容补齐/插入广告
            ensureAdsForCurrentData()
        } catch (e: Exception) {

            Log.e("HomeFeedVideoFragment", "处理空数据异常", e)
        }
    }

    /**
     * 处理错误结果
     */
    private fun handleErrorResult(result: NetworkResult.Error, isFirstPage: Boolean) {
        // Page 1 clears the list. A later page restores hasMoreData, which loadMorePageData had
        // set to false, so scrolling can try again.
        try {
            Log.e("HomeFeedVideoFragment", "数据加载失败: ${result.exception.message}")

            if (isFirstPage) {
                resetDataSource()
                SkeletonManager.hide(binding.waterfallRecyclerview)
                binding.refreshLayout?.finishRefresh(false)
            } else {
                removeLoadMoreSkeletons()
                hasMoreData = true
                binding.refreshLayout?.finishLoadMore(false)
            }

            // 回退页码
            if (currentPage > 1) {
                // Undoes the increment made by loadMorePageData. Example: a failed page 3 moves
                // back to 2, and the next scroll requests 3 again.
                currentPage--
            }
        } catch (e: Exception) {

            Log.e("HomeFeedVideoFragment", "处理错误结果异常", e)
        }
    }

    /**
     * 处理列表结果
     */
    fun handleFeedListResult(result: NetworkResult<MetaPageData>, isFirstPage: Boolean) {
        // Cleared on every emission, including Loading, so another page request can start as soon
        // as the flow emits anything.
        isLoadingPage = false

        when (result) {
            is NetworkResult.Loading -> {
                // 加载中状态
            }

            is NetworkResult.Success -> {
                handleSuccessResult(result.data, isFirstPage)
            }

            is NetworkResult.Error -> {
                handleErrorResult(result, isFirstPage)
            }
        }
    }

    /**
     * 处理成功结果 - 添加数据并一次性插入广告
     */
    private fun handleSuccessResult(pageData: MetaPageData?, isFirstPage: Boolean) {
        // A null page or a null list is treated the same as an empty one.
        val newDataList = pageData?.list ?: emptyList()

        if (newDataList.isEmpty()) {
            handleEmptyData(isFirstPage)
            return
        }

        // A page shorter than refreshThreshold marks the end of the data.
        hasMoreData = newDataList.size >= refreshThreshold

        // 打乱数据顺序，首页将第一条新闻移到最前
        val randomizedNewData = newDataList.shuffled().toMutableList()
        if (isFirstPage) {
            // indexOfFirst returns -1 when there is no news item and 0 when it is already first,
            // and both cases leave the order unchanged.
            val newsIndex = randomizedNewData.indexOfFirst { it.resourceType == "news" }
            if (newsIndex > 0) {
                val news = randomizedNewData.removeAt(newsIndex)
                randomizedNewData.add(0, news)
            }
        }

        // 普通数据插入
        insertNormalData(randomizedNewData, isFirstPage)

        // 统一处理刷新和加载更多的完成逻辑
        finishRefreshOrLoadMore(isFirstPage)

        Log.d(
            "HomeFeedVideoFragment",
            "第${currentPage}页数据加载成功,数量: ${randomizedNewData.size} (已打乱)"
        )
    }

    /**
     * 初始化广告加载监听器
     */
    private fun initAdListener() {
        // The listener's callbacks clear isLoadingAds, which reopens the guard in loadFeedAd and
        // ensureAdsForCurrentData.
        if (feedAdListener != null) {
            Log.d("HomeFeedVideoFragment", "广告监听器已存在,跳过创建")
            return
        }

        feedAdListener = object : TTAdNative.FeedAdListener {
            override fun onError(code: Int, message: String?) {
                isLoadingAds = false
                MyApplication.onFeedAdError()

                Log.e("HomeFeedVideoFragment", "广告加载失败: code=$code, msg=$message")

                // Already queued ads are still placed after a failed request.
                if (pendingAds.isNotEmpty()) {
                    Log.d("HomeFeedVideoFragment", "加载失败但有现有广告，尝试插入")
                    insertAdsByConfig()
                }

                // For these two codes no retry is scheduled, and the counter is set to the cap. A
                // following failure with another code then schedules nothing and only resets the
                // counter.
                if (code == 20001 || code == 40014) {
                    Log.w("HomeFeedVideoFragment", "广告填充率低或无可用广告,暂停重试")
                    adRetryCount = maxAdRetry
                } else {
                    retryLoadAdIfNeeded()
                }
            }

            override fun onFeedAdLoad(ads: List<TTFeedAd>?) {
                isLoadingAds = false
                adRetryCount = 0

                // An empty success still triggers insertion of ads already waiting in the queue.
                if (ads.isNullOrEmpty()) {
                    Log.w("HomeFeedVideoFragment", "广告加载成功但列表为空")

                    if (pendingAds.isNotEmpty()) {
                        insertAdsByConfig()
                    }
                    return
                }

                Log.d("HomeFeedVideoFragment", "广告加载成功, count: ${ads.size}")

                // 添加调试日志
                ads.forEachIndexed { index, ad ->
                    val adView = ad.adView
                    val mediationManager = ad.mediationManager
                    val isExpress = ad.mediationManager?.isExpress
                    Log.d(
                        "HomeFeedVideoFragment",
                        "广告[$index]: adView=$adView, mediationManager=$mediationManager, isExpress=$isExpress"
                    )
                }

                processLoadedAds(ads)
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun initRecyclerView() {
        // Returns early when the fragment is detached, since requireActivity and binding are
        // needed below.
        if (!isAdded) return

        try {
            binding.waterfallRecyclerview?.apply {
                // 1. 基础优化: 防止尺寸变动导致的重排
                setHasFixedSize(true)

                // 2. 缓存屏幕外视图
                setItemViewCacheSize(20)
                // 3. 禁用默认动画
                itemAnimator = null

                // 4. 布局管理器基础设置
                val staggeredLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL).apply {
                    // Lets the layout manager move items between columns to close gaps.
                    // performAdInsertion relies on this when it calls invalidateSpanAssignments
                    // after inserting ads.
                    gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS
                }
                layoutManager = staggeredLayoutManager

                // 间距
                addItemDecoration(SpacingItemDecoration())

                // 滚动到底部时加载更多
                addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        // Only downward scrolling can trigger paging.
                        if (dy <= 0) return
                        val lastPositions = staggeredLayoutManager.findLastVisibleItemPositions(null)
                        val lastVisible = lastPositions.maxOrNull() ?: return
                        val itemCount = this@apply.adapter?.itemCount ?: 0
                        // Fires when the furthest visible item in either column is the last
                        // adapter item. loadMorePageData's own guards absorb repeated calls while
                        // a page is loading.
                        if (lastVisible >= itemCount - 1) {
                            loadMorePageData()
                        }
                    }
                })

                // The adapter gets this same list object, so the list must be empty before it is
                // attached, and later changes are only seen through notify calls.
                dataSource.clear()
                this@HomeFeedVideoFragment.adapter = MediationWaterfallFeedAdapter(
                    requireActivity(),
                    dataSource
                )
                this.adapter = this@HomeFeedVideoFragment.adapter
            }

            // Runs after the adapter exists, because its listeners call methods that use the
            // adapter.
            setupRefreshLayout()

        } catch (e: Exception) {
            Log.e("HomeFeedVideoFragment", "初始化RecyclerView失败", e)
        }
    }


    /**
     * 瀑布流列表的间距装饰
     */
    inner class SpacingItemDecoration : RecyclerView.ItemDecoration() {
        private val spanCount = 2
        /**
         * Read when the decoration is created in initRecyclerView, from the fragment's context,
         * which is attached at that point.
         */
        private val spacingHorizontal = DisplayUtils.dpToPx(context, 6f)
        private val spacingVertical = DisplayUtils.dpToPx(context, 6f)

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            try {
                val position = parent.getChildAdapterPosition(view)
                if (position == RecyclerView.NO_POSITION) return

                val layoutParams = view.layoutParams as? StaggeredGridLayoutManager.LayoutParams
                    ?: return

                // 确定是左列还是右列
                val column = if (layoutParams.spanIndex >= 0) {
                    layoutParams.spanIndex
                } else {
                    position % spanCount
                }

                // 设置水平间距
                val isLeft = column == 0

                // 计算间距
                val halfSpacing = spacingHorizontal / 2
                // Outer edges get the full spacing and inner edges half, so the gap between
                // columns equals one spacing. Example: 18 px gives the left column 18/9 and the
                // right column 9/18, which is 18 px in the middle.
                outRect.left = if (isLeft) spacingHorizontal else halfSpacing
                outRect.right = if (isLeft) halfSpacing else spacingHorizontal

                // 顶部间距 - 每个item都加
                outRect.top = spacingVertical

                // 底部间距 - 只给最后一排加
                if (position >= state.itemCount - 2) {
                    outRect.bottom = spacingVertical
                }
            } catch (e: Exception) {
                Log.e("HomeFeedVideoFragment", "设置Item间距失败", e)
            }
        }
    }

    /**
     * 按照广告配置插入广告
     */
    @SuppressLint("NotifyDataSetChanged")
    fun insertAdsByConfig() {
        // Returns early for VIP users, a missing config, an empty queue, or a pass already
        // running. Otherwise it launches the insertion on lifecycleScope. Ads skipped because a
        // pass was running are picked up by the delayed retries that other methods launch.
        if (InputUtils.isVip()) {
            Log.d("HomeFeedVideoFragment", "VIP用户，禁止加载广告")
            return
        }

        Log.d("HomeFeedVideoFragment", "🔥 === insertAdsByConfig 开始 ===")

        if (!isAdded || adOffsets.isEmpty()) {
            Log.d("HomeFeedVideoFragment", "❌ 跳过广告插入")
            return
        }

        if (pendingAds.isEmpty()) {
            Log.d("HomeFeedVideoFragment", "❌ 没有待插入的广告")
            return
        }

        if (isInsertingAds) {
            Log.d("HomeFeedVideoFragment", "⚠️ 正在插入广告中,跳过本次请求")
            return
        }

        // Cancelling is safe here because isInsertingAds is false, so any previous job has already
        // finished or been cancelled by loadPageData(1).
        insertAdsJob?.cancel()
        insertAdsJob = lifecycleScope.launch {
            try {
                isInsertingAds = true
                performAdInsertion()
            } finally {
                // Runs on cancellation as well, so a cancelled pass never leaves insertion
                // blocked.
                isInsertingAds = false
            }
        }
    }

    /**
     * 插入普通数据(首页整体替换,加载更多时追加)
     */
    private fun insertNormalData(newItems: List<MediaItemData>, isFirstPage: Boolean) {
        // Page 1 replaces everything. Later pages first drop the tail skeletons so the append
        // starts right after the real items.
        if (isFirstPage) {
            prepareAndReplaceData(newItems)
            return
        }

        removeLoadMoreSkeletons()

        val startPos = dataSource.size
        val items = mutableListOf<Any>()
        for (data in newItems) {
            items.add(data)
            normalItemCount++
        }
        dataSource.addAll(items)
        // Example: 40 entries plus 20 new ones notifies the range starting at 40 with a count of
        // 20.
        adapter?.notifyItemRangeInserted(startPos, items.size)

        Log.d("HomeFeedVideoFragment", "✓ 批量插入 ${items.size} 条普通数据")

        // Waits 300 ms after the append and checks the fragment is still attached before topping
        // up ads.
        view?.postDelayed({
            if (isAdded && view != null) {
                ensureAdsForCurrentData()
            }
        }, 300L)
    }

    /**
     * 请求信息流广告
     */
    private fun loadFeedAd() {
        // Returns early for VIP users, a detached fragment, a request already in flight, or a
        // missing config. When the queue already covers every unfilled slot, it inserts instead of
        // requesting.
        if (InputUtils.isVip()) {
            Log.d("HomeFeedVideoFragment", "VIP用户，禁止加载广告")
            return
        }

        if (!isAdded || isLoadingAds) {
            Log.d("HomeFeedVideoFragment", "跳过广告加载: isAdded=$isAdded, isLoadingAds=$isLoadingAds")
            return
        }

        if (adOffsets.isEmpty()) {
            Log.d("HomeFeedVideoFragment", "广告配置为空或未加载,跳过请求广告")
            return
        }

        val normalContentCount = dataSource.count { it !is TTFeedAd }
        val requiredAdCount = generateAllAdPositions(normalContentCount).count { pos ->
            pos < normalContentCount && !insertedAdPositions.contains(pos)
        }

        if (pendingAds.size >= requiredAdCount && requiredAdCount > 0) {
            Log.d(
                "HomeFeedVideoFragment",
                "待插入广告充足 (${pendingAds.size}/$requiredAdCount),跳过本次请求"
            )
            insertAdsByConfig()
            return
        }

        // Skips the request only when no slot is unfilled and at least two ads are queued, so with
        // fewer than two queued ads a request still goes out.
        if (!needsMoreAdForCurrentData() && pendingAds.size >= 2) {
            Log.d("HomeFeedVideoFragment", "当前数据不需要更多广告")
            return
        }

        isLoadingAds = true
        Log.d(
            "HomeFeedVideoFragment",
            "开始请求广告,重试次数: $adRetryCount, 当前待插入: ${pendingAds.size}, 需要: $requiredAdCount"
        )

        try {
            val context = requireContext()
            // 两列瀑布流中单列的图片宽度
            val spacing = DisplayUtils.dpToPx(context, 6f)
            // Screen width minus three gaps (left, middle, right), halved. Example: 1080 px at
            // density 3 has 18 px gaps, giving (1080 - 54) / 2 = 513 px per column. The height of
            // 0 is what is passed for the accepted size.
            val imageWidth = (DisplayUtils.getScreenWidth(context) - spacing * 3) / 2

            // Requests up to 5 ads at once with the PRELOAD load type.
            val adSlot = AdSlot.Builder()
                .setCodeId("YOUR_AD_CODE_ID")
                .setImageAcceptedSize(imageWidth, 0)
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .setAdCount(5)
                .build()

            val adNative = TTAdSdk.getAdManager()?.createAdNative(context)
            if (adNative == null) {
                isLoadingAds = false
                Log.e("HomeFeedVideoFragment", "创建广告加载器失败")
                retryLoadAdIfNeeded()
                return
            }

            // Makes sure the shared listener exists before the request, since its callbacks are
            // what reset isLoadingAds.
            initAdListener()
            adNative.loadFeedAd(adSlot, feedAdListener)
        } catch (e: Exception) {
            isLoadingAds = false
            Log.e("HomeFeedVideoFragment", "加载广告异常", e)
            retryLoadAdIfNeeded()
        }
    }

    /**
     * 广告加载失败后延迟重试
     */
    private fun retryLoadAdIfNeeded() {
        // Schedules up to maxAdRetry retries, each 1 s after the failure. Example: the counter
        // goes 0→1→2→3, and the fourth failure logs and resets it to 0 without retrying.
        if (adRetryCount < maxAdRetry) {
            adRetryCount++
            lifecycleScope.launch {
                delay(1000)
                // The delayed retry is dropped if the fragment lost its view during the wait.
                if (isAdded && view != null && !isDetached) {
                    Log.d("HomeFeedVideoFragment", "重试加载广告 ($adRetryCount/$maxAdRetry)")
                    loadFeedAd()
                }
            }
            return
        }

        Log.e("HomeFeedVideoFragment", "广告加载重试次数已达上限")
        adRetryCount = 0
    }

    /**
     * 执行广告插入
     */
    private suspend fun performAdInsertion() {
        // Plans every insertion against the current list first, then applies them from the highest
        // index down. Example: slots 3 and 9 map to indexes 4 and 10. Inserting at 10 first leaves
        // index 4 still pointing after the 4th normal item.
        if (!isAdded) return

        // 重新计算所有应有的广告位置(包括新增的)
        val normalContentCount = dataSource.count { it !is TTFeedAd && it != "skeleton" }
        val allAdPositions = generateAllAdPositions(normalContentCount)

        Log.d(
            "HomeFeedVideoFragment",
            "✓ 开始插入广告: 普通内容=$normalContentCount, 待插入广告=${pendingAds.size}"
        )
        Log.d("HomeFeedVideoFragment", "   应有广告位置: $allAdPositions")
        Log.d("HomeFeedVideoFragment", "   已插入位置: $insertedAdPositions")
        val insertions = mutableListOf<Pair<Int, TTFeedAd>>()

        // 根据全局位置插入广告
        for (globalPos in allAdPositions) {
            if (pendingAds.isEmpty()) {
                Log.d("HomeFeedVideoFragment", "   队列已空,停止收集")
                break
            }

            // 验证位置是否有效
            if (globalPos < 0 || globalPos >= normalContentCount) {
                Log.d(
                    "HomeFeedVideoFragment",
                    "   位置 $globalPos 越界,跳过"
                )
                continue
            }

            // 只跳过已经插入的位置
            if (insertedAdPositions.contains(globalPos)) {
                Log.d(
                    "HomeFeedVideoFragment",
                    "   位置 $globalPos 已插入,跳过"
                )
                continue
            }

            // Computed before any insertion in this pass, which is why the apply step must run in
            // descending index order.
            val insertIndex = findInsertIndexForAd(globalPos)

            val ad = pendingAds.poll() ?: break

            Log.d(
                "HomeFeedVideoFragment",
                "   ✓ 准备在位置 $globalPos (实际索引 $insertIndex) 插入广告"
            )

            insertions.add(insertIndex to ad)
            // The slot is marked as filled while planning, before the ad is actually in the list.
            insertedAdPositions.add(globalPos)
        }

        if (insertions.isEmpty()) {
            Log.d("HomeFeedVideoFragment", "❌ 没有需要插入的广告")
            return
        }

        Log.d("HomeFeedVideoFragment", "🔥 准备插入 ${insertions.size} 个广告")

        // 从后向前插入
        try {
            for ((index, ad) in insertions.sortedWith { a, b -> b.first.compareTo(a.first) }) {
                // 使用 withContext 确保顺序执行
                withContext(Dispatchers.Main) {
                    dataSource.add(index, ad)
                    adapter?.notifyItemInserted(index)
                }
                // 短暂延迟让UI更新
                delay(50)
            }

            // 所有广告插入完成后再触发span刷新
            delay(150)
            withContext(Dispatchers.Main) {
                binding.waterfallRecyclerview?.layoutManager?.let {
                    if (it is StaggeredGridLayoutManager) {
                        it.invalidateSpanAssignments()
                    }
                }
            }

            Log.d(
                "HomeFeedVideoFragment",
                "✅ 广告插入完成: 本次插入=${insertions.size}, 剩余待插入=${pendingAds.size}"
            )
            // 验证 dataSource 中实际的广告数
            Log.d("HomeFeedVideoFragment", "   当前dataSource总数: ${dataSource.size}")
            val actualAdCount = dataSource.count { it is TTFeedAd }
            Log.d("HomeFeedVideoFragment", "   其中广告数: $actualAdCount")

        } catch (e: Exception) {
            // Ads that reached neither the list nor the queue are put back into the queue for a
            // later pass.
            Log.e("HomeFeedVideoFragment", "❌ 批量插入广告失败", e)
            insertions.forEach { (_, ad) ->
                if (ad !in dataSource && ad !in pendingAds) pendingAds.offer(ad)
            }
        }
        Log.d("HomeFeedVideoFragment", "🔥 === insertAdsByConfig 结束 ===")
    }

    /**
     * 一次性准备并替换普通数据（用于首页）
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun prepareAndReplaceData(newDataList: List<MediaItemData>) {
        // Keeps inserted ads that have a mediationManager and destroys the others. It moves all
        // kept ads back into the queue (previously queued first, then previously inserted),
        // replaces the items, and clears slot records. It then inserts after 300 ms and tops up
        // after 500 ms.
        try {
            Log.d("HomeFeedVideoFragment", "🔥 === 开始准备替换数据 ===")

            // 保存现有的有效广告(只收集已插入的广告)
            val validAds = dataSource.filterIsInstance<TTFeedAd>().filter { ad ->
                try {
                    if (ad.mediationManager != null) {
                        Log.d("HomeFeedVideoFragment", "✓ 保留有效广告")
                        true
                    } else {
                        ad.destroy()
                        false
                    }
                } catch (e: Exception) {
                    Log.e("HomeFeedVideoFragment", "检查广告异常", e)
                    false
                }
            }

            // 保存待插入队列中的广告(这些广告还没有插入dataSource)
            val pendingValidAds = mutableListOf<TTFeedAd>()
            // Drains the queue. Ads without a mediationManager are dropped here rather than
            // re-queued.
            while (pendingAds.isNotEmpty()) {
                val ad = pendingAds.poll()
                if (ad?.mediationManager != null) {
                    pendingValidAds.add(ad)
                }
            }

            Log.d(
                "HomeFeedVideoFragment",
                "✓ 保存了 ${validAds.size} 个已插入广告, ${pendingValidAds.size} 个待插入广告"
            )

            // 清空旧数据
            dataSource.clear()

            // 添加新的普通数据
            dataSource.addAll(newDataList)
            normalItemCount = newDataList.size

            // 重置广告位置记录
            insertedAdPositions.clear()

            // 移除首页骨架图
            SkeletonManager.hide(binding.waterfallRecyclerview)

            // 恢复待插入的广告队列(包括之前已插入和待插入的)
            pendingValidAds.forEach { pendingAds.offer(it) }
            // Previously inserted ads go behind the older queued ones, so the queue order decides
            // which ads take the first slots.
            validAds.forEach { pendingAds.offer(it) }

            Log.d("HomeFeedVideoFragment", "✓ 恢复后待插入广告数量: ${pendingAds.size}")

            // 一次性通知数据更新
            adapter?.notifyDataSetChanged()

            Log.d(
                "HomeFeedVideoFragment",
                "✓ 首页数据一次性替换完成: 普通数据=${newDataList.size}, 可用广告=${pendingAds.size}"
            )

            // 延迟触发广告插入,确保列表稳定
            lifecycleScope.launch {
                delay(300) // 延迟300ms,让列表先稳定
                if (isAdded && view != null && pendingAds.isNotEmpty()) {
                    Log.d("HomeFeedVideoFragment", "🔥 列表稳定后开始插入广告")
                    insertAdsByConfig()
                }
            }

            // 如果需要更多广告,继续加载
            lifecycleScope.launch {
                delay(500)
                if (isAdded && view != null && needsMoreAdForCurrentData()) {
                    Log.d("HomeFeedVideoFragment", "🔥 继续加载更多广告")
                    loadFeedAd()
                }
            }

        } catch (e: Exception) {
            Log.e("HomeFeedVideoFragment", "❌ 准备并替换数据异常", e)
            // 降级方案
            dataSource.clear()
            dataSource.addAll(newDataList)
            normalItemCount = newDataList.size
            insertedAdPositions.clear()
            adapter?.notifyDataSetChanged()
        }
    }


    /**
     * 处理加载完成的广告列表
     */
    private fun processLoadedAds(ads: List<TTFeedAd>) {
        try {
            // Returns when the fragment has no context, since express rendering needs one for
            // screen density.
            val activity = context ?: return
            var processedCount = 0
            var templateCount = 0
            var normalCount = 0

            ads.forEach { ad ->
                try {
                    val mediationManager = ad.mediationManager
                    Log.d(
                        "HomeFeedVideoFragment",
                        "处理广告: mediationManager=$mediationManager, isExpress=${mediationManager?.isExpress}"
                    )

                    // Express ads get a render listener and reach the queue only in
                    // onRenderSuccess. Non-express ads are queued immediately.
                    if (mediationManager != null && mediationManager.isExpress) {
                        // 模板广告
                        templateCount++
                        Log.d("HomeFeedVideoFragment", "处理模板广告,开始渲染")
                        setupExpressAdRender(ad, activity)
                        processedCount++

                        // 直接调用 ad.render()
                        ad.render()
                    } else {
                        // 普通广告
                        normalCount++
                        Log.d("HomeFeedVideoFragment", "处理普通广告,直接加入队列")
                        pendingAds.offer(ad)
                        processedCount++
                    }
                } catch (e: Exception) {
                    Log.e("HomeFeedVideoFragment", "处理单个广告异常", e)
                }
            }

            Log.d(
                "HomeFeedVideoFragment",
                "✓ 已处理 $processedCount 个广告 (模板:$templateCount, 普通:$normalCount)"
            )
            Log.d("HomeFeedVideoFragment", "✓ 当前待插入队列: ${pendingAds.size}")

            // 如果有普通广告,立即尝试插入
            if (normalCount > 0) {
                Log.d("HomeFeedVideoFragment", "🔥 有 $normalCount 个普通广告,立即尝试插入")
                lifecycleScope.launch {
                    if (isAdded && view != null) {
                        insertAdsByConfig()
                    } else {
                        Log.w(
                            "HomeFeedVideoFragment",
                            "❌ 无法插入: isAdded=$isAdded, view=$view"
                        )
                    }
                }
            } else {
                Log.d("HomeFeedVideoFragment", "等待 $templateCount 个模板广告渲染完成...")
            }

            // 额外保险:3秒后如果还有未插入的广告,强制尝试插入
            lifecycleScope.launch {
                delay(3000)
                if (isAdded && view != null && pendingAds.isNotEmpty()) {
                    val currentAdCount = dataSource.count { it is TTFeedAd }
                    Log.d(
                        "HomeFeedVideoFragment",
                        "🔥 3秒后保险检查: 待插入=${pendingAds.size}, 已插入广告数=$currentAdCount"
                    )

                    // 如果长时间没有插入,强制尝试
                    if (currentAdCount == 0 && pendingAds.isNotEmpty()) {
                        Log.w(
                            "HomeFeedVideoFragment",
                            "⚠️ 检测到广告未插入，强制尝试插入"
                        )
                        insertAdsByConfig()
                    }
                }
            }
        } catch (e: Exception) {
            Log.e("HomeFeedVideoFragment", "处理广告列表异常", e)
        }
    }

    /**
     * 移除加载更多的骨架图
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun removeLoadMoreSkeletons() {
        // Assumes all skeletons sit at the tail. Example: 42 entries with 2 skeletons removes the
        // range from 40 with a count of 2. On any exception it falls back to a full refresh.
        try {
            val skeletonCount = dataSource.count { it is String && it == "skeleton" }
            if (skeletonCount <= 0) return

            val startPos = dataSource.size - skeletonCount
            if (startPos < 0) return

            // 直接从 dataSource 中移除骨架图
            dataSource.removeAll { it is String && it == "skeleton" }

            // 通知 RecyclerView 已移除项目
            adapter?.notifyItemRangeRemoved(startPos, skeletonCount)
        } catch (e: Exception) {
            Log.e("HomeFeedVideoFragment", "移除骨架图失败: ${e.message}")
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * 重置数据源,清理所有广告
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun resetDataSource() {
        // Destroys only ads already in the list, leaving queued ads untouched. It clears items and
        // slot records together so no stale positions remain.
        try {
            val adsToDestroy = dataSource.filterIsInstance<TTFeedAd>()
            adsToDestroy.forEach { ad ->
                try {
                    ad.destroy()
                } catch (e: Exception) {
                    Log.e("HomeFeedVideoFragment", "销毁广告异常", e)
                }
            }

            // 一次性清理所有数据
            dataSource.clear()
            normalItemCount = 0
            insertedAdPositions.clear()
            adapter?.notifyDataSetChanged()
        } catch (e: Exception) {
            Log.e("HomeFeedVideoFragment", "重置数据源异常", e)
        }

    }

    /**
     * 加载更多页数据
     */
    @SuppressLint("NotifyDataSetChanged")
    fun loadMorePageData() {
        // Sets hasMoreData to false before the request so repeated scroll callbacks cannot start
        // another page. The response sets it again. Two skeleton cards go at the tail, one per
        // column, and the page number is raised before the request.
        if (isLoadingPage || !hasMoreData) return

        // 添加骨架图
        try {
            hasMoreData = false
            val preSkeletonStart = dataSource.size
            dataSource.add("skeleton")
            dataSource.add("skeleton")

            // 通知 RecyclerView 新增了两个项 (从 preSkeletonStart 起)
            if (preSkeletonStart >= 0) {
                adapter?.notifyItemRangeInserted(preSkeletonStart, 2)
            }
        } catch (e: Exception) {
            Log.e("HomeFeedVideoFragment", "添加骨架图失败: ${e.message}")
        }

        // 增加页码
        currentPage++
        loadPageData(currentPage)
    }

    /**
     * 加载指定页数据
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun loadPageData(page: Int) {
        // Returns if a page is already loading. Page 1 also cancels any ad insertion in progress,
        // resets paging state, and shows 6 skeleton items over the list.
        if (isLoadingPage) {
            return
        }

        // 取消之前的加载任务
        pageLoadJob?.cancel()

        isLoadingPage = true
        if (page == 1) {
            insertAdsJob?.cancel()
            currentPage = 1
            hasMoreData = true

            binding.refreshLayout?.setNoMoreData(false)
            //显示首页骨架图
            adapter?.let {
                SkeletonManager.show(
                    binding.waterfallRecyclerview,
                    it, R.layout._skeleton_item_home_feed, 6
                )
            }
        }

        pageLoadJob = lifecycleScope.launch {
            // Page and size are sent as strings, and each emission is handled with the first-page
            // flag fixed at launch.
            homeViewModel.feedList(page.toString(), requestPageSize.toString())
                .collect { result ->
                    handleFeedListResult(result, page == 1)
                }
        }
    }

    /**
     * Pull-to-refresh refetches the ad config and page 1, or simply closes the header while a page
     * is loading. When load-more cannot request, it still tops up ads and closes the footer to
     * match hasMoreData.
     */
    private fun setupRefreshLayout() {
        binding.refreshLayout?.apply {
            setEnableScrollContentWhenRefreshed(true)
            setEnableLoadMore(true)
            setEnableHeaderTranslationContent(false)

            // 下拉刷新监听
            setOnRefreshListener { layout ->
                if (!isLoadingPage) {
                    fetchAdConfig()
                    loadPageData(1)
                } else {
                    layout.finishRefresh()
                }
            }
            // 上拉加载更多监听
            setOnLoadMoreListener { layout ->
                if (!isLoadingPage && hasMoreData) {
                    loadMorePageData()
                } else {
                    ensureAdsForCurrentData()
                    if (!hasMoreData) {
                        layout.finishLoadMoreWithNoMoreData()
                        layout.setEnableFooterFollowWhenNoMoreData(true)
                    } else {
                        layout.finishLoadMore()
                    }
                }
            }
        }
    }

    /**
     * 根据当前数据源中的广告位置同步已插入位置记录
     */
    fun syncInsertedAdsWithConfig() {
        // Rebuilds the slot record from the list. Each ad records the index of the normal entry
        // before it, if that index appears in adOffsets as-is, without the per-page shift.
        // Example: [A, B, ad, C] with offsets [1] records 1. Ads before the first normal entry are
        // ignored.
        insertedAdPositions.clear()
        if (adOffsets.isNotEmpty() && dataSource.isNotEmpty()) {
            var normalIndex = -1
            for (item in dataSource) {
                if (item is TTFeedAd) {
                    if (normalIndex >= 0 && adOffsets.contains(normalIndex)) {
                        insertedAdPositions.add(normalIndex)
                    }
                    continue
                }
                normalIndex++
            }
        }
    }

    /**
     * Returns true when any planned slot is unfilled, regardless of how many ads are queued.
     */
    private fun needsMoreAdForCurrentData(): Boolean {
        if (adOffsets.isEmpty()) {
            Log.d("HomeFeedVideoFragment", "广告配置为空")
            return false
        }

        // 统计普通内容数量
        val normalContentCount = dataSource.count { it !is TTFeedAd }

        val allAdPositions = generateAllAdPositions(normalContentCount)

        // 检查是否还有未满足的广告位置
        val hasUnfilledPosition = allAdPositions.any { pos ->
            pos < normalContentCount && !insertedAdPositions.contains(pos)
        }

        Log.d(
            "HomeFeedVideoFragment",
            "检查是否需要更多广告: 普通内容=$normalContentCount, 需要=$hasUnfilledPosition, 应有位置=$allAdPositions, 已插入位置=$insertedAdPositions"
        )

        return hasUnfilledPosition
    }

    /**
     * The ViewModel is scoped to this fragment. The RecyclerView is built before loadPageData(1)
     * because that call uses the adapter to show skeletons.
     */
    override fun initData() {
        homeViewModel = ViewModelProvider(this)[HomeViewModel::class.java]
        homeViewModel.init(requireContext())

        initRecyclerView()

        // 加载第一页数据
        loadPageData(1)

        // 异步拉取广告配置
        if (!InputUtils.isVip()) {
            fetchAdConfig()
        } else {
            Log.d("HomeFeedVideoFragment", "VIP用户，跳过广告配置加载")
        }
    }

    /**
     * Attaches the render listener and starts rendering. Only onRenderSuccess queues the ad, so an
     * ad whose render fails never reaches the list.
     */
    private fun setupExpressAdRender(ad: TTFeedAd, activity: Context) {
        try {
            Log.d("HomeFeedVideoFragment", "设置模板广告渲染监听器")

            val screenDensity = activity.resources.displayMetrics.density

            ad.setExpressRenderListener(object : MediationExpressRenderListener {
                override fun onAdClick() {
                    Log.d("HomeFeedVideoFragment", "广告点击")
                }

                override fun onAdShow() {
                    Log.d("HomeFeedVideoFragment", "广告展示")
                }

                override fun onRenderFail(view: View?, msg: String?, code: Int) {
                    Log.e("HomeFeedVideoFragment", "❌ 模板渲染失败: code=$code, msg=$msg")
                }

                override fun onRenderSuccess(
                    view: View?,
                    width: Float,
                    height: Float,
                    isExpress: Boolean
                ) {
                    try {
                        Log.d(
                            "HomeFeedVideoFragment",
                            "✓ 模板渲染成功: view=$view, width=$width, height=$height"
                        )

                        if (!isAdded) {
                            Log.w(
                                "HomeFeedVideoFragment",
                                "❌ Fragment已销毁(isAdded=false),放弃处理"
                            )
                            return
                        }

                        val adView = view
                        if (adView == null) {
                            Log.e("HomeFeedVideoFragment", "❌ 渲染成功但view为null!")
                            return
                        }

                        // 设置尺寸
                        val targetHeight = height.toInt().coerceIn(
                            (300 * screenDensity).toInt(),
                            (350 * screenDensity).toInt()
                        )

                        val layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            targetHeight
                        )
                        adView.layoutParams = layoutParams

                        // 加入队列
                        if (ad !in pendingAds && ad !in dataSource) pendingAds.offer(ad)

                        Log.d(
                            "HomeFeedVideoFragment",
                            "✓ 渲染成功的广告已加入队列, 当前队列大小: ${pendingAds.size}"
                        )

                        // 延迟插入,确保所有渲染回调都完成
                        lifecycleScope.launch {
                            delay(500) // 延迟500ms
                            if (pendingAds.isNotEmpty()) {
                                Log.d(
                                    "HomeFeedVideoFragment",
                                    "🔥 开始插入渲染成功的广告,待插入数量: ${pendingAds.size}"
                                )
                                insertAdsByConfig()
                            }
                        }
                    } catch (e: Exception) {
                        Log.e(
                            "HomeFeedVideoFragment",
                            "❌ 渲染成功回调处理异常",
                            e
                        )
                    }
                }
            })

            Log.d("HomeFeedVideoFragment", "开始调用 ad.render()")
            ad.render()
        } catch (e: Exception) {
            Log.e("HomeFeedVideoFragment", "❌ 设置广告渲染监听器异常", e)
        }
    }

    override fun onDestroyView() {
        // Unregisters first, pairing with the registration in initBinding, so a later inflation
        // can register again without a duplicate-subscriber error.
        EventBus.getDefault().unregister(this)
        SkeletonManager.hide(binding.waterfallRecyclerview)
        super.onDestroyView()

        try {
            pageLoadJob?.cancel()
            adConfigJob?.cancel()
            insertAdsJob?.cancel()

            // Destroys every ad both in the list and in the queue, then drops the adapter and
            // listener so the next view starts from a fresh initRecyclerView and initAdListener.
            dataSource.filterIsInstance<TTFeedAd>().forEach { ad ->
                try {
                    ad.destroy()
                } catch (e: Exception) {
                    Log.e("HomeFeedVideoFragment", "销毁数据源广告异常", e)
                }

            }

            pendingAds.forEach { ad ->
                try {
                    ad.destroy()
                } catch (e: Exception) {

                    Log.e("HomeFeedVideoFragment", "销毁待插入广告异常", e)
                }

            }
            pendingAds.clear()

            // 清理引用
            dataSource.clear()
            adapter = null
            feedAdListener = null

            isLoadingAds = false
            isInsertingAds = false
            insertedAdPositions.clear()
            // Cleared offsets keep ad paths inactive until the config is fetched again.
            adOffsets.clear()
        } catch (e: Exception) {

            Log.e("HomeFeedVideoFragment", "销毁视图异常", e)
        }

    }

    /**
     * Both handlers share a name, and EventBus picks one by parameter type, delivering on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNewsCommentEvent(event: NewsCommentEvent) {
        adapter?.updateLikeByExternalId(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNewsCommentEvent(event: VideoCommentEvent) {
        adapter?.updateLikeByVid(event)
    }

    override fun onPause() {
        super.onPause()
        // Reports leaving the page with the timestamp stored by the last onResume.
        AnalyticsTracker.trackHomeRecommendPageLeave(requireContext(), resumeTimestamp)
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so ads already on screen disappear once the user is VIP.
        if (InputUtils.isVip()) {
            clearAllAdsForVip()
        }
        resumeTimestamp = System.currentTimeMillis()
        AnalyticsTracker.trackHomeRecommendPageShow(requireContext())
    }

    override fun initBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentHometvBinding {
        // Registers once per view inflation, matched by the unregister in onDestroyView.
        EventBus.getDefault().register(this)
        // Using standard ViewBinding inflation
        return FragmentHometvBinding.inflate(inflater, container, false)
    }
}
