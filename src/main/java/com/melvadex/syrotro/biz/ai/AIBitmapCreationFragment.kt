/*
 * Runs an AI image-generation chat screen: a vertical list of a cover row, user prompt rows,
 * in-progress generation rows and result rows, all held in one mutable `messages` list that is
 * pushed to AIBitmapCreationAdapter. `initData` wires the title bar, list and input view, starts
 * the config, chat-history and star-point observers, and then requests the agent config. Retrying
 * a failed row, and the internal entry points `addChatData` and `addGeneratingItem`, append rows
 * and start a polling job per task id in `pollingJobs`. Polling reports back through
 * `updateGeneratingItemProgress` and `updateGeneratingItemToResult`. History from
 * AiHistoryViewModel is rebuilt by `convertMsg`, which sorts rows by time, groups replies under
 * their parents and resumes polling for unfinished tasks; like/dislike are optimistic toggles
 * rolled back on failure, and `onDestroy` cancels every polling job.
 */
package com.melvadex.syrotro.biz.ai

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syrotro.utils.BackgroundUtils
import com.syrotro.utils.TimeFormatter
import com.melvadex.syrotro.base.BaseFragment
import com.melvadex.syrotro.biz.ai.adapter.AIBitmapCreationAdapter
import com.melvadex.syrotro.biz.ai.component.AIBitmapInputDialog
import com.melvadex.syrotro.biz.ai.component.AIBitmapInputView
import com.melvadex.syrotro.biz.ai.data.BitmapParams
import com.melvadex.syrotro.biz.ai.data.BitmapTaskState
import com.melvadex.syrotro.biz.ai.overlay.ImageOverlayController
import com.melvadex.syrotro.biz.ai.star.StarPointRechargeActivity
import com.melvadex.syrotro.biz.ai.star.StarViewModel
import com.melvadex.syrotro.data.AiChatData
import com.melvadex.syrotro.data.ai.AgentConfigData
import com.melvadex.syrotro.data.ai.AspectRatioOption
import com.melvadex.syrotro.data.ai.ImageItem
import com.melvadex.syrotro.data.ai.VideoGenerateResult
import com.melvadex.syrotro.databinding.FragmentAiBitmapCreationBinding
import com.melvadex.syrotro.dialog.ConfirmDialog
import app.analytics.DebugLogger
import app.analytics.ToastHelper
import app.bitmap.BitmapCreatorParam
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.min
import kotlin.random.Random
import com.melvadex.syrotro.data.ai.ImageGenerateResult
import com.melvadex.syrotro.network.NetworkResult
import com.syrotro.utils.ComparatorUtils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

/**
 * AI生图Fragment
 */
class AIBitmapCreationFragment : BaseFragment<FragmentAiBitmapCreationBinding>() {

    /**
     * Assigned in setupRecyclerView; the collectors and the like/dislike/delete paths all call
     * setList on it, so any of them running before initData has reached setupRecyclerView would
     * throw UninitializedPropertyAccessException.
     */
    private lateinit var adapter: AIBitmapCreationAdapter

    /**
     * Image-generation options taken from the agent config. They are handed to BitmapTaskManager
     * and the input view by updateSettings and copied into every new AIBitmapInputDialog, and
     * `cover` becomes the image of the type-0 start row.
     */
    data class ImageSettings(
        val cover: String,
        val energyCost: Int,
        val minImageCount: Int,
        val maxImageCount: Int,
        val defaultResolution: String,
        val resolutions: List<String>,
        val ratios: List<AspectRatioOption>,
        val defaultRatio: String
    )

    // Store the agent config data
    internal var agentConfig: AgentConfigData? = null
    /**
     * Stays null until assigned from outside this class; while null, the cover row falls back to
     * an empty image string and dialogs receive null settings.
     */
    internal var imageSettings: ImageSettings? = null

    // 长按浮层控制器
    private lateinit var overlayController: ImageOverlayController

    // 数据列表
    private val messages = ArrayList<AiChatData>()

    /**
     * Holds the session id from the last successful VideoGenerateResult seen by
     * VideoConfigCollector; when it is non-null, all chat messages for that session are requested
     * from historyViewModel.
     */
    internal var lastTaskId: String? = null
    /**
     * Checked against the requested image count before a failed row is retried; a retry is refused
     * with a toast when this is lower.
     */
    internal var starPoints: Int = 0

    /**
     * Created on first access and scoped to this fragment through ViewModelProvider(this), so
     * `init` runs once per ViewModel instance, here with the host activity; requireActivity throws
     * if the first access happens while detached.
     */
    internal val viewModel: AiViewModel by lazy {
        ViewModelProvider(this)[AiViewModel::class.java].apply {
            // Initialize it with context
            init(requireActivity())
        }
    }

    /**
     * Same lazy, fragment-scoped pattern as viewModel, initialised with the context; it supplies
     * chatMessages for ChatMessagesCollector and performs server-side deletes.
     */
    internal val historyViewModel: AiHistoryViewModel by lazy {
        ViewModelProvider(this)[AiHistoryViewModel::class.java].apply {
            init(requireContext())
        }
    }

    /**
     * Fragment-scoped star-point ViewModel; fetchStarInfo is collected both at startup and after
     * each retried generation to refresh the balance.
     */
    private val starViewModel: StarViewModel by lazy {
        ViewModelProvider(this)[StarViewModel::class.java].apply {
            init(requireContext())
        }
    }

    // 轮询任务管理
    internal val pollingJobs = mutableMapOf<String, Job>()

    // 假进度管理
    private var fakeProgress = mutableMapOf<String, Int>()

    /**
     * attachToParent is false because the fragment framework attaches the returned view itself.
     */
    override fun initBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentAiBitmapCreationBinding {
        return FragmentAiBitmapCreationBinding.inflate(inflater, container, false)
    }

    /**
     * TAG is shared by every log call here, including the nested collector classes, which are
     * static and can reach it only through this companion.
     */
    companion object {
        private const val TAG = "AIBitmapCreation"

        /**
         * Takes no parameters; the bundle is empty and only makes `arguments` non-null.
         */
        fun newInstance(): AIBitmapCreationFragment {
            return AIBitmapCreationFragment().apply {
                arguments = Bundle()
            }
        }
    }

    /**
     * Call after imageSettings changes: it passes the current settings to the BitmapTaskManager
     * obtained for this context and then to the input view.
     */
    internal fun updateSettings() {
        DebugLogger.debugWithTag(TAG, "updateSettings: 开始更新设置")
        BitmapTaskManager.obtain(requireContext()).setListener(imageSettings)
        binding.bitmapInputView.applyImageSettings(imageSettings)
        DebugLogger.debugWithTag(TAG, "updateSettings: 设置更新完成")
    }

    /**
     * Order matters: the list and adapter must exist before the observers can emit into setList,
     * and the input view is put in DISABLED state before the config request goes out; the back
     * handler registers against viewLifecycleOwner, so this must run once the view exists.
     */
    override fun initData() {
        DebugLogger.debugWithTag(TAG, "initData: Fragment初始化开始")

        setupTitleBar()
        setupRecyclerView()
        setupInputView()
        observeConfigData()
        observeChatMessages()
        observeStarInfo()
        viewModel.loadAgentConfig("agent-gen-image")
        setupBackPressHandler()

        DebugLogger.debugWithTag(TAG, "initData: Fragment初始化完成")
    }

