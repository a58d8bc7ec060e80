/*
 * Keeps the state of an AI chat history screen: a paged list of chat sessions grouped by
 * last-active date, and the paged messages of one open session. refresh and loadMore pull session
 * pages from the repository into the private sessions list, and every change to that list rebuilds
 * historyItems through buildHistoryItems. getAllChatMessages loads the newest message page
 * anchored at the current time, and loadMoreChatMessages then prepends older pages anchored at
 * earliestTime. getAllChatMessages must run first, because it sets loadingSessionId and
 * earliestTime. Deletes, renames and likes change local state only after the repository returns
 * Success; errors show a toast.
 */
package com.melvadex.syrotro.biz.ai

import android.os.Build
import androidx.lifecycle.viewModelScope
import com.melvadex.syrotro.base.BaseViewModel
import com.melvadex.syrotro.biz.ai.data.BitmapParams
import com.melvadex.syrotro.data.AiChatData
import com.melvadex.syrotro.data.AiSessionData
import com.melvadex.syrotro.data.ai.ChatSessionListRequest
import com.melvadex.syrotro.data.ai.ChatSessionRecord
import com.melvadex.syrotro.data.ai.ConversationItem
import com.melvadex.syrotro.data.ai.GetChatSMessagesListRequest
import com.melvadex.syrotro.data.ai.ImageItem
import com.melvadex.syrotro.data.ai.UpdateChatSessionRequest
import com.melvadex.syrotro.network.NetworkResult
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import app.analytics.DebugLogger
import app.analytics.ToastHelper

class AiHistoryViewModel : BaseViewModel() {

    /**
     * 当前会话 ID 状态
     * 外部可订阅，只读
     * 表示当前正在查看的会话 ID，为 null 表示无选中会话
     */
    private val _currentSessionIdState = MutableStateFlow<String?>(null)
    /**
     * Set by onSessionClicked; reset to null when that session is deleted or when all sessions are
     * cleared.
     */
    val currentSessionId: StateFlow<String?> = _currentSessionIdState.asStateFlow()

    // 内部状态
    private val sessions = mutableListOf<SessionUiModel>()
    /**
     * One-based page index for the next loadMore request, incremented only after a successful
     * page.
     */
    private var nextPage = 1
    /**
     * Becomes false once the page just loaded is the last one; with pages = 3 it turns false right
     * after page 3 arrives.
     */
    private var hasMoreSessions = true
    /**
     * Kept so that refresh can cancel an in-flight page request before it resets the paging state.
     */
    private var sessionPageJob: Job? = null

    // 当前会话聊天消息状态
    private val _chatMessagesState = MutableStateFlow<List<AiChatData>?>(null)
    /**
     * Null means no session is loaded (initially or after resetChatMessages); an empty list means
     * the load failed or returned no page.
     */
    val chatMessages: StateFlow<List<AiChatData>?> = _chatMessagesState.asStateFlow()

    /**
     * Filled from the matching SessionUiModel when a session's messages load; rename keeps its
     * title in step.
     */
    private val _currentSessionState = MutableStateFlow<AiSessionData?>(null)
    val currentSession: StateFlow<AiSessionData?> = _currentSessionState.asStateFlow()

    // 默认历史列表
    val historyItems: MutableStateFlow<List<AiHistoryItem>> = MutableStateFlow(emptyList())
    /**
     * Also serves as loadMore's in-flight guard: it is true from the start of a page request until
     * that request ends.
     */
    val isRefreshing: MutableStateFlow<Boolean> = MutableStateFlow(false)


    // 当前聊天消息分页相关状态
    private var chatHasMore: Boolean = false
    private var earliestTime: String? = null
    /**
     * Backing store of the open session's messages, oldest first; callers only see copies
     * published through _chatMessagesState.
     */
    private val chatMessageList = mutableListOf<AiChatData>()
    /**
     * Session whose messages are loaded; loadMoreChatMessages reads it, so it does nothing before
     * getAllChatMessages has run.
     */
    private var loadingSessionId: String? = null
    private var chatMessagesJob: Job? = null
    private var loadMoreMessagesJob: Job? = null
    /**
     * Guard that stops loadMoreChatMessages from starting a second request while one is running.
     */
    private val _loadingMoreState = MutableStateFlow(false)
    val isLoadingMoreMessages: StateFlow<Boolean> = _loadingMoreState.asStateFlow()

