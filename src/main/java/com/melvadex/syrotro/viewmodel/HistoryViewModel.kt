/*
 * Holds history for the UI from two sources: a local store reached through the constructor's
 * repository, and a server reached through repository. Local lists are exposed as LiveData and
 * StateFlow. The recent lists are kept current by collectors started at construction, while the
 * paged list grows only when loadFirstPage and then loadMoreHistory are called. Server history is
 * split into three per-type StateFlows, each paired with its own mutable ApiPaginationState, and
 * load-more asks for page currentPage + 1, so page 1 must come from loadApiHistoryFirstPage first.
 * Server write and delete calls return cold flows that emit Loading and then the repository's
 * result, except a sync of an empty list.
 */
package com.melvadex.syrotro.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.melvadex.syrotro.activity.history.HistoryRepository
import com.melvadex.syrotro.base.BaseViewModel
import com.melvadex.syrotro.data.DeleteHistoryRequest
import com.melvadex.syrotro.data.HistoryData
import com.melvadex.syrotro.data.HistoryListData
import com.melvadex.syrotro.network.NetworkResult
import com.melvadex.syrotro.room.HistoryItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import android.net.Uri
import android.util.Log
import com.google.gson.Gson
import com.melvadex.syrotro.data.UnifiedHistoryItem
import java.text.SimpleDateFormat
import java.util.Locale
import com.syrotro.utils.PrefKeys
import com.tencent.mmkv.MMKV
import com.melvadex.syrotro.viewmodel.addDramaHistoryToApi as sendDramaHistoryToApi
import com.melvadex.syrotro.viewmodel.addVideoHistoryToApi as sendVideoHistoryToApi
import com.melvadex.syrotro.viewmodel.addWebHistoryToApi as sendWebHistoryToApi
import com.melvadex.syrotro.viewmodel.loadApiHistoryFirstPage as fetchApiHistoryFirstPage

/**
 * 历史记录ViewModel
 * 支持分页加载、本地和API同步功能
 */
class HistoryViewModel(private val historyrepository: HistoryRepository) : BaseViewModel() {

    // 全部历史记录 LiveData
    val allHistory: LiveData<List<HistoryItem>> = historyrepository.getAllHistory().asLiveData()

    // ==================== 本地历史记录分页逻辑 ====================

    // 分页相关状态
    private val _pagedHistory = MutableStateFlow<List<HistoryItem>>(emptyList())
    /**
     * Read-only view of the local paged list; each load assigns a new list instead of mutating the
     * old one, so collectors see every change.
     */
    val pagedHistory: StateFlow<List<HistoryItem>> = _pagedHistory

    /**
     * The offset of the next local page is currentPage * pageSize, so after the first page
     * (currentPage 1) the next offset is 24.
     */
    private var currentPage = 1
    private val pageSize = 24  // 每页加载24条记录
    /**
     * isLoadingMore and hasMorePages gate loadMoreHistory; totalCount is read only in
     * loadFirstPage and caps hasMorePages.
     */
    private var isLoadingMore = false
    private var hasMorePages = true
    private var totalCount = 0

    // 独立的最近历史记录状态
    internal val _recent5History = MutableStateFlow<List<HistoryItem>>(emptyList())
    val recent5History: StateFlow<List<HistoryItem>> = _recent5History

    internal val _recent12History = MutableStateFlow<List<HistoryItem>>(emptyList())
    val recent12History: StateFlow<List<HistoryItem>> = _recent12History

    // ==================== API历史记录分页逻辑 ====================

    // API历史记录的数据状态
    private val _apiWebHistory = MutableStateFlow<List<HistoryData>>(emptyList())
    /**
     * There is one StateFlow per BizType; getTypeFlow picks the flow for a type, and load-more
     * appends server records to it.
     */
    val apiWebHistory: StateFlow<List<HistoryData>> = _apiWebHistory

    private val _apiVideoHistory = MutableStateFlow<List<HistoryData>>(emptyList())
    val apiVideoHistory: StateFlow<List<HistoryData>> = _apiVideoHistory