    /**
     * 设置标题栏
     */
    private fun setupTitleBar() {
        DebugLogger.debugWithTag(TAG, "setupTitleBar: 开始设置标题栏")
        binding.titleBar.setTitles("AI图片生成", "")
        binding.titleBar.setTitles("AI生图", "内容由AI生成")
        // 设置返回按钮
        binding.titleBar.setOnBackClickListener {
            // A title-bar back tap first closes the long-press overlay if it is showing; otherwise
            // it goes to the activity, whose dispatcher then reaches the callback from
            // setupBackPressHandler. The isInitialized check is needed because setupTitleBar runs
            // before setupRecyclerView creates the controller.
            DebugLogger.debugWithTag(TAG, "setupTitleBar: 返回按钮被点击")
            // 如果有选中项，先取消选中
            if (::overlayController.isInitialized && overlayController.isShowing()) {
                overlayController.dismiss()
            } else {
                activity?.onBackPressed()
            }
        }
        // getRightLayout is nullable, so both the rounded background (radius 12) and the click
        // listener are skipped when the title bar has no right layout.
        binding.titleBar.getRightLayout()?.let {
            BackgroundUtils.applyBackground(
                it,
                BackgroundUtils.radius(12).cornerRadius(BackgroundUtils.solidColor("#F3F5F6"))
            )
        }
        // 设置右侧按钮
        binding.titleBar.getRightLayout()?.setOnClickListener {
            DebugLogger.debugWithTag(TAG, "setupTitleBar: 右侧按钮被点击")
            // The right-hand button opens the star-point recharge screen.
            StarPointRechargeActivity.launch(requireContext())
        }
        DebugLogger.debugWithTag(TAG, "setupTitleBar: 标题栏设置完成")
    }


    /**
     * 设置RecyclerView
     */
    private fun setupRecyclerView() {
        DebugLogger.debugWithTag(TAG, "setupRecyclerView: 开始设置RecyclerView")

        // The overlay is built over the fragment's root view and must exist before the adapter
        // callbacks below, since a long press calls show on it.
        overlayController = ImageOverlayController(requireActivity(), binding.root)

        // 绑定 RecyclerView
        overlayController.attachRecyclerView(binding.rvChatMessages)

        // 设置是否允许嵌套滚动
        overlayController.setOnNestedScrollChange { enabled ->
            binding.rvChatMessages.isNestedScrollingEnabled = enabled
        }

        // Delete from the overlay always goes through a confirmation dialog before deleteMessage
        // runs.
        overlayController.setOnDeleteClick { item ->
            showDeleteConfirmDialog(item)
        }

        // 创建适配器
        adapter = AIBitmapCreationAdapter()

        // Only logs; no navigation is attached to this callback.
        adapter.setOnTextClick {
            // 图片点击
            DebugLogger.debugWithTag(TAG, "setupRecyclerView: 图片被点击")
        }

        // A suggested question is only copied into the input view as text; nothing is sent until
        // the user acts.
        adapter.setOnQuestionSubmit { question ->
            // 问题点击
            DebugLogger.debugWithTag(TAG, "setupRecyclerView: 问题被点击, question=$question")
            // 填充到输入框
            binding.bitmapInputView.setInputText(question)
        }

        // The long-press callback anchors the overlay on the pressed view with its data row.
        adapter.setOnChatViewClick { view, item ->
            DebugLogger.debugWithTag(
                TAG,
                "setupRecyclerView: item被长按, messageId=${item.messageId}"
            )
            overlayController.show(view, item)
        }

        // The adapter's chat-action callback is routed to the like toggle, the chat-share callback
        // to the dislike toggle and the chat-save callback to the failed-row retry, as the
        // handlers below show.
        adapter.setOnChatAction { item ->
            DebugLogger.debugWithTag(
                TAG,
                "setupRecyclerView: 点赞按钮被点击, messageId=${item.messageId}"
            )
            handleLikeClick(item)
        }

        adapter.setOnChatShare { item ->
            DebugLogger.debugWithTag(
                TAG,
                "setupRecyclerView: 点踩按钮被点击, messageId=${item.messageId}"
            )
            handleDislikeClick(item)
        }

        adapter.setOnChatSave { item ->
            DebugLogger.debugWithTag(
                TAG,
                "setupRecyclerView: 错误item被点击, messageId=${item.messageId}"
            )
            handleErrorItemClick(item)
        }

        // Tapping a result image ignores the row and opens a fresh input dialog with that one URL
        // preloaded as a reference image.
        adapter.setOnImageClick { url, item ->
            handleReEditClick(url, item)
        }

        // 设置RecyclerView
        binding.rvChatMessages.apply {
            // Not reversed, so the newest rows sit at the end and every "scroll to latest" targets
            // the last index.
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            // The qualified `this` is required because inside `apply`, a bare `adapter` would
            // resolve to RecyclerView.adapter itself.
            adapter = this@AIBitmapCreationFragment.adapter
            // 禁用item view复用，让每个item都是全新创建的
            setItemViewCacheSize(0)
            // 设置recycledViewPool，按viewType禁用复用
            // key为viewType，value为该类型view的最大缓存数量（0表示不复用）
            recycledViewPool.setMaxRecycledViews(0, 0)
            // View types 0 to 3 match the itemType values used for rows. With a pool size of 0 for
            // each, together with a view cache of 0, detached views are discarded rather than
            // reused, so every bind happens on a newly inflated view at the cost of extra
            // inflation while scrolling.
            recycledViewPool.setMaxRecycledViews(1, 0)
            recycledViewPool.setMaxRecycledViews(2, 0)
            recycledViewPool.setMaxRecycledViews(3, 0)
        }

        // 添加初始数据
        messages.add(AiChatData("",0).apply {
            // At this point imageSettings may still be null, in which case the cover row holds an
            // empty string until convertMsg rebuilds the list.
            images.add(imageSettings?.cover ?: "")
        })
        // messages holds itemType 0 for the cover, 2 for user prompts, 3 for generating items and
        // 1 for results. Every structural change is pushed to the adapter as the whole list
        // through setList.
        adapter.setList(messages)
        DebugLogger.debugWithTag(
            TAG,
            "setupRecyclerView: RecyclerView设置完成, 初始数据列表大小=${messages.size}, item复用已禁用"
        )
    }

    /**
     * 显示删除确认对话框
     */
    private fun showDeleteConfirmDialog(item: AiChatData) {
        // Built fresh on each request; the dialog holds the row so confirm can act on it later.
        DebugLogger.debugWithTag(
            TAG,
            "showDeleteConfirmDialog: 显示删除确认弹窗, messageId=${item.messageId}"
        )
        val dialog = ConfirmDialog(
            context = requireContext(),
            title = "删除本次记录",
            cancelText = "取消",
            confirmText = "确认",
            content = "您确定要删除本条生成记录吗？"
        )
        // Only confirm leads to deletion; cancel just logs.
        dialog.setOnConfirm {
            DebugLogger.debugWithTag(
                TAG,
                "showDeleteConfirmDialog: 用户确认删除, messageId=${item.messageId}"
            )
            deleteMessage(item)
        }
        dialog.setOnCancel {
            DebugLogger.debugWithTag(TAG, "showDeleteConfirmDialog: 用户取消删除")
        }
        dialog.show()
    }