    // 点赞/点踩操作状态变更通知
    private val _operateStatusEvents = MutableSharedFlow<Unit>()
    val operateStatusUpdated: SharedFlow<Unit> = _operateStatusEvents.asSharedFlow()

    fun hasMoreChatMessages(): Boolean = chatHasMore

    fun hasMoreData(): Boolean = hasMoreSessions

    // ==================== 初始化 ====================

    /**
     * 刷新会话列表，从第一页重新加载
     */
    fun refresh() {
        // Cancelling stops the job before it reaches its own reset of isRefreshing, so the flag is
        // cleared here; otherwise loadMore would return early.
        sessionPageJob?.cancel()
        isRefreshing.value = false
        nextPage = 1
        hasMoreSessions = true
        sessions.clear()
        loadMore()
    }

    /**
     * 加载下一页
     */
    fun loadMore() {
        // Returns early after the last page or while a request is running, so one page is never
        // requested twice at once.
        if (!hasMoreSessions || isRefreshing.value) return

        sessionPageJob = viewModelScope.launch {
            isRefreshing.value = true

            val request = ChatSessionListRequest(pageNum = nextPage)
            val result = repository.getChatSessionList(request)

            when (result) {
                is NetworkResult.Success -> {
                    val pageData = result.data

                    val uiList = pageData.records.map { it.toUiModel() }
                    sessions.addAll(uiList)
                    // Compared before the increment: with nextPage = 2 and pages = 2 this is
                    // false, and nextPage then becomes 3.
                    hasMoreSessions = nextPage < pageData.pages
                    nextPage++

                    historyItems.value = buildHistoryItems(sessions)
                }

                is NetworkResult.Error -> {
                    // On error, nextPage and hasMoreSessions stay unchanged, so the next loadMore
                    // retries the same page.
                    ToastHelper.show(result.exception.message)
                }

                is NetworkResult.Loading -> {
                    // 不处理
                }
            }

            // Reached after every result branch, which releases the guard for the next loadMore.
            isRefreshing.value = false
        }
    }

    // ==================== 点击事件处理 ====================

    /**
     * 处理会话点击事件，更新当前会话 ID
     */
    fun onSessionClicked(sessionId: String) {
        _currentSessionIdState.value = sessionId
    }

    // ==================== 会话操作（API回调成功后更新状态） ====================

    /**
     * 删除对话
     */
    fun deleteSession(sessionId: String) {
        viewModelScope.launch {
            val result = repository.deleteChatSession(sessionId)
            when (result) {
                is NetworkResult.Success -> {
                    // Local removal happens only after the server confirms the delete.
                    sessions.removeAll { it.sessionId == sessionId }
                    historyItems.value = buildHistoryItems(sessions)

                    // 如果删除的是当前会话，清空当前会话ID
                    if (_currentSessionIdState.value == sessionId) {
                        _currentSessionIdState.value = null
                    }
                }

                is NetworkResult.Error -> {
                    ToastHelper.show(result.exception.message)
                }

                is NetworkResult.Loading -> {
                }
            }
        }
    }

    /**
     * 重命名对话
     */
    fun renameSession(sessionId: String, title: String) {
        viewModelScope.launch {
            val request = UpdateChatSessionRequest(sessionId = sessionId, title = title)
            val result = repository.updateChatSession(request)
            when (result) {
                is NetworkResult.Success -> {
                    val index = sessions.indexOfFirst { it.sessionId == sessionId }
                    // If the session is not among the loaded pages, nothing changes locally, not
                    // even currentSession.
                    if (index >= 0) {
                        sessions[index] = sessions[index].copy(title = title)
                        historyItems.value = buildHistoryItems(sessions)
                        
                        // 如果重命名的是当前会话，也更新当前会话信息
                        if (_currentSessionIdState.value == sessionId) {
                            val currentSessionContent = _currentSessionState.value
                            if (currentSessionContent != null) {
                                val updatedContent = currentSessionContent.copy(title = title)
                                _currentSessionState.value = updatedContent
                            }
                        }
                    }
                }

                is NetworkResult.Error -> {
                    ToastHelper.show(result.exception.message)
                }

                is NetworkResult.Loading -> {
                }
            }
        }
    }