    private val _apiDramaHistory = MutableStateFlow<List<HistoryData>>(emptyList())
    val apiDramaHistory: StateFlow<List<HistoryData>> = _apiDramaHistory

    // API历史记录的分页状态管理
    private val paginationStates = mapOf<BizType, ApiPaginationState>(
        BizType.WEB to ApiPaginationState(),
        BizType.VIDEO to ApiPaginationState(),
        BizType.DRAMA to ApiPaginationState()
    )

    /**
     * Page size for every server history request, and also the threshold that marks a short page
     * as the last one.
     */
    internal val defaultPageSize = 24

    init {
        // 持续收集最近的历史记录
        viewModelScope.launch {
            // Replaces the value with every list getRecentHistory(6) emits, for as long as
            // viewModelScope lives.
            historyrepository.getRecentHistory(6).collect { _recent5History.value = it }
        }
        viewModelScope.launch {
            historyrepository.getRecentHistory(12).collect { _recent12History.value = it }
        }
    }
    // ==================== 数据结构 ====================

    /**
     * API分页状态数据类
     */
    data class ApiPaginationState(
        var currentPage: Int = 1,
        var isLoadingMore: Boolean = false,
        var hasMoreData: Boolean = true,
        var totalCount: Int = 0
    )

    /**
     * 业务类型枚举
     */
    enum class BizType(val value: String) {
        /**
         * value is the code sent as bizType to historyPageQuery; the sync payload's bizType 0
         * matches WEB.
         */
        WEB("0"), VIDEO("1"), DRAMA("2")
    }
    // ==================== 私有辅助方法 ====================

    /**
     * 获取指定业务类型的Flow
     */
    private fun getTypeFlow(bizType: BizType): MutableStateFlow<List<HistoryData>> {
        // The when is exhaustive over the enum, so adding a BizType without a flow fails to
        // compile here.
        return when (bizType) {
            BizType.WEB -> _apiWebHistory
            BizType.VIDEO -> _apiVideoHistory
            BizType.DRAMA -> _apiDramaHistory
        }
    }

    /**
     * 获取指定业务类型的分页状态
     */
    private fun getPaginationState(bizType: BizType): ApiPaginationState {
        // paginationStates is built with an entry for all three enum values, so the non-null
        // assertion only throws if a BizType is added without an entry.
        return paginationStates[bizType]!!
    }

    /**
     * 检查指定业务类型是否可以加载更多数据
     */
    private fun canLoadMore(bizType: BizType): Boolean {
        val state = getPaginationState(bizType)
        // Returns false while a request for that type is in flight, as well as after the last
        // page.
        return state.hasMoreData && !state.isLoadingMore
    }

    /**
     * 获取指定业务类型的总数量
     */
    private fun getTypeCount(bizType: BizType): Int {
        // This class never assigns totalCount, so it stays 0 unless the first-page helper sets it
        // on the shared state object.
        return getPaginationState(bizType).totalCount
    }

    // LiveData for search results
    private val searchQuery = MutableLiveData("")
    /**
     * switchMap drops the previous source whenever the query changes; the initial empty query and
     * any blank query show all history.
     */
    val searchResults: LiveData<List<HistoryItem>> = searchQuery.switchMap { query ->
        if (query.isBlank()) {
            historyrepository.getAllHistory().asLiveData()
        } else {
            historyrepository.searchHistory(query).asLiveData()
        }
    }

    /**
     * 添加历史记录
     */
    fun addHistory(title: String, url: String, faviconUrl: String? = null) {
        viewModelScope.launch {
            // The insert is launched and not awaited, so callers cannot tell when it has finished.
            historyrepository.addHistory(title, url, faviconUrl)
        }
    }

    /**
     * 删除历史记录
     */
    fun deleteHistory(item: HistoryItem) {
        viewModelScope.launch {
            historyrepository.deleteHistory(item)
        }
    }

    /**
     * 清除所有历史记录
     */
    fun clearAllHistory() {
        viewModelScope.launch {
            historyrepository.clearAllHistory()
        }
    }