    /**
     * 处理点赞状态变化
     */
    private fun handleLikeClick(item: AiChatData) {
        // 获取消息ID
        val messageId = item.messageId
        // Rows without a server message id cannot be rated, so the toggle aborts before touching
        // state.
        if (messageId.isNullOrBlank()) {
            DebugLogger.warnWithTag(TAG, "handleLikeClick: messageId为空")
            ToastHelper.show("操作失败")
            return
        }

        // 切换点赞状态
        val oldLikeStatus = item.operateStatus
        // A like toggles 0 to 1, and any other value goes to 0; for example a disliked row (2)
        // becomes 0 when like is tapped, not 1.
        val newLikeStatus = if (oldLikeStatus == 0) 1 else 0

        DebugLogger.debugWithTag(
            TAG,
            "handleLikeClick: messageId=$messageId, oldLikeStatus=$oldLikeStatus, newLikeStatus=$newLikeStatus"
        )

        // Optimistic update: the row changes and the whole list is redrawn before the request; the
        // failure branch restores the captured old value.
        item.operateStatus = newLikeStatus
        adapter.setList(messages)
        // 调用点赞接口
        lifecycleScope.launch {
            // Runs in lifecycleScope, so the request and any rollback are cancelled with the
            // fragment; each click captures its own old value, so the rollback restores what that
            // click saw.
            viewModel.conversationsLike(messageId, newLikeStatus)
                .collect { result ->
                    result.onSuccess {
                        DebugLogger.debugWithTag(TAG, "handleLikeClick: $it")
                    }.onFailure {
                        DebugLogger.errorWithThrowable(TAG, "handleLikeClick error: $it", it)
                        ToastHelper.show("操作失败")
                        // 恢复原状态
                        item.operateStatus = oldLikeStatus
                        adapter.setList(messages)
                    }
                }
        }
    }

    /**
     * 处理点踩状态变化
     */
    private fun handleDislikeClick(item: AiChatData) {
        // 获取消息ID
        val messageId = item.messageId
        // Same guard as handleLikeClick: without a server id there is nothing to send.
        if (messageId.isNullOrBlank()) {
            DebugLogger.warnWithTag(TAG, "handleDislikeClick: messageId为空")
            ToastHelper.show("操作失败")
            return
        }

        // 切换点踩状态
        val oldDislikeStatus = item.operateStatus
        // A dislike toggles 0 to 2, and any other value goes to 0; a liked row (1) therefore
        // becomes 0 when dislike is tapped.
        val newDislikeStatus = if (oldDislikeStatus == 0) 2 else 0

        DebugLogger.debugWithTag(
            TAG,
            "handleDislikeClick: messageId=$messageId, oldDislikeStatus=$oldDislikeStatus, newDislikeStatus=$newDislikeStatus, operate=$newDislikeStatus"
        )

        // 乐观更新
        item.operateStatus = newDislikeStatus
        // The failure branch below reverts to oldDislikeStatus and redraws the list.
        adapter.setList(messages)
        // 调用点踩接口
        lifecycleScope.launch {
            viewModel.conversationsLike(messageId, newDislikeStatus)
                .collect { result ->
                    result.onSuccess {
                        DebugLogger.debugWithTag(TAG, "handleDislikeClick: $it")
                    }.onFailure {
                        DebugLogger.errorWithThrowable(TAG, "handleDislikeClick error: $it", it)
                        ToastHelper.show("操作失败")
                        // 恢复原状态
                        item.operateStatus = oldDislikeStatus
                        adapter.setList(messages)
                    }
                }
        }
    }