    /**
     * 点赞/点踩
     */
    fun conversationsLike(messageId: String, operate: Int, onResult: ((Boolean) -> Unit)? = null) {
        viewModelScope.launch {
            val result = repository.conversationsLike(messageId = messageId, operate = operate)
            when (result) {
                is NetworkResult.Success -> {
                    // operateStatus is mutated in place on the cached item, then a copy of the
                    // list is published; if the message is not cached, only the copy is
                    // republished.
                    chatMessageList.firstOrNull { it.messageId == messageId }?.operateStatus = operate
                    _chatMessagesState.value = chatMessageList.toList()
                    onResult?.invoke(true)
                }

                is NetworkResult.Error -> {
                    // Falls back to a fixed message when the exception has none; the callback then
                    // receives false.
                    ToastHelper.show(result.exception.message ?: "操作失败")
                    onResult?.invoke(false)
                }

                is NetworkResult.Loading -> {
                }
            }
        }
    }

    /**
     * 获取多条消息的点踩/点赞状态
     */
    private fun fetchOperateStatus(chatDataList: List<AiChatData>) {
        // Queries only rows of itemType 6, which toChatData gives to assistant video rows, and
        // only those with a non-blank id; with none, no request is made.
        val messageIds = chatDataList
            .filter { it.itemType == 6 }
            .mapNotNull { it.messageId }
            .filter { it.isNotBlank() }
        if (messageIds.isEmpty()) return

        viewModelScope.launch {
            val result = repository.getMessageOperateStatus(messageIds)
            when (result) {
                is NetworkResult.Success -> {
                    val data = result.data
                    if (data != null) {
                        data.forEach { item ->
                            chatMessageList.firstOrNull { it.messageId == item.messageId }?.operateStatus = item.operate?.toIntOrNull() ?: 0
                        }
                        _chatMessagesState.value = chatMessageList.toList()
                        // Emitted after the list is published, so listeners that read chatMessages
                        // see the new statuses.
                        _operateStatusEvents.emit(Unit)
                    }
                }
                is NetworkResult.Error -> {
                    // Failure is only logged, and messages keep the statuses they had.
                    DebugLogger.errorWithTag("AiHistoryViewModel", "获取点赞状态失败: ${result.exception.message}")
                }
                is NetworkResult.Loading -> {}
            }
        }
    }

    /**
     * 删除消息
     */
    fun deleteMessage(messageId: String, onSuccess: (() -> Unit)? = null) {
        viewModelScope.launch {
            val result = repository.deletemessages(messageId)
            when (result) {
                is NetworkResult.Success -> {
                    // If the message is not cached, the success toast and onSuccess still run.
                    val index = chatMessageList.indexOfFirst { it.messageId == messageId }
                    if (index >= 0) {
                        chatMessageList.removeAt(index)
                        _chatMessagesState.value = chatMessageList.toList()
                    }
                    ToastHelper.show("已删除")
                    onSuccess?.invoke()
                }

                is NetworkResult.Error -> {
                    ToastHelper.show(result.exception.message ?: "删除失败")
                }

                is NetworkResult.Loading -> {
                }
            }
        }
    }

    // ==================== 最近会话 ====================

    /**
     * 删除所有聊天会话
     */
    fun clearAllSessions() {
        viewModelScope.launch {
            val result = repository.deleteAllChatSession()
            when (result) {
                is NetworkResult.Success -> {
                    // Clears local state only after the server confirms; currentSession and the
                    // loaded messages are left as they are.
                    sessions.clear()
                    historyItems.value = emptyList()
                    _currentSessionIdState.value = null
                }
                is NetworkResult.Error -> {
                    ToastHelper.show(result.exception.message)
                }
                is NetworkResult.Loading -> {
                }
            }
        }
    }