    /**
     * 挂起方式清除所有历史记录
     */
    suspend fun clearAllHistorySuspend() {
        // Suspends until the repository finishes, unlike clearAllHistory, which returns at once.
        historyrepository.clearAllHistory()
    }

    /**
     * 搜索历史记录
     */
    fun search(query: String) {
        // Sets LiveData.value directly, so it must be called on the main thread; searchResults
        // then switches its source.
        searchQuery.value = query
    }

    /**
     * 通过回调获取搜索历史记录
     */
    fun searchHistory(query: String, limit: Int, offset: Int, callback: (List<HistoryItem>) -> Unit) {
        viewModelScope.launch {
            val result = historyrepository.searchHistoryPaged(query, limit, offset)
            // The callback runs on viewModelScope's main dispatcher and is never called if the
            // scope is cancelled first.
            callback(result)
        }
    }

    /**
     * 添加漫剧历史记录到API（独立方法）
     */
    fun addDramaHistoryToApi(
        shortplayId: Int,
        title: String,
        coverImage: String?,
        total: Int,
        lastIndex: Int,
        progressPercent: Double = 0.0,
        type: String? = null,
        categoryName: String? = null
    ) {
        viewModelScope.launch {
            // The aliased top-level function is needed because a plain call to
            // addDramaHistoryToApi here would resolve to this member; title moves to the last
            // argument.
            sendDramaHistoryToApi(
                shortplayId,
                coverImage,
                total,
                lastIndex,
                progressPercent,
                type,
                categoryName,
                title
            )
        }
    }

    /**
     * 添加视频历史记录到API（独立方法）
     */
    fun addVideoHistoryToApi(
        vid: String,
        title: String,
        coverUrl: String?,
        authorName: String?,
        duration: Long,
        playProgress: Long
    ) {
        viewModelScope.launch {
            // Same aliasing as above, with title again passed last.
            sendVideoHistoryToApi(
                vid,
                coverUrl,
                authorName,
                duration,
                playProgress,
                title
            )
        }
    }

    /**
     * 添加网页历史记录到API（独立方法）
     */
    fun addWebHistoryToApi(
        title: String,
        url: String,
        faviconUrl: String? = null
    ) {
        viewModelScope.launch {
            // Same aliasing; url comes first and title last.
            sendWebHistoryToApi(
                url,
                faviconUrl,
                title
            )
        }
    }

    /**
     * 清除指定时间之前的历史记录
     */
    fun clearOldHistory(days: Int) {
        viewModelScope.launch {
            historyrepository.clearOldHistory(days)
        }
    }

    // ==================== 分页相关方法 ====================

    /**
     * 加载第一页历史记录
     */
    fun loadFirstPage() {
        // State is reset before the count and first page are read, so a reload starts from offset
        // 0 even after earlier load-more calls.
        viewModelScope.launch {
            currentPage = 1
            hasMorePages = true
            isLoadingMore = false

            // 获取历史记录总数
            totalCount = historyrepository.getHistoryCount()

            // 加载第一页数据
            val firstPageData = historyrepository.getHistoryPaged(pageSize, 0)
            // Example with totalCount 50: the first 24 rows give 24 >= 24 and 24 < 50, so more
            // pages remain.
            _pagedHistory.value = firstPageData

            // 检查是否还有更多数据
            hasMorePages = firstPageData.size >= pageSize && _pagedHistory.value.size < totalCount
        }
    }