    /**
     * 处理错误item点击
     * 重新发送生成请求
     */
    private fun handleErrorItemClick(item: AiChatData) {
        DebugLogger.debugWithTag(
            TAG,
            "handleErrorItemClick: 开始处理错误item点击, messageId=${item.messageId}"
        )

        // 找到error item之前最近一次用户发送的prompt和图片数据
        // error item的parentMessageId应该指向用户发送的消息
        val parentMessageId = item.parentMessageId
        // The prompt is taken from the type-2 row whose messageId equals the failed row's
        // parentMessageId; if none matches, the last type-2 row in the list is used, which may be
        // a different prompt. Only when no prompt row exists at all does the retry stop.
        var userPrompt: String? = null
        var userImageUrls: List<String> = emptyList()
        var imagePrama: BitmapParams? = null

        // 通过parentMessageId找到对应的用户消息，找不到时取最近一次用户发送的消息
        val userMessage = messages.find { it.itemType == 2 && it.messageId == parentMessageId }
            ?: messages.findLast { it.itemType == 2 }

        if (userMessage == null) {
            DebugLogger.errorWithTag(
                TAG,
                "handleErrorItemClick: 未找到对应的用户输入, parentMessageId=$parentMessageId"
            )
            ToastHelper.show("无法找到原始输入，请重新输入")
            return
        }

        // 从error item中获取图片参数（error item应该有imagePrama字段）
        imagePrama = item.imagePrama

        // The prompt text comes from the user row, but the reference images and generation
        // parameters come from the failed row itself.
        userPrompt = userMessage.content
        userImageUrls = item.sourceImages ?: emptyList()
        // Clarity, ratio and count are required to build the request, so a row without imagePrama
        // cannot be retried.
        if (imagePrama == null) {
            DebugLogger.errorWithTag(
                TAG,
                "handleErrorItemClick: 图片参数为空"
            )
            ToastHelper.show("参数错误，请重新输入")
            return
        }
        DebugLogger.debugWithTag(
            TAG,
            "handleErrorItemClick: 找到参数, prompt=$userPrompt, imageUrls.size=${userImageUrls.size}, params=$imagePrama"
        )

        // 重新发送生成请求
        val creatorParams = BitmapCreatorParam(
            "",
            userPrompt,
            userImageUrls,
            "",
            imagePrama.clarity,
            imagePrama.ratio,
            imagePrama.count
        )
        // Each image costs at least one point: the count (1 when null) must not exceed starPoints.
        // For example, a count of 4 against 3 points is refused before any request is made.
        if (starPoints < (imagePrama.count ?: 1)) {
            ToastHelper.show("星点不足")
            return
        }
        // The request runs on IO; UI work is posted back to Main with launch(Dispatchers.Main), as
        // children of this IO coroutine.
        lifecycleScope.launch(Dispatchers.IO) {
            // Catches exceptions thrown by the request or its flow; per-result failures arrive
            // through onFailure instead.
            try {
                DebugLogger.debugWithTag(
                    TAG,
                    "handleErrorItemClick: 开始重新发送生成请求"
                )

                // 调用createImageGenerate
                viewModel.createImageGenerate(creatorParams).collect { result ->
                    result.onFailure { error ->
                        DebugLogger.errorWithThrowable(
                            TAG,
                            "handleErrorItemClick: 重新发送生成请求失败: ${error.message}",
                            error
                        )
                        // Toasts must be shown on the main thread, hence the hop.
                        launch(Dispatchers.Main) {
                            ToastHelper.show("生成图片任务创建失败：${error.message}")
                        }
                    }.onSuccess { task ->
                        DebugLogger.debugWithTag(
                            TAG,
                            "handleErrorItemClick: 生成图片任务已创建: taskId=${task.taskId}, status=${task.status}"
                        )

                        // 添加fake用户消息和生成项到dataList
                        launch(Dispatchers.Main) {
                            // Rows are appended on Main because they change the adapter's data;
                            // any exception here, including a null taskId hitting `!!`, ends in
                            // the toast in this block's catch.
                            try {
                                // 1. 添加fake的用户消息
                                val fakeUserMessage = AiChatData(userPrompt ,2).apply {

                                    createdAt = TimeFormatter.currentDateTimeString()
                                    if (userImageUrls != null && userImageUrls.isNotEmpty()) {
                                        sourceImages.addAll(userImageUrls)
                                    }
                                }
                                messages.add(fakeUserMessage)
                                DebugLogger.debugWithTag(
                                    TAG,
                                    "handleErrorItemClick: fake用户消息已添加"
                                )

                                // 2. 添加fake的生成项
                                val fakeGeneratingMessage = AiChatData("小尺正在为您生成图片...",3).apply {
                                    // The generating row stores the task id in `message`;
                                    // updateGeneratingItemProgress and
                                    // updateGeneratingItemToResult find the row by itemType 3 plus
                                    // this value.
                                    message = task.taskId!!
                                    // Starts at 1 so the row shows progress before the first poll.
                                    progress = 1
                                }
                                messages.add(fakeGeneratingMessage)
                                DebugLogger.debugWithTag(
                                    TAG,
                                    "handleErrorItemClick: fake生成项已添加"
                                )
                                // The list is redrawn before polling starts, so the first progress
                                // update can find the generating row.
                                adapter.setList(messages)
                                // 滚动到底部并启动轮询任务
                                binding.rvChatMessages.post {
                                    // Posted so the scroll runs after the new rows are laid out;
                                    // maxOf keeps the target at 0 for an empty list.
                                    val targetPosition = maxOf(messages.size - 1, 0)
                                    binding.rvChatMessages.smoothScrollToPosition(targetPosition)
                                }

                                // 启动轮询任务
                                startPollingTask(task.taskId!!)

                                // 刷新星点信息
                                starViewModel.fetchStarInfo().collect()

                                // Reached only after fetchStarInfo's flow completes, because
                                // collect() suspends until the flow ends.
                                DebugLogger.debugWithTag(
                                    TAG,
                                    "handleErrorItemClick: 错误item重新发送完成"
                                )
                            } catch (e: Exception) {
                                DebugLogger.errorWithThrowable(
                                    TAG,
                                    "handleErrorItemClick: 添加fake数据到dataList失败: ${e.message}",
                                    e
                                )
                                ToastHelper.show("操作失败：${e.message}")
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // Exceptions from the request path land here on IO, so the toast is switched to
                // Main.
                DebugLogger.errorWithThrowable(
                    TAG,
                    "handleErrorItemClick: 重新发送生成请求异常: ${e.message}",
                    e
                )
                withContext(Dispatchers.Main) {
                    ToastHelper.show("生成图片任务创建失败：${e.message}")
                }
            }
        }
    }

    /**
     * The row argument is not read; the dialog opens with just the tapped URL.
     */
    private fun handleReEditClick(url: String, item: AiChatData) {
        showInputDialog(mutableListOf(url))
    }

    /**
     * 删除消息
     */
    private fun deleteMessage(item: AiChatData) {
        DebugLogger.debugWithTag(
            TAG,
            "deleteMessage: 开始删除消息, messageId=${item.messageId}"
        )
        val messageId = item.messageId
        // Rows without a server id are removed locally by indexOf, which matches using the row's
        // equals.
        if (messageId.isNullOrBlank()) {
            DebugLogger.warnWithTag(TAG, "deleteMessage: messageId为空，只做本地删除")
            // 如果messageId不存在，只做本地删除
            val index = messages.indexOf(item)
            if (index >= 0) {
                messages.removeAt(index)
                adapter.setList(messages)
                ToastHelper.show("已删除")
                DebugLogger.debugWithTag(TAG, "deleteMessage: 已从列表移除, index=$index")
            }
            return
        }

        // 调用删除会话消息接口
        historyViewModel.deleteMessage(messageId) {
            // Runs in the delete success callback. The row is located again by messageId because
            // the list may have changed while the dialog was open; only the first match is
            // removed, and rows whose parent is this one stay in the list.
            DebugLogger.debugWithTag(TAG, "deleteMessage: 删除成功, messageId=$messageId")
            // 删除成功后，从列表移除
            val index = messages.indexOfFirst { it.messageId == messageId }
            if (index >= 0) {
                messages.removeAt(index)
                adapter.setList(messages)
                DebugLogger.debugWithTag(
                    TAG,
                    "deleteMessage: 已从列表移除, index=$index, 当前列表大小=${messages.size}"
                )
            } else {
                DebugLogger.warnWithTag(TAG, "deleteMessage: 未在列表中找到要删除的消息, messageId=$messageId")
            }
        }
    }

    /**
     * 设置输入视图
     */
    private fun setupInputView() {
        DebugLogger.debugWithTag(TAG, "setupInputView: 开始设置输入视图")
        // The input view here is only a trigger: a tap on its root opens the full-screen input
        // dialog.
        val inputView = binding.bitmapInputView

        // 设置Activity或Fragment
        activity?.let {
            // Skipped when the fragment is detached and activity is null.
            inputView.setActivityOrFragment(it)
            DebugLogger.debugWithTag(TAG, "setupInputView: Activity已设置")
        }

        // 根布局整行点击：打开输入对话框
        inputView.onRootClick = {
            showInputDialog(ArrayList())
        }
        // 初始禁用状态，等待数据加载完成
        inputView.state = AIBitmapInputView.InputState.DISABLED
        DebugLogger.debugWithTag(TAG, "setupInputView: 输入视图设置完成，状态为DISABLED")
    }

    /**
     * 显示输入对话框
     */
    private fun showInputDialog(imgList: List<String>) {
        // A new dialog is created per call and receives a snapshot of imageSettings at call time
        // plus the initial reference URLs.
        DebugLogger.debugWithTag(TAG, "setupInputView: 输入视图根布局被点击，打开输入对话框")
        // 显示输入对话框
        val dialog = AIBitmapInputDialog()
        dialog.imageSettings = imageSettings
        dialog.initImgUrls = imgList
        // Back only dismisses the dialog; nothing is sent.
        dialog.onBackClickListener = {
            DebugLogger.debugWithTag(TAG, "setupInputView: 输入对话框返回按钮被点击")
            dialog.dismiss()
        }

        // 设置发送点击监听器
        dialog.onSendClickListener = { imgUrls, prompt, params ->
            DebugLogger.debugWithTag(
                TAG,
                "setupInputView: 发送按钮被点击, prompt=$prompt, imgUrls.size=${imgUrls.size}, params=$params"
            )
            lifecycleScope.launch(Dispatchers.IO) {
                // Sending runs on IO; InputDialogSendTask receives the prompt, URLs, params, this
                // fragment and the dialog, so it can act on both.
                InputDialogSendTask(prompt, imgUrls, params, this@AIBitmapCreationFragment, dialog).run()
            }
        }

        // Shown through parentFragmentManager under a fixed tag.
        dialog.show(parentFragmentManager, "AIBitmapInputDialog")
        DebugLogger.debugWithTag(TAG, "setupInputView: 输入对话框已显示")
    }

    /**
     * 观察配置数据
     */
    private fun observeConfigData() {
        DebugLogger.debugWithTag(TAG, "observeConfigData: 开始观察配置数据")
        // repeatOnLifecycle cancels the block when the fragment drops below STARTED and runs it
        // again on the next start, so the config block is invoked again with the new coroutine
        // scope each time.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                ObserveConfigDataBlock(this@AIBitmapCreationFragment)(this)
            }
        }
    }

    /**
     * 观察聊天消息
     */
    private fun observeChatMessages() {
        lifecycleScope.launch {
            // Each restart builds a new ChatMessagesObserver and collects chatMessages again from
            // scratch.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                ChatMessagesObserver(this@AIBitmapCreationFragment).observe()
            }
        }
    }

    /**
     * 设置返回键处理
     * 当有选中项时，先取消选中而不是直接返回上一页
     */
    private fun setupBackPressHandler() {
        // Registered as enabled, so the dispatcher routes back presses here first.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // 如果有选中项，先取消选中
                if (::overlayController.isInitialized && overlayController.isShowing()) {
                    overlayController.dismiss()
                } else {
                    // 没有选中项，禁用当前回调，让系统处理
                    isEnabled = false
                    // The callback disables itself so the dispatcher skips it and falls through to
                    // the next handler, then re-enables so the next press is intercepted again;
                    // left enabled, this call would loop straight back into handleOnBackPressed.
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                    isEnabled = true
                }
            }
        }
        // Bound to viewLifecycleOwner, so it is removed automatically when the fragment's view is
        // destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
    }

    /**
     * 添加聊天数据到数据列表
     */
    internal fun addChatData(imagePrama: BitmapCreatorParam) {
        // Appends a user prompt row (itemType 2) stamped with the current time; any exception is
        // only logged, so the list may stay unchanged.
        try {
            DebugLogger.debugWithTag(
                TAG,
                "addChatData: 开始添加聊天数据, prompt=${imagePrama.prompt}, imageUrls.size=${imagePrama.imageUrls?.size}"
            )

            // 创建用户消息项，创建时间设置为当前聊天的时间
            val userItem = AiChatData(imagePrama.prompt,2).apply {
                createdAt = TimeFormatter.currentDateTimeString()
                // 原图弹窗就从这里的sourceImages中拿
                val imageUrls = imagePrama.imageUrls
                // Reference URLs are copied into sourceImages only when there is at least one.
                if (imageUrls != null && imageUrls.isNotEmpty()) {
                    sourceImages.addAll(imageUrls)
                    DebugLogger.debugWithTag(
                        TAG,
                        "addChatData: 已添加${imageUrls.size}张图片"
                    )
                }
            }

            // Full redraw through setList, followed by a posted scroll to the new last row.
            messages.add(userItem)
            adapter.setList(messages)
            DebugLogger.debugWithTag(
                TAG,
                "addChatData: 数据已添加到列表, 当前列表大小=${messages.size}"
            )

            // 滚动到底部
            binding.rvChatMessages.post {
                val targetPosition = maxOf(messages.size - 1, 0)
                binding.rvChatMessages.smoothScrollToPosition(targetPosition)
            }
        } catch (e: Exception) {
            DebugLogger.errorWithThrowable(
                TAG,
                "addChatData error: ${e.message}",
                e
            )
        }
    }

    /**
     * 更新正在生成项的进度
     */
    internal fun updateGeneratingItemProgress(
        taskId: String,
        progress: Int,
        state: BitmapTaskState.TaskState,
        imgCount: Int
    ) {
        // Any exception, including one from getFakeProgress, is caught and logged so a polling
        // loop calling this keeps running.
        try {
            DebugLogger.debugWithTag(
                TAG,
                "updateGeneratingItemProgress: 开始更新progress, taskId=$taskId, progress=$progress, state=$state"
            )

            // Matches the first generating row (itemType 3) whose `message` holds this task id;
            // duplicate rows for one task would leave the later ones untouched.
            val generatingIndex = messages.indexOfFirst {
                it.itemType == 3 && it.message == taskId
            }

            if (generatingIndex >= 0) {
                messages[generatingIndex].apply {
                    // The displayed value comes from getFakeProgress rather than the raw progress,
                    // so the bar keeps creeping between real updates.
                    this.progress = getFakeProgress(taskId, progress, imgCount)
                    // An ERROR state only sets errorMessage; the row stays in place as a
                    // generating row.
                    if (state == BitmapTaskState.TaskState.ERROR) {
                        errorMessage = "生成失败"
                    }
                }

                // Only this row is refreshed here, rather than pushing the whole list through setList.
                adapter.notifyItemChanged(generatingIndex)

                DebugLogger.debugWithTag(
                    TAG,
                    "updateGeneratingItemProgress: progress已更新, index=$generatingIndex, progress=$progress"
                )
            } else {
                DebugLogger.warnWithTag(
                    TAG,
                    "updateGeneratingItemProgress: 未找到正在生成项, taskId=$taskId"
                )
            }
        } catch (e: Exception) {
            DebugLogger.errorWithThrowable(
                TAG,
                "updateGeneratingItemProgress error: ${e.message}",
                e
            )
        }
    }

    /**
     * 获取假进度
     */
    private fun getFakeProgress(taskId: String, realProgress: Int, imgCount: Int): Int {
        // Per-task memory of the last value shown, starting at 0 for an unseen task.
        val lastFake = fakeProgress[taskId] ?: 0

        // 如果真实进度更大，直接使用真实进度
        if (realProgress > lastFake) {
            // Real progress above the last value is taken as-is; real progress equal to or below
            // it is ignored in favour of the simulated climb.
            fakeProgress[taskId] = realProgress
            DebugLogger.errorWithTag(
                TAG,
                "getFakeProgress real progress: $realProgress"
            )
            return realProgress
        }

        // 模拟缓慢上升
        val progress = lastFake + Random.nextInt(10)
        // Integer division spreads 100 over the image count: imgCount 3 gives 33, so with real 20
        // the ceiling is 53. An imgCount of 0 throws ArithmeticException here, which the caller's
        // catch logs.
        val ceiling = min(realProgress + 100 / imgCount, 100)

        // Example with imgCount 2 and real 20: the ceiling is 70; from lastFake 66 a roll of 5
        // gives 71 > 68, so the capped result is min(67, 69) = 67, otherwise the random step of 0
        // to 9 is kept as it is.
        if (progress > ceiling - 2) {
            val cappedProgress = min(lastFake + 1, (ceiling - 1))

            fakeProgress[taskId] = cappedProgress
            DebugLogger.errorWithTag(
                TAG,
                "getFakeProgress cappedProgress: $cappedProgress"
            )
            return cappedProgress
        }

        // The uncapped value is remembered so the next call climbs from it.
        fakeProgress[taskId] = progress
        DebugLogger.errorWithTag(
            TAG,
            "getFakeProgress progress: $progress"
        )
        return progress
    }

    /**
     * 添加正在生成项到dataList
     */
    internal fun addGeneratingItem(taskId: String) {
        // Appends a generating row (itemType 3) carrying the task id and progress 1, redraws the
        // list and scrolls to it; calling it twice for one task adds two rows.
        try {
            DebugLogger.debugWithTag(
                TAG,
                "addGeneratingItem: 开始添加正在生成项, taskId=$taskId"
            )

            val generatingItem = AiChatData("小尺正在为您生成图片...",3).apply {
                message = taskId
                progress = 1
            }

            messages.add(generatingItem)
            adapter.setList(messages)

            DebugLogger.debugWithTag(
                TAG,
                "addGeneratingItem: 正在生成项已添加, 当前列表大小=${messages.size}"
            )

            // 滚动到底部
            binding.rvChatMessages.post {
                val targetPosition = maxOf(messages.size - 1, 0)
                binding.rvChatMessages.smoothScrollToPosition(targetPosition)
            }
        } catch (e: Exception) {
            DebugLogger.errorWithThrowable(
                TAG,
                "addGeneratingItem error: ${e.message}",
                e
            )
        }
    }

    /**
     * 更新正在生成项为结果项
     */
    internal fun updateGeneratingItemToResult(taskId: String, taskResult: VideoGenerateResult?) {
        // A successful result replaces the generating row with a result row appended at the end of
        // the list, not at the removed index; a failed or null result keeps the row and marks it
        // with an error message.
        try {
            DebugLogger.debugWithTag(
                TAG,
                "updateGeneratingItemToResult: 开始更新结果, taskId=$taskId, success=${taskResult?.success}"
            )

            val generatingIndex = messages.indexOfFirst {
                it.itemType == 3 && it.message == taskId
            }

            if (generatingIndex >= 0) {
                DebugLogger.debugWithTag(
                    TAG,
                    "updateGeneratingItemToResult: 找到正在生成项, index=$generatingIndex"
                )

                // 检查taskResult是否成功
                if (taskResult?.success == true) {
                    // A success with null or empty images still produces a result row, just with
                    // an empty image list.
                    val imagesList = taskResult.resultData?.images

                    DebugLogger.debugWithTag(
                        TAG,
                        "updateGeneratingItemToResult: 任务成功, 图片数量=${imagesList?.size}, images=$imagesList"
                    )

                    // 移除正在生成项
                    messages.removeAt(generatingIndex)

                    // 创建结果项
                    val resultItem = AiChatData("以下是小尺为你生成的图片",1).apply {

                        // 添加图片列表
                        val newImages = mutableListOf<ImageItem>()
                        if (imagesList != null && imagesList.isNotEmpty()) {
                            newImages.addAll(imagesList)
                            DebugLogger.debugWithTag(
                                TAG,
                                "updateGeneratingItemToResult: 已添加${imagesList.size}张图片到resultImages"
                            )
                        } else {
                            DebugLogger.warnWithTag(
                                TAG,
                                "updateGeneratingItemToResult: imagesList为空或null"
                            )
                        }
                        // A new list is assigned rather than appending to the existing one.
                        resultImages = newImages

                        // 从任务参数中获取原图
                        val taskManager = BitmapTaskManager.obtain(requireContext())
                        // The original request parameters are looked up in BitmapTaskManager by
                        // task id; when none are stored, sourceImages stays unset and the defaults
                        // "2K", "1:1" and a count of 1 are used.
                        val taskParams = taskManager.getParams(taskId)
                        val imageUrls = taskParams?.imageUrls
                        if (imageUrls != null && imageUrls.isNotEmpty()) {
                            val newSourceImages = mutableListOf<String>()
                            newSourceImages.addAll(imageUrls)
                            sourceImages = newSourceImages
                            DebugLogger.debugWithTag(
                                TAG,
                                "updateGeneratingItemToResult: 已添加${imageUrls.size}张参考图到sourceImages"
                            )
                        } else {
                            DebugLogger.debugWithTag(TAG, "updateGeneratingItemToResult: 没有参考图")
                        }
                        // 设置参数
                        imagePrama = BitmapParams(
                            clarity = taskParams?.resolution ?: "2K",
                            ratio = taskParams?.aspectRatio ?: "1:1",
                            count = taskParams?.imageCount ?: 1
                        )

                        DebugLogger.debugWithTag(
                            TAG,
                            "updateGeneratingItemToResult: resultData创建完成, resultImages.size=${resultImages?.size}, sourceImages.size=${sourceImages?.size}"
                        )
                    }

                    // The result row is added after the list has already shrunk by one, then the
                    // whole list is redrawn.
                    messages.add(resultItem)
                    adapter.setList(messages)
                    DebugLogger.debugWithTag(
                        TAG,
                        "updateGeneratingItemToResult: 结果项已添加, 当前列表大小=${messages.size}"
                    )
                } else {
                    // 任务失败，保留正在生成项并显示错误信息
                    DebugLogger.warnWithTag(
                        TAG,
                        "updateGeneratingItemToResult: 任务失败, 保留正在生成项并显示失败信息, taskId=$taskId"
                    )

                    // 更新正在生成项显示错误信息
                    val generatingItem = messages[generatingIndex]
                    // The failed row keeps its task id and type; the adapter's chat-save callback
                    // on it leads to handleErrorItemClick.
                    generatingItem.apply {
                        errorMessage = "生成失败"
                    }
                    adapter.notifyItemChanged(generatingIndex)
                }
            } else {
                DebugLogger.warnWithTag(
                    TAG,
                    "updateGeneratingItemToResult: 未找到正在生成项, taskId=$taskId"
                )
            }
        } catch (e: Exception) {
            DebugLogger.errorWithThrowable(
                TAG,
                "updateGeneratingItemToResult error: ${e.message}",
                e
            )
        }
    }

    /**
     * 开始轮询任务状态
     */
    internal fun startPollingTask(taskId: String) {
        // At most one polling job per task id: an existing job is cancelled and replaced. Entries
        // are not removed here, so the map keeps finished jobs until onDestroy clears it.
        DebugLogger.debugWithTag(TAG, "startPollingTask: 开始轮询任务, taskId=$taskId")

        // 如果已存在轮询任务，先取消
        pollingJobs[taskId]?.let {
            DebugLogger.debugWithTag(TAG, "startPollingTask: 取消已存在的轮询任务, taskId=$taskId")
            it.cancel()
        }

        // pollTask runs on IO inside lifecycleScope, so it is also cancelled when the fragment's
        // lifecycle is destroyed.
        val pollingJob = lifecycleScope.launch(Dispatchers.IO) { pollTask(taskId,this@AIBitmapCreationFragment) }
        pollingJobs[taskId] = pollingJob

        DebugLogger.debugWithTag(
            TAG,
            "startPollingTask: 轮询任务已启动, taskId=$taskId, 当前轮询任务数=${pollingJobs.size}"
        )
    }

    /**
     * 处理对话列表，转换消息
     */
    internal fun convertMsg(list: List<AiChatData>): List<AiChatData> {
        // Empty input returns an empty list without the cover row, so an empty history leaves the
        // screen with no rows.
        if (list.isEmpty()) {
            return emptyList()
        }

        DebugLogger.debugWithTag(
            TAG,
            "convertMsg: 开始转换消息列表, 原始数量=${list.size}"
        )

        // 按创建时间排序
        val sortedList = list.sortedBy { parseTime(it.createdAt) }
        // sortedBy is stable, and times that are missing or fail to parse become 0, so those rows
        // sort first and keep their input order.
        DebugLogger.debugWithTag(TAG, "convertMsg: 按时间排序完成")

        // 转树形结构
        // 存储消息 id 和对象的映射
        val messageMap = sortedList.associateBy { it.messageId }
        // 存储目标顺序
        val orderedMessages = mutableListOf<AiChatData>()
        // 记录已添加到 orderedMessages 的消息 ID
        val addedIds = mutableSetOf<String>()

        // 首先按顺序添加所有有ID的消息及其子消息
        for (i in sortedList.indices) {
            // Depth-first grouping: each row with an id, in time order, is added followed by its
            // descendants in time order. For example [A, B(parent A), C] gives A, B, C; if a reply
            // is older than its parent, the reply is reached first and comes before the parent.
            val message = sortedList[i]
            val messageId = message.messageId

            // 只处理有ID且尚未添加的消息
            if (messageId != null && !addedIds.contains(messageId)) {
                addMessageAndChildren(addedIds, orderedMessages, sortedList, message)
            }
        }

        // 添加那些没有ID的消息
        for (i in sortedList.indices) {
            val message = sortedList[i]
            // Rows without an id go after all rows with one, in time order; contains uses the
            // row's equals.
            if (message.messageId == null && !orderedMessages.contains(message)) {
                orderedMessages.add(message)
                DebugLogger.debugWithTag(
                    TAG,
                    "convertMsg: 添加无ID的消息, createdAt=${message.createdAt}"
                )
            }
        }

        // 处理进行中的任务：转为正在生成项并开始轮询
        for (message in orderedMessages.toList()) {
            // Iterating over a copy allows removal inside the loop. Rows still in state 0 or 1
            // with a task id are dropped here, and addGeneratingItem instead appends a generating
            // row straight into the fragment's `messages` and starts polling.
            if ((message.status == 0 || message.status == 1) &&
                !TextUtils.isEmpty(message.taskId)
            ) {
                addGeneratingItem(message.taskId!!)

                // 开始轮询任务状态
                startPollingTask(message.taskId!!)

                orderedMessages.remove(message)
            } else {
                // 更新消息内容
                if (!TextUtils.isEmpty(message.parentMessageId)) {
                    // Every other row with a parent id gets the fixed result caption, replacing
                    // whatever content it had.
                    message.content = "以下是小尺为你生成的图片"
                }
            }
        }

        // The cover row is always placed at index 0 of the rebuilt list.
        val data = AiChatData("",0).apply {
            this.images.add(imageSettings?.cover ?: "")
        }
        // 默认第一个是起始消息
        orderedMessages.add(0, data)

        DebugLogger.debugWithTag(
            TAG,
            "convertMsg: 转换完成, 结果数量=${orderedMessages.size}"
        )



        return orderedMessages
    }

    /**
     * 添加消息及其所有子消息
     */
    private fun addMessageAndChildren(
        addedIds: MutableSet<String>,
        orderedMessages: MutableList<AiChatData>,
        sortedList: List<AiChatData>,
        message: AiChatData
    ) {
        // addedIds is checked both here and in the child scan, so each id is added once even if
        // parent links form a cycle; each level rescans the whole list, which makes deep threads
        // quadratic.
        val messageId = message.messageId
        if (messageId != null && !addedIds.contains(messageId)) {
            orderedMessages.add(message)
            addedIds.add(messageId)
            DebugLogger.debugWithTag(
                TAG,
                "convertMsg: 添加消息, messageId=${message.messageId}, parentMessageId=${message.parentMessageId}, createdAt=${message.createdAt}"
            )

            // 递归添加所有以这个消息为父消息的子消息
            for (child in sortedList) {
                val childId = child.messageId
                if (child.parentMessageId == messageId && childId != null && !addedIds.contains(childId)) {
                    addMessageAndChildren(addedIds, orderedMessages, sortedList, child)
                }
            }
        }
    }

    /**
     * 解析时间字符串，返回时间戳
     * @param timeStr 时间字符串，格式为 "yyyy-MM-dd HH:mm:ss"
     * @return 时间戳（毫秒），如果解析失败返回0
     */
    private fun parseTime(timeStr: String?): Long {
        // Null or empty input returns 0 without attempting a parse.
        if (timeStr.isNullOrEmpty()) {
            return 0L
        }

        return try {
            // A new formatter per call avoids sharing a SimpleDateFormat, which is not
            // thread-safe; text not matching the pattern throws ParseException and yields 0.
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            format.parse(timeStr)?.time ?: 0L
        } catch (e: Exception) {
            DebugLogger.warnWithTag(
                TAG,
                "convertMsg: 解析时间失败, createdAt=$timeStr, error=${e.message}"
            )
            0L
        }
    }

    /**
     * Dismisses the overlay and cancels every polling job before clearing the map; lifecycleScope
     * would cancel the jobs anyway once the lifecycle is destroyed.
     */
    override fun onDestroy() {
        DebugLogger.debugWithTag(TAG, "onDestroy: Fragment销毁开始, 当前轮询任务数=${pollingJobs.size}")
        super.onDestroy()
        if (::overlayController.isInitialized) {
            overlayController.dismiss()
        }
        // 取消所有轮询任务
        for (job in pollingJobs.values) {
            DebugLogger.debugWithTag(TAG, "onDestroy: 取消轮询任务")
            job.cancel()
        }
        pollingJobs.clear()
        DebugLogger.debugWithTag(TAG, "onDestroy: Fragment销毁完成, 所有轮询任务已取消")
    }

    private fun observeStarInfo() {
        // Runs outside repeatOnLifecycle for the whole fragment lifetime. The first flow must
        // complete before the starInfo flow is collected, and that second collection then suspends
        // until lifecycleScope is cancelled.
        lifecycleScope.launch {
            starViewModel.fetchStarInfo().collect { }
            starViewModel.starInfo.collect(StarInfoCollector(this@AIBitmapCreationFragment))
        }
    }

    // 点踩结果收集器
    private class DislikeResultCollector(
        private val messageId: String,
        private val chatData: AiChatData,
        private val previousStatus: Int,
        private val fragment: AIBitmapCreationFragment
    ) : FlowCollector<NetworkResult<*>> {
        /**
         * A success shows a thank-you toast; an error restores the previous operateStatus, redraws
         * the whole list and shows a failure toast; any other result is ignored.
         */
        override suspend fun emit(value: NetworkResult<*>) {
            when (value) {
                is NetworkResult.Success -> {
                    DebugLogger.debugWithTag(
                        TAG,
                        "handleDislikeClick: 点踩成功, messageId=$messageId"
                    )
                    ToastHelper.show("感谢反馈")
                }

                is NetworkResult.Error -> {
                    DebugLogger.errorWithTag(
                        TAG,
                        "handleDislikeClick: 点踩失败, messageId=$messageId, " +
                                "error=${value.exception.message}"
                    )
                    chatData.operateStatus = previousStatus
                    fragment.adapter.setList(fragment.messages)
                    ToastHelper.show("操作失败")
                }

                else -> {}
            }
        }
    }

    // 重新生成结果收集器（错误项触发）
    private class RegenerateResultCollector(
        private val fragment: AIBitmapCreationFragment,
        private val creatorParams: BitmapCreatorParam
    ) : FlowCollector<NetworkResult<ImageGenerateResult>> {
        /**
         * Every emission is handled on Main. On success with a task id, the params and a
         * PROGRESSING state are registered with BitmapTaskManager under that id before the
         * generating row and polling start, then agent history is saved.
         */
        override suspend fun emit(value: NetworkResult<ImageGenerateResult>) {
            withContext(Dispatchers.Main) {
                when (value) {
                    is NetworkResult.Success -> {
                        val generateResult = value.data
                        val taskId = generateResult?.taskId
                        if (!taskId.isNullOrEmpty()) {
                            DebugLogger.debugWithTag(
                                TAG,
                                "handleErrorItemClick: 重新生成成功, taskId=$taskId"
                            )
                            //通知创建任务管理
                            val bitmapTaskManager = BitmapTaskManager.obtain(fragment.requireContext())
                            // Stored so updateGeneratingItemToResult can later recover the
                            // reference images and parameters for this task.
                            bitmapTaskManager.putParams(taskId, creatorParams)
                            bitmapTaskManager.putTask(
                                taskId,
                                creatorParams.sesssionId,
                                BitmapTaskState(
                                    BitmapTaskState.TaskState.PROGRESSING,
                                    generateResult?.progress ?: 0
                                )
                            )
                            //添加占位生成进度项
                            fragment.addGeneratingItem(taskId)
                            //轮询创建任务状态
                            fragment.startPollingTask(taskId)
                            // Saved after polling has started, with the same agent key used by
                            // loadAgentConfig.
                            fragment.viewModel.saveAgentHistory("agent-gen-image")
                            ToastHelper.show("已重新发送生成请求")
                        } else {
                            DebugLogger.errorWithTag(
                                TAG,
                                "handleErrorItemClick: 重新生成成功但taskId为空"
                            )
                            ToastHelper.show("生成失败，请重试")
                        }
                    }

                    is NetworkResult.Error -> {
                        DebugLogger.errorWithTag(
                            TAG,
                            "handleErrorItemClick: 重新生成失败, error=${value.exception.message}"
                        )
                        ToastHelper.show("生成失败：${value.exception.message}")
                    }

                    is NetworkResult.Loading -> {
                        DebugLogger.debugWithTag(TAG, "handleErrorItemClick: 重新生成中...")
                    }
                    else -> {
                        DebugLogger.warnWithTag(TAG, "handleErrorItemClick: 未知结果类型")
                    }
                }
            }
        }
    }

    // 重新生成异常处理器
    private class RegenerateExceptionHandler(
        private val e: Exception
    ) {
        /**
         * Logs the held exception and shows its message in a toast; call it on the main thread,
         * since it shows a toast.
         */
        fun handle() {
            DebugLogger.errorWithThrowable(
                TAG,
                "handleErrorItemClick: 重新生成异常, error=${e.message}",
                e
            )
            ToastHelper.show("生成失败：${e.message}")
        }
    }

    // 点赞结果收集器
    private class LikeResultCollector(
        private val messageId: String,
        private val likeState: Ref.IntRef,
        private val chatData: AiChatData,
        private val previousStatus: Int,
        private val fragment: AIBitmapCreationFragment
    ) : FlowCollector<NetworkResult<*>> {
        /**
         * likeState is read when the result arrives, so the toast reflects whatever value the
         * IntRef holds at that moment: 1 shows "liked", anything else "unliked".
         */
        override suspend fun emit(value: NetworkResult<*>) {
            when (value) {
                is NetworkResult.Success -> {
                    DebugLogger.debugWithTag(
                        TAG,
                        "handleLikeClick: 点赞成功, messageId=$messageId"
                    )
                    ToastHelper.show(
                        if (likeState.element == 1) "已点赞" else "已取消点赞"
                    )
                }

                is NetworkResult.Error -> {
                    DebugLogger.errorWithTag(
                        TAG,
                        "handleLikeClick: 点赞失败, messageId=$messageId, " +
                                "error=${value.exception.message}"
                    )
                    // 恢复之前的状态
                    chatData.operateStatus = previousStatus
                    fragment.adapter.setList(fragment.messages)
                    ToastHelper.show("操作失败")
                }

                else -> {}
            }
        }
    }

    // 历史消息 视频会话
    internal class VideoConfigCollector(
        private val fragment: AIBitmapCreationFragment
    ) : FlowCollector<NetworkResult<*>> {
        /**
         * Errors show the exception message as a toast; a success reads the session id and, when
         * it is present, requests every chat message for that session.
         */
        override suspend fun emit(value: NetworkResult<*>) {
            when (value) {
                is NetworkResult.Error -> {
                    ToastHelper.show(value.exception.message)
                }

                is NetworkResult.Success -> {
                    // The payload is cast to VideoGenerateResult?; a payload of another type
                    // throws ClassCastException here.
                    val sessionResult = value.data as VideoGenerateResult?
                    fragment.lastTaskId = sessionResult?.sessionId
                    fragment.lastTaskId?.let { fragment.historyViewModel.getAllChatMessages(it) }
                }

                else -> {}
            }
        }
    }

    // 聊天消息收集器
    private class ChatMessagesCollector(
        private val fragment: AIBitmapCreationFragment
    ) : FlowCollector<List<AiChatData>?> {

        /**
         * Null emissions are ignored. Otherwise the list is cleared and rebuilt; convertMsg's
         * addGeneratingItem calls append generating rows and call setList while conversion is
         * still running.
         */
        override suspend fun emit(value: List<AiChatData>?) {
            value?.let { messages ->
                fragment.messages.clear()
                for (message in messages) {
                    DebugLogger.debugWithTag(TAG, " message $message")
                }
                // Inserting at index 0 puts the converted history ahead of any generating rows
                // that convertMsg already appended, so in-progress tasks end up at the bottom.
                fragment.messages.addAll(0, fragment.convertMsg(messages))
                fragment.adapter.setList(fragment.messages)
                // 加载完成后滚动到底部
                fragment.binding.rvChatMessages.post { scrollToLatest(fragment) }
            }
        }

        companion object {
            // 滚动到最新消息
            private fun scrollToLatest(fragment: AIBitmapCreationFragment) {
                // coerceAtLeast keeps the target at 0 for an empty list; this jump is instant,
                // unlike the smooth scrolls used when rows are added.
                val maxIndex = (fragment.messages.size - 1).coerceAtLeast(0)
                fragment.binding.rvChatMessages.scrollToPosition(maxIndex)
            }
        }


    }

    // 聊天消息观察器
    private class ChatMessagesObserver(
        private val fragment: AIBitmapCreationFragment
    ) {
        suspend fun observe() {
            // Suspends for as long as chatMessages keeps emitting, until repeatOnLifecycle cancels
            // it.
            fragment.historyViewModel.chatMessages.collect(ChatMessagesCollector(fragment))
        }
    }

    // 消息时间比较器
    private inner class MessageTimeComparator : Comparator<AiChatData> {
        /**
         * An inner class so it can call the fragment's parseTime; rows with missing or unparsable
         * times compare as time 0.
         */
        override fun compare(o1: AiChatData, o2: AiChatData): Int = ComparatorUtils.compare(
            parseTime(o1.createdAt),
            parseTime(o2.createdAt)
        )
    }
}