    /**
     * 加载所有聊天消息
     * 每次调用都会清空现有消息并重新获取第一页数据
     *
     * @param sessionId 会话 ID（必填）
     */
    fun getAllChatMessages(sessionId: String) {
        // Both message jobs are cancelled so that a page still in flight for a previous session
        // cannot write into the list cleared below; a cancelled load-more would also never clear
        // its loading flag.
        chatMessagesJob?.cancel()
        loadMoreMessagesJob?.cancel()
        _loadingMoreState.value = false
        chatMessagesJob = viewModelScope.launch {
            // 清空当前状态
            chatMessageList.clear()
            chatHasMore = false
            earliestTime = null
            loadingSessionId = sessionId

            // 使用 before + 当前时间描述第一页数据
            val nowTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())
            val request = GetChatSMessagesListRequest(sessionId = sessionId, anchorTime = nowTime, size = 10, direction = "before")
            val result = repository.getAllChatMessages(request)
            when (result) {
                is NetworkResult.Success -> {
                    // 设置当前会话信息
                    val matchedSession = sessions.firstOrNull { it.sessionId == sessionId }
                    matchedSession?.let {
                        _currentSessionState.value = toSessionData(it)
                    }
                    val pageData = result.data
                    if (pageData != null) {
                        // 更新分页状态
                        chatHasMore = pageData.hasMore
                        earliestTime = pageData.earliestTime

                        // 更新消息列表
                        val newData = pageData.conversations
                        val data = newData.map { it.toChatData() }
                        chatMessageList.addAll(data)
                        // Publishes the mapped page itself, which has the same contents as
                        // chatMessageList because the list was cleared before.
                        _chatMessagesState.value = data
                        fetchOperateStatus(data)
                    } else {
                        _chatMessagesState.value = emptyList()
                    }
                }

                is NetworkResult.Error -> {
                    // chatHasMore and earliestTime were already reset at the start of this job, so
                    // after a failure loadMoreChatMessages refuses to run.
                    _chatMessagesState.value = emptyList()
                    _currentSessionState.value = null
                    // 失败时不更新 hasMore 和 earliestTime，保持原状态
                }

                is NetworkResult.Loading -> {
                    // 不处理
                }
            }
        }
    }

    /**
     * Parses in the default time zone; text that does not match, or a null parse, yields 0L, which
     * buildHistoryItems sorts last and groups under the epoch's year and month. DateFormat.parse
     * reads from the start and ignores trailing text such as fractions or a zone suffix.
     */
    fun parseTimeToMillis(time: String): Long {
        val sdf = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
        } else {
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
        }

        return try {
            sdf.parse(time)?.time ?: 0L
        } catch (e: Exception) {
            e.printStackTrace()
            0L
        }
    }

    private class ConversationUpdatedAtComparator : Comparator<ConversationItem> {
        override fun compare(o1: ConversationItem, o2: ConversationItem): Int {
            // Plain string order with null treated as empty, so rows without updatedAt sort first;
            // the order follows time only when all stamps share one fixed-width format.
            return (o1.updatedAt ?: "").compareTo(o2.updatedAt ?: "")
        }
    }

    /**
     * 清空当前会话聊天内容（仅重置状态，不触发 API）
     */
    /**
     * Writes a finished or failed task into the cached chat list: the row whose taskId or messageId
     * is assistantMessageId becomes a row of type status with the given video fields, and the list
     * is emitted again. Nothing happens when no row matches.
     */
    fun updateMessageOnTaskComplete(
        assistantMessageId: String,
        status: Int,
        success: Boolean,
        content: String,
        videoUrl: String?,
        videoPoster: String?,
        videoStatus: String,
        videoError: String?
    ) {
        // Returns when no list has been published yet.
        val list = _chatMessagesState.value ?: return
        // The row is found by taskId or messageId, and the given status becomes its itemType.
        val index = list.indexOfFirst { it.taskId == assistantMessageId || it.messageId == assistantMessageId }
        if (index < 0) return
        val updated = list[index].copy(
            itemType = status, content = content, videoStatus = videoStatus, videoUrl = videoUrl,
            coverUrl = videoPoster, errorMessage = if (success) null else videoError
        )
        // The row is looked up again in the backing list, because the published list can be a
        // different instance, for example the page list published by getAllChatMessages.
        val backingIndex = chatMessageList.indexOfFirst { it.taskId == assistantMessageId || it.messageId == assistantMessageId }
        if (backingIndex >= 0) chatMessageList[backingIndex] = updated
        // Publishes a modified copy of the published list, so the StateFlow receives a new
        // instance.
        _chatMessagesState.value = list.toMutableList().also { it[index] = updated }
    }

    /**
     * Cancels in-flight loads first, so that no pending response refills state after the reset.
     */
    fun resetChatMessages() {
        chatMessagesJob?.cancel()
        loadMoreMessagesJob?.cancel()
        _loadingMoreState.value = false
        _chatMessagesState.value = null
        _currentSessionState.value = null
        chatHasMore = false
        earliestTime = null
        loadingSessionId = null
        chatMessageList.clear()
    }

    /**
     * 加载更多聊天消息
     * 使用 sessionId + earliestTime 获取更早的消息
     */
    fun loadMoreChatMessages() {
        // Refuses while no older page exists or one is loading; both checks run synchronously
        // before any launch.
        if (!chatHasMore || _loadingMoreState.value) {
            DebugLogger.debugWithTag("AiViewModel", "不满足加载条件: hasMore=$chatHasMore, isLoading=${_loadingMoreState.value}")
            return
        }

        val sessionId = loadingSessionId
        if (sessionId == null) {
            DebugLogger.errorWithTag("AiViewModel", "currentLoadingSessionId 为空")
            return
        }

        val currentEarliestTime = earliestTime
        if (currentEarliestTime == null) {
            DebugLogger.errorWithTag("AiViewModel", "earliestTime 为空")
            return
        }

        loadMoreMessagesJob = viewModelScope.launch {
            _loadingMoreState.value = true

            DebugLogger.debugWithTag("AiViewModel", "开始加载更多历史消息: sessionId=$sessionId, earliestTime=$currentEarliestTime")

            val request = GetChatSMessagesListRequest(
                sessionId = sessionId,
                anchorTime = currentEarliestTime,
                size = 10,
                direction = "before"
            )

            val result = repository.getAllChatMessages(request)

            when (result) {
                is NetworkResult.Success -> {
                    val pageData = result.data
                    if (pageData != null) {
                        DebugLogger.debugWithTag("AiViewModel", "加载成功: 返回${pageData.conversations.size}条消息, hasMore=${pageData.hasMore}")
                        // 更新分页状态
                        chatHasMore = pageData.hasMore
                        earliestTime = pageData.earliestTime

                        // 将新消息按更新时间排序后添加到列表开头
                        val newData = pageData.conversations.sortedWith(ConversationUpdatedAtComparator())
                        val data = newData.map { it.toChatData() }
                        chatMessageList.addAll(0, data)
                        _chatMessagesState.value = chatMessageList.toList()

                        DebugLogger.debugWithTag("AiViewModel", "更新后总消息数: ${chatMessageList.size}, hasMore=$chatHasMore")
                    } else {
                        DebugLogger.errorWithTag("AiViewModel", "返回数据为空")
                    }
                }

                is NetworkResult.Error -> {
                    ToastHelper.show(result.exception.message)
                    DebugLogger.errorWithTag("AiViewModel", "加载更多历史消息失败: ${result.exception.message}")
                }

                is NetworkResult.Loading -> {
                }
            }

            // Cleared after every result; a cancelled job never gets here, which is why
            // getAllChatMessages and resetChatMessages clear the flag themselves.
            _loadingMoreState.value = false
        }
    }

    private fun ConversationItem.toChatData(): AiChatData {
        // itemType rule: role 2 with videos or params type "video" gives 6, role 1 gives 2,
        // anything else gives 1; role 2 without video data therefore gives 1.
        val isVideo = this.role == 2 && (this.mediaResults?.videos.isNullOrEmpty().not() || this.params?.type == "video")
        val itemType = if (isVideo) 6 else if (this.role == 1) 2 else 1
        val imageUrls = ArrayList<String>()
        // Image URLs are collected when contentType is 2 or imageResults is present; images whose
        // url is null are skipped.
        if (this.contentType == 2 || this.imageResults != null) {
            imageResults?.images?.forEach { image -> image.url?.let { imageUrls.add(it) } }
        }
        val videoUrl = this.mediaResults?.videos?.firstOrNull()?.url
        val videoCover = this.mediaResults?.videos?.firstOrNull()?.coverUrl
        val videoDuration = this.params?.duration
        val videoQuality = this.params?.quality
        val videoRatio = this.params?.aspectRatio
        val audioEnabled  = this.params?.audio ?:false
        val firstFrame = this.params?.firstFrame
        val lastFrame = this.params?.lastFrame
        // Counts as having a reference image when either the first or the last frame is non-empty.
        val isFirstLastFrame = !(firstFrame.isNullOrEmpty() && lastFrame.isNullOrEmpty())
        // Video rows get "completed" when they have a URL and "pending" without one; other rows
        // get null.
        val videoStatus = if (isVideo && !videoUrl.isNullOrEmpty()) "completed" else if (isVideo) "pending" else null
        val aiChatData = AiChatData(
            content = if (this.params?.type == "video")  this.params?.prompt.toString() else (this.content?.message ?: ""),
            itemType = itemType,
            images = imageUrls,
            messageId = this.messageId,
            videoStatus = videoStatus,
            videoUrl = videoUrl,
            coverUrl = videoCover,
            firstFrameImage = firstFrame,
            lastFrameImage = lastFrame,
            videoDuration = videoDuration,
            videoQuality = videoQuality,
            videoRatio = videoRatio,
            videoAudio = audioEnabled,
            hasReferenceImage = isFirstLastFrame
        )
        aiChatData.messageId = this.messageId
        aiChatData.parentMessageId = this.parentMessageId
        // resultImages and sourceImages are fresh lists filled from mediaResults images and
        // attachments, empty when those are null.
        val newData = ArrayList<ImageItem>()
        aiChatData.resultImages = newData
        newData.addAll(this.mediaResults?.images ?: emptyList())
        aiChatData.createdAt = this.createdAt
        aiChatData.imagePrama = BitmapParams(
            clarity = this.params?.resolution,
            ratio = this.params?.aspectRatio,
            count = this.params?.imageCount)
        val newList = ArrayList<String>()
        aiChatData.sourceImages = newList
        newList.addAll(this.attachments ?: emptyList())
        aiChatData.status = this.status
        return aiChatData
    }

    private fun toSessionData(ai:SessionUiModel):AiSessionData {
        // The pin flag is "1" when pinned, otherwise "0"; fields the model does not carry are
        // left empty.
        return AiSessionData(
            sessionId = ai.sessionId, title = ai.title, thumbnail = "", description = "",
            sessionType = "", pinned = if(ai.isPinned) "1" else "0", pinnedTime = "",
            lastActiveTime = ai.lastActiveTime, totalTurns = "", totalTokens = "",
            modelName = "", createdAt = "",
        )
    }
    // ==================== 工具方法 ====================

    fun ChatSessionRecord.toUiModel(): SessionUiModel {
        // A null or blank title becomes a default label, and the millisecond time comes from
        // parseTimeToMillis.
        return SessionUiModel(
            sessionId = this.sessionId,
            title = this.title?.takeIf { it.isNotBlank() } ?: "新对话" ,
            lastActiveTimeMillis = parseTimeToMillis(this.lastActiveTime),
            lastActiveTime = this.lastActiveTime,
            isPinned = this.pinned,
        )
    }

    /**
     * 按最近活跃时间分组构建历史列表
     */
    fun buildHistoryItems(sessions: List<SessionUiModel>): List<AiHistoryItem> {
        // Sessions are sorted newest first and grouped into "today", "this month", or a
        // year-and-month label for anything else.
        if (sessions.isEmpty()) return emptyList()

        val now = Calendar.getInstance()

        val currentYear = now.get(Calendar.YEAR)
        val currentMonth = now.get(Calendar.MONTH)
        val currentDay = now.get(Calendar.DAY_OF_MONTH)

        val sortedSessions = sessions.sortedWith(SessionTimeComparator())

        val items = mutableListOf<AiHistoryItem>()
        // The linked map keeps groups in first-seen order, which after the descending sort puts
        // the newest group first.
        val groupMap = linkedMapOf<String, MutableList<SessionUiModel>>()

        for (session in sortedSessions) {
            val calendar = Calendar.getInstance().apply {
                timeInMillis = session.lastActiveTimeMillis
            }

            val year = calendar.get(Calendar.YEAR)
            val month = calendar.get(Calendar.MONTH)
            val day = calendar.get(Calendar.DAY_OF_MONTH)

            // Calendar.MONTH is zero-based, hence month + 1 in the label; a session from an
            // earlier month of this year also gets the year-and-month label.
            val groupKey = when {
                year == currentYear && month == currentMonth && day == currentDay ->
                    "今天"

                year == currentYear && month == currentMonth ->
                    "本月"

                else ->
                    "${year}年${month + 1}月"
            }

            groupMap.getOrPut(groupKey) { mutableListOf() }
                .add(session)
        }

        // Only the first group header shown gets the delete button.
        var isFirstGroup = true
        groupMap.forEach { (groupTitle, groupSessions) ->
            // 分组标题（只有第一个分组显示删除按钮）
            items.add(
                AiHistoryItem.Group(
                    title = groupTitle,
                    showDeleteButton = isFirstGroup
                )
            )

            // 会话项
            groupSessions.forEach {
                items.add(AiHistoryItem.Session(it))
            }
            isFirstGroup = false
        }

        return items
    }

    // 按最近活跃时间倒序排列
    private class SessionTimeComparator : Comparator<SessionUiModel> {
        override fun compare(a: SessionUiModel?, b: SessionUiModel?): Int {
            // The arguments are swapped so that larger, later timestamps sort first; a null side
            // sorts last.
            return compareValues(b?.lastActiveTimeMillis, a?.lastActiveTimeMillis)
        }

    }
}