    /**
     * 加载更多历史记录（用于分页加载）
     */
    fun loadMoreHistory(onComplete: (Boolean) -> Unit) {
        // This check runs synchronously, so a refused call reports false before any coroutine
        // starts.
        if (isLoadingMore || !hasMorePages) {
            onComplete(false)
            return
        }

        viewModelScope.launch {
            isLoadingMore = true

            try {
                // With currentPage 1 the offset is 24; after a 24-row page, currentPage becomes 2
                // and the next offset is 48. With totalCount 50 that load returns 2 rows, 2 >= 24
                // fails, and paging stops.
                val offset = currentPage * pageSize
                val newData = historyrepository.getHistoryPaged(pageSize, offset)

                if (newData.isNotEmpty()) {
                    val currentList = _pagedHistory.value
                    _pagedHistory.value = currentList + newData
                    currentPage++

                    // 检查是否还有更多数据
                    hasMorePages = newData.size >= pageSize && _pagedHistory.value.size < totalCount

                    onComplete(true)
                } else {
                    // An empty page ends paging; only loadFirstPage or resetPagination turns it
                    // back on.
                    hasMorePages = false
                    onComplete(false)
                }
            } catch (e: Exception) {
                // Any exception also ends paging, so no automatic retry follows.
                hasMorePages = false
                onComplete(false)
            } finally {
                // Runs after onComplete, so hasMore() called from inside the callback still
                // returns false.
                isLoadingMore = false
            }
        }
    }




    /**
     * 检查是否还有更多数据可以加载
     */
    fun hasMore(): Boolean {
        // Returns false during an in-flight load even if pages remain.
        return hasMorePages && !isLoadingMore
    }

    /**
     * 重置分页状态
     */
    fun resetPagination() {
        currentPage = 1
        hasMorePages = true
        isLoadingMore = false
        // Clears the list but keeps totalCount, which only loadFirstPage refreshes.
        _pagedHistory.value = emptyList()
    }

    /**
     * 获取历史记录总数
     */
    suspend fun getHistoryCount(): Int {
        // Reads straight from the repository, independent of the cached totalCount.
        return historyrepository.getHistoryCount()
    }

    // ==================== API历史记录分页相关方法 ====================

    /**
     * 加载指定业务类型的API历史记录第一页数据（统一方法）
     */
    fun loadApiHistoryFirstPage(bizType: BizType) {
        // The state object and flow are passed as references, so what the helper writes to them is
        // what loadMoreApiHistory and the typed getters read.
        val state = getPaginationState(bizType)
        val targetFlow = getTypeFlow(bizType)
        
        viewModelScope.launch {
            fetchApiHistoryFirstPage(
                state = state,
                bizType = bizType,
                historyFlow = targetFlow
            )
        }
    }

    /**
     * 加载指定业务类型的API历史记录更多数据（统一方法）
     * Runs asynchronously; onComplete is called exactly once with whether more pages remain, and
     * gets false on an empty page, an error or any other result.
     */
    fun loadMoreApiHistory(
        bizType: BizType,
        onComplete: (Boolean) -> Unit
    ) {
        val paginationState = getPaginationState(bizType)
        val historyFlow = getTypeFlow(bizType)
        
        if (paginationState.isLoadingMore || !paginationState.hasMoreData) {
            onComplete(false)
            return
        }

        // Set before launch, so a second call made before the coroutine runs is refused by the
        // check above.
        paginationState.isLoadingMore = true
        viewModelScope.launch {
            // currentPage counts pages already loaded, so after the first page it is 1 and this
            // requests page 2.
            val nextPage = paginationState.currentPage + 1
            val pageSize = defaultPageSize
            val bizTypeCode = bizType.value
            // Calls the repository directly, not the historyPageQuery flow below, so no Loading
            // value is emitted.
            val result = repository.historyPageQuery(null, bizTypeCode, nextPage, pageSize)
            when (result) {
                is NetworkResult.Success -> {
                    val data = result.data
                    if (data != null && data.records.isNotEmpty()) {
                        // Copies and appends, then assigns a new list so the StateFlow emits.
                        val updatedList = historyFlow.value.toMutableList().apply {
                            addAll(data.records)
                        }
                        historyFlow.value = updatedList
                        paginationState.currentPage = nextPage
                        // Example with totalCount 30: after page 1 holds 24, page 2 returns 6, 6
                        // >= 24 fails, and hasMoreData becomes false.
                        paginationState.hasMoreData = data.records.size >= defaultPageSize && updatedList.size < paginationState.totalCount
                        Log.d("HistoryViewModel", "加载更多${bizType.name}历史: 第${nextPage}页, 新增${data.records.size}条")
                        onComplete(paginationState.hasMoreData)
                    } else {
                        paginationState.hasMoreData = false
                        onComplete(false)
                    }
                }
                is NetworkResult.Error -> {
                    Log.e("HistoryViewModel", "加载更多${bizType.name}历史失败: ${result.exception.message}")
                    paginationState.hasMoreData = false
                    onComplete(false)
                }
                else -> {
                    // Other results, such as Loading, leave hasMoreData unchanged, so a later call
                    // can try again.
                    onComplete(false)
                }
            }
            // Cleared after onComplete, so canLoadMore still returns false inside the callback.
            paginationState.isLoadingMore = false
        }
    }

    /**
     * 重置指定业务类型的分页状态（统一方法）
     */
    fun resetApiPagination(bizType: BizType) {
        val state = getPaginationState(bizType)
        val targetFlow = getTypeFlow(bizType)
        
        // totalCount is left as it is; emptying the flow clears observers at once.
        state.currentPage = 1
        state.hasMoreData = true
        state.isLoadingMore = false
        targetFlow.value = emptyList()
    }

    // ==================== 按业务类型的便捷方法 ====================

    /**
     * 加载Web类型API历史记录第一页数据
     */
    fun loadApiWebHistoryFirstPage() = loadApiHistoryFirstPage(BizType.WEB)

    /**
     * 加载视频类型API历史记录第一页数据
     */
    fun loadApiVideoHistoryFirstPage() = loadApiHistoryFirstPage(BizType.VIDEO)

    /**
     * 加载Drama类型API历史记录第一页数据
     */
    fun loadApiDramaHistoryFirstPage() = loadApiHistoryFirstPage(BizType.DRAMA)

    /**
     * 加载Web类型API历史记录更多数据
     */
    fun loadMoreApiWebHistory(onComplete: (Boolean) -> Unit) = loadMoreApiHistory(BizType.WEB, onComplete)

    /**
     * 加载视频类型API历史记录更多数据
     */
    fun loadMoreApiVideoHistory(onComplete: (Boolean) -> Unit) = loadMoreApiHistory(BizType.VIDEO, onComplete)

    /**
     * 加载Drama类型API历史记录更多数据
     */
    fun loadMoreApiDramaHistory(onComplete: (Boolean) -> Unit) = loadMoreApiHistory(BizType.DRAMA, onComplete)

    /**
     * 重置Web类型API分页
     */
    fun resetApiWebPagination() = resetApiPagination(BizType.WEB)

    /**
     * 重置视频类型API分页
     */
    fun resetApiVideoPagination() = resetApiPagination(BizType.VIDEO)

    /**
     * 重置Drama类型API分页
     */
    fun resetApiDramaPagination() = resetApiPagination(BizType.DRAMA)

    /**
     * 检查Web类型是否有更多数据
     */
    fun hasMoreApiWebData(): Boolean = canLoadMore(BizType.WEB)

    /**
     * 检查视频类型是否有更多数据
     */
    fun hasMoreApiVideoData(): Boolean = canLoadMore(BizType.VIDEO)

    /**
     * 检查Drama类型是否有更多数据
     */
    fun hasMoreApiDramaData(): Boolean = canLoadMore(BizType.DRAMA)

    /**
     * 获取Web类型历史总数
     */
    fun getApiWebHistoryCount(): Int = getTypeCount(BizType.WEB)

    /**
     * 获取视频类型历史总数
     */
    fun getApiVideoHistoryCount(): Int = getTypeCount(BizType.VIDEO)

    /**
     * 获取Drama类型历史总数
     */
    fun getApiDramaHistoryCount(): Int = getTypeCount(BizType.DRAMA)



    // ==================== API历史记录接口方法 ====================

    /** API接口地址：同步历史记录*/
    suspend fun syncLocalHistoryToServer(localHistoryList: List<HistoryItem>): Flow<NetworkResult<*>> = flow {
        // The flow is cold, so nothing is sent until it is collected, and every collection sends
        // the request again.
        // An empty list succeeds at once with no Loading and no network call.
        if (localHistoryList.isEmpty()) {
            emit(NetworkResult.Success(null))
            return@flow
        }
        emit(NetworkResult.Loading)
        // One formatter serves every item in this call, and visit times use the device's default
        // locale.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        val historyDataList = localHistoryList.map { historyItem ->
            // Local file paths cannot be shared, so fall back to the site's default favicon
            val favicon = if (historyItem.faviconUrl.isNullOrEmpty()) {
                null
            } else if (historyItem.faviconUrl.startsWith("/") || historyItem.faviconUrl.startsWith("file:")) {
                try {
                    // The replacement is built from the page URL's scheme and host, not from the
                    // favicon path.
                    val uri = Uri.parse(historyItem.url)
                    "${uri.scheme}://${uri.host}/favicon.ico"
                } catch (e: Exception) { null }
            } else { historyItem.faviconUrl }
            // source is a JSON string holding the page URL, the favicon and the visit count.
            val urlInfo = Gson().toJson(
                UnifiedHistoryItem.WebSourceData(
                    url = historyItem.url,
                    faviconUrl = favicon,
                    visitCount = historyItem.visitCount
                )
            )
            // recordId is the page URL, so items with the same URL share an id; uid is read from
            // MMKV for each item.
            HistoryData(
                bizType = 0,
                title = historyItem.title,
                visitTime = dateFormat.format(historyItem.visitTime),
                uid = MMKV.defaultMMKV().decodeLong(PrefKeys.userIdKey()),
                source = urlInfo,
                recordId = historyItem.url
            )
        }
        Log.d("HistoryViewModel", "同步本地历史到服务器: ${historyDataList.size}条")
        // The repository's result is emitted unchanged as the flow's last value.
        emit(repository.addHistory(historyDataList))
    }

    /**
     * API接口地址：添加历史
     */
    suspend fun addHistory(list: MutableList<HistoryData>):Flow<NetworkResult<*>> = flow {
        // Cold like the sync flow: Loading comes first, then the repository's result, and each
        // collection makes the request again.
        emit(com.melvadex.syrotro.network.NetworkResult.Loading)
        emit(repository.addHistory(list))
    }

    /**
     * API接口地址：删除一个或多个历史记录列表
     */
    suspend fun deleteHistory(ids: DeleteHistoryRequest):Flow<NetworkResult<*>> = flow {
        // Overloads the local deleteHistory by parameter type; this one deletes on the server, and
        // only when the flow is collected.
        emit(com.melvadex.syrotro.network.NetworkResult.Loading)
        emit(repository.deleteHistory(ids))
    }

    /**
     * API接口地址：删除一个或多个历史记录列表
     */
    suspend fun deleteApiHistory(ids: DeleteHistoryRequest):Flow<NetworkResult<*>> = flow {
        // Sends the same request as the server deleteHistory above.
        emit(com.melvadex.syrotro.network.NetworkResult.Loading)
        emit(repository.deleteHistory(ids))
    }

    /**
     * API接口地址：删除该类型所有历史 0-Web,1-视频,2-Drama
     */
    suspend fun delTypeAllHistory(ByzType: String):Flow<NetworkResult<*>> = flow {
        // ByzType takes the same codes as BizType.value.
        emit(com.melvadex.syrotro.network.NetworkResult.Loading)
        emit(repository.delTypeAllHistory(ByzType))
    }

    /**
     * API接口地址：分页查询或标题查询
     */
    suspend fun historyPageQuery(
        title: String? = null, bizType: String, pageNum: Int, pageSize: Int
    ): Flow<NetworkResult<HistoryListData>> = flow {
        // Unlike loadMoreApiHistory, this touches neither the pagination state nor the per-type
        // flows.
        emit(com.melvadex.syrotro.network.NetworkResult.Loading)
        emit(repository.historyPageQuery(title, bizType, pageNum, pageSize))
    }
}
