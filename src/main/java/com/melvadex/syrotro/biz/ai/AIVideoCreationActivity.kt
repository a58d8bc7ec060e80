/*
 * Runs a screen where the user writes a prompt, may pick first- and last-frame images and video
 * settings, and submits video-generation jobs whose progress appears as items in a chat-style
 * list. The input row on the screen only acts as a trigger: tapping it snapshots the row into an
 * overlay, animates the snapshot, then shows VideoInputDialogFragment, whose fragment result
 * writes the prompt and frames back and may call sendMessage. sendMessage validates the input,
 * login and star balance, then appends a user item and a pending item, keys the pending item by a
 * temporary id in pendingTaskData, and starts the request with a collector that is handed this
 * activity. Polling coroutines live in taskJobs keyed by task id. onTaskStatus turns a pending
 * item into a result item and drops its map entries, and hasPendingTasks reads both maps to guard
 * the back key. Settings live in the shared videoSettings object; the bottom sheet edits it, and
 * the labels, energy cost and any open input dialog mirror it.
 */
package com.melvadex.syrotro.biz.ai

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.tencent.mmkv.MMKV
import com.melvadex.syrotro.activity.ImagePreviewActivity
import com.melvadex.syrotro.adapter.StaggeredGridSpacingDecoration
import com.melvadex.syrotro.base.BaseActivity
import com.melvadex.syrotro.biz.ai.adapter.RatioAdapter
import com.melvadex.syrotro.biz.ai.component.VideoInputDialogFragment
import com.melvadex.syrotro.biz.ai.star.StarPointRechargeActivity
import com.melvadex.syrotro.biz.ai.star.StarViewModel
import com.melvadex.syrotro.data.AiChatData
import com.melvadex.syrotro.data.ai.AgentConfigData
import com.melvadex.syrotro.data.star.StarInfo
import com.melvadex.syrotro.network.NetworkResult
import com.melvadex.syrotro.databinding.ActivityAiVideoCreationBinding
import com.melvadex.syrotro.databinding.DialogVideoSettingsBinding
import com.melvadex.syrotro.dialog.ConfirmDialog
import com.melvadex.syrotro.activity2.DisplayUtils
import com.syrotro.utils.PrefKeys
import com.syrotro.utils.invisible
import com.syrotro.utils.visible
import com.melvadex.syrotro.viewmodel.ServiceViewModel
import com.melvadex.syrotro.activity.login.LoginHelper
import app.video.ui.VideoResultPopup
import app.analytics.ToastHelper
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class AIVideoCreationActivity : BaseActivity<ActivityAiVideoCreationBinding>() {
    // Inline video result popup controller
    private lateinit var overlayController: VideoResultPopup

    // 输入弹窗 Fragment
    private var inputDialogFragment: VideoInputDialogFragment? = null

    // 视图快照 overlay（用于弹窗打开时的动画）
    private var mirrorView: View? = null
    /**
     * Set while the snapshot animation runs, so openSettingsAt ignores repeated taps. It is
     * cleared in the animation's end listener before the dialog callback runs.
     */
    private var isAnimating = false

    // 视频创作列表 adapter
    lateinit var videoAdapter: VideoCreationAdapter

    /**
     * Read only once, by initToolbar, to fill tvEnergy.
     */
    private var maxImageCount: Int = 0
    var sendPending = false

    // Image selection state
    private var firstFrameUrl: String? = null  // 首帧图片 URL
    /**
     * sendMessage accepts a last frame only when firstFrameUrl is also set. Both fields are reset
     * to null after each send and on destroy.
     */
    private var lastFrameUrl: String? = null   // 尾帧图片 URL

    // Video settings
    var videoSettings: VideoSettings? = null

    // Config data
    var agentConfigData: AgentConfigData? = null

    // ViewModels
    val aiViewModel: AiViewModel by lazy {
        // The lazy delegate fetches the ViewModel and passes this activity to init on first
        // access, so whichever call touches aiViewModel first also performs this setup.
        ViewModelProvider(this)[AiViewModel::class.java].apply {
            init(this@AIVideoCreationActivity)
        }
    }
    private val serviceViewModel: ServiceViewModel by lazy {
        ViewModelProvider(this)[ServiceViewModel::class.java].apply {
            init(this@AIVideoCreationActivity)
        }
    }
    val historyViewModel: AiHistoryViewModel by lazy {
        ViewModelProvider(this)[AiHistoryViewModel::class.java].apply {
            init(this@AIVideoCreationActivity)
        }
    }
    private val starViewModel: StarViewModel by lazy {
        ViewModelProvider(this)[StarViewModel::class.java].apply {
            init(this@AIVideoCreationActivity)
        }
    }
    // 会话 ID，随生成请求一起提交
    var sessionId:String?=null
    // Star info cache
    var starInfo: StarInfo? = null

    // Energy cost for this generation
    var energyCost: Int = 0

    // Chat state
    val chatMessages: MutableList<AiChatData> = mutableListOf()
    /**
     * Polling coroutines keyed by task id. startPollingTaskStatus replaces any existing job for
     * the same id, and the terminal branches of onTaskStatus cancel and remove the entry.
     */
    private val taskJobs = mutableMapOf<String, Job>()
    /**
     * Pending assistant items, keyed by the temporary id created in sendMessage. The same object
     * is also placed in chatMessages, so indexOf can find its list position. An entry is removed
     * on completion, failure, cancellation or deletion of its item.
     */
    val pendingTaskData = mutableMapOf<String, AiChatData>()

    // 返回键二次确认间隔：2 秒内再次按返回才退出
    private val backPressIntervalMs: Long = 2000
    /**
     * Time of the last back press that showed the warning. It starts at 0, so the first press
     * while generating always warns instead of exiting.
     */
    private var lastBackPressTime = 0L

    private fun confirmExitIfGenerating(){
        // Shows the larger of the two counts, because pendingTaskData is filled in sendMessage
        // before any polling job exists, so either map can hold an id the other lacks.
        val pendingCount = maxOf(pendingTaskData.size, taskJobs.size)
        val now = System.currentTimeMillis()
        // Example: a press at 10 000 ms after one at 8 500 ms is 1 500 ms apart, which is under 2
        // 000, so the activity finishes. A press 2 000 ms or more after the last one only resets
        // the timer and warns again.
        if (now - lastBackPressTime < backPressIntervalMs) {
            finish()
            return
        }
        lastBackPressTime = now
        ToastHelper.show("当前有${pendingCount}个视频正在生成中,确认要退出吗")
    }
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Each press handles only the topmost layer: first the popup, then a visible input dialog,
        // then the generating-task guard. The default back action runs only when none of these
        // applies.
        when {
            overlayController.isShowing() -> {
                overlayController.dismiss()
            }
            inputDialogFragment?.isVisible == true -> {
                inputDialogFragment?.dismiss()
            }
            hasPendingTasks() -> {
                confirmExitIfGenerating()
            }
            else -> {
                super.onBackPressed()
            }
        }
    }
    override fun onDestroy() {
        super.onDestroy()

        // The isInitialized guard covers a destroy that happens before setupRecyclerView has
        // created the popup.
        if (::overlayController.isInitialized) overlayController.dismiss()
        // Stops every polling job and empties both task maps, so hasPendingTasks reports false
        // afterwards.
        cancelAllTasks()
        // 清理首尾帧引用和快照视图
        firstFrameUrl = null
        lastFrameUrl = null
        // The snapshot was added to the window's decor view, not to the binding layout, so it must
        // be removed from there explicitly.
        mirrorView?.let {
            (window.decorView as? ViewGroup)?.removeView(it)
            mirrorView = null
        }
        inputDialogFragment = null
        // 清理 Glide 内存缓存
        Glide.get(this).clearMemory()
    }

    override fun initBinding(): ActivityAiVideoCreationBinding {
        return ActivityAiVideoCreationBinding.inflate(layoutInflater)
    }

    /**
     * Order matters here. setupRecyclerView creates videoAdapter and the popup before anything
     * calls setList. initInputSection runs while videoSettings may still be null, so the labels
     * stay unchanged and the cost falls back to 4 until config arrives.
     */
    override fun initData() {
        // Initialize all components
        initToolbar()
        setupRecyclerView()
        initInputSection()
        initClickListeners()
        registerFragmentResultListener()

        // Observe config data StateFlow
        observeConfigData()

        // The loaded config reaches this activity through the AgentConfigObserver that
        // observeConfigData starts.
        aiViewModel.loadAgentConfig("agent-gen-video") // Agent ID for video generation
        // 检查是否已登录
        val isLogin = MMKV.defaultMMKV().getBoolean(PrefKeys.loginKey, false)
        // Login state is read once, at setup. For a logged-in user, starInfo follows the flow for
        // the lifetime of lifecycleScope, and a null emission never overwrites a value already
        // cached.
        if (isLogin) {
            lifecycleScope.launch {
                starViewModel.starInfo.collect { info ->
                    if (info != null) starInfo = info
                }
            }
        } else {
            // 未登录：显示登录引导项（避免重复插入多条 itemType=9）
            val alreadyHasGuide =
                chatMessages.isNotEmpty() && chatMessages[0].itemType == VideoCreationAdapter.TYPE_EMPTY
            // Checking the first item stops repeated calls from stacking several guide items at
            // the top.
            if (!alreadyHasGuide) {
                chatMessages.clear()
                chatMessages.add(
                    AiChatData(
                        content = "",
                        itemType = VideoCreationAdapter.TYPE_EMPTY
                    )
                )
                // 登录引导在顶部，恢复为默认方向
                (binding.recyclerView.layoutManager as? LinearLayoutManager)?.stackFromEnd = false
                videoAdapter.setList(chatMessages)
            }
        }
    }
    // Initialize toolbar
    private fun initToolbar() {
        binding.tvAiHomeTitle.text="AI视频创作"
        binding.ivBack.setOnClickListener { finish() }
        // Display maxImageCount (fallback to 0 if not set yet)
        binding.tvEnergy.text = maxImageCount.toString()
        // 充值入口：登录检查 → 跳转充值页
        binding.btnenergy.setOnClickListener {
            // Login is read from MMKV again on every tap, so a login completed elsewhere takes
            // effect without recreating the screen.
            val isLogin = MMKV.defaultMMKV().getBoolean(PrefKeys.loginKey, false)
            if (!isLogin) {
                Log.d("VideoInput", "sendMessage: not logged in, returning")
                ToastHelper.show("请先登录")
                LoginHelper.startLogin(this, "CurrentPage")
                return@setOnClickListener
            }

            StarPointRechargeActivity.launch(this)
        }
        // Apply window insets to prevent content hidden behind translucent status bar
        ViewCompat.setOnApplyWindowInsetsListener(binding.topBar) { view, insets ->
            val statusBarHeight = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            // Top padding becomes the status bar height plus 10 px; for example, a 72 px status
            // bar gives 82 px. The value is set outright rather than added to the old padding, so
            // repeated inset passes do not accumulate.
            view.setPadding(
                view.paddingLeft,
                statusBarHeight+10,
                view.paddingRight,
                view.paddingBottom
            )
            // Returns the insets unchanged, so other views still receive them.
            insets
        }
    }

    // Initialize RecyclerView
    private fun setupRecyclerView() {
        // The popup is given the root layout and the list. Its visibility callback passes its flag
        // straight into the list's nested-scrolling switch.
        overlayController = VideoResultPopup(this, binding.rootLayout)
        overlayController.setRecyclerView(binding.recyclerView)
        overlayController.setVisibilityListener { enabled ->
            binding.recyclerView.isNestedScrollingEnabled = enabled
        }
        // The popup's click callback leads to the delete flow for the item it was opened on.
        overlayController.setClickListener { chatData ->
            showDeleteConfirm(chatData)
        }
        // Play runs only when the item has a videoUrl, and retry runs only when the item's content
        // is non-blank. A long press opens the popup anchored on the pressed view.
        videoAdapter =
            VideoCreationAdapter(
                onPlayClick = { data -> data.videoUrl?.let { openVideoPlayer(it) } },
                onRetryClick = { data -> data.content.takeIf { it.isNotBlank() }?.let { resendWithPrompt(it, data) } },
                onReEditClick = { data -> restoreFormFromChat(data) },
                onLikeClick = { data -> onLikeClick(data) },
                onDislikeClick = { data -> onDislikeClick(data) },
                onItemLongPress = { anchor, data -> overlayController.show(anchor, data) }
            )
        
        // stackFromEnd anchors the items at the bottom, chat-style. The login guide in initData
        // turns it off, and sendMessage turns it back on.
        val lManager = LinearLayoutManager(this).apply {
            stackFromEnd = true
        }
        binding.recyclerView.layoutManager = lManager
        binding.recyclerView.adapter = videoAdapter
        // 直接绑定当前列表引用
        videoAdapter.setList(chatMessages)

        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {})

        // Observe ViewModel state changes
        observeChatMessages()
    }

    private fun initInputSection(){
        // 输入框只作为展示用，点击打开输入弹窗
        binding.etInput.isFocusable = false
        binding.etInput.isFocusableInTouchMode = false
        binding.etInput.isClickable = true
        binding.etInput.setOnClickListener {
            // Each entry point opens the same dialog with a different initialAction: 0 for the
            // prompt and send button, 1 for the first frame, 2 for the last frame and 3 for
            // settings. The dialog decides what each value does.
            openSettingsAt(0)
        }
        binding.llInputSection.setOnClickListener {
            openSettingsAt(0)
        }
        
        // 首帧区域点击
        binding.flFirstFrame.setOnClickListener {
            openSettingsAt(1)
        }
        
        // 尾帧区域点击
        binding.flLastFrame.setOnClickListener {
            openSettingsAt(2)
        }
        
        // 设置按钮点击
        binding.btnSettings.setOnClickListener {
            openSettingsAt(3)
        }
        
        // 发送按钮点击也打开输入弹窗
        binding.btnSend.setOnClickListener {
            openSettingsAt(0)
        }
        // Refreshes all four parts of the input row from current state. With no settings yet, the
        // labels are left untouched and the cost falls back to 4.
        updateSettingsLabels()
        updateEnergyCost()
        updateFirstFrameView()
        updateLastFrameView()
    }

    // 统一初始化点击事件
    private fun initClickListeners() {
        // Taps on the empty content area or the list also open the dialog, with the default action
        // 0.
        binding.contentArea.setOnClickListener { openSettingsAt() }
        binding.recyclerView.setOnClickListener { openSettingsAt() }
        binding.maskOverlay.visibility = View.GONE
    }

    // 注册 FragmentResultListener 接收输入弹窗返回的数据
    private fun registerFragmentResultListener() {
        // The activity is passed as lifecycle owner, so FragmentManager delivers results only
        // while the activity is started and drops the listener when it is destroyed.
        supportFragmentManager.setFragmentResultListener(
            VideoInputDialogFragment.REQUEST_KEY_VIDEO_INPUT,
            this
        ) { _, bundle ->
            val action = bundle.getString(VideoInputDialogFragment.KEY_ACTION)
            // A missing prompt becomes an empty string. Missing frames stay null, and assigning
            // null below clears the stored image.
            val prompt = bundle.getString(VideoInputDialogFragment.KEY_PROMPT).orEmpty()
            val firstFrame = bundle.getString(VideoInputDialogFragment.KEY_FIRST_FRAME)
            val lastFrame = bundle.getString(VideoInputDialogFragment.KEY_LAST_FRAME)

            when (action) {
                VideoInputDialogFragment.ACTION_SEND -> {
                    Log.d("VideoInput", "ACTION_SEND received, prompt=$prompt, firstFrame=$firstFrame, lastFrame=$lastFrame")
                    binding.etInput.setText(prompt)
                    // 直接覆盖首尾帧（null 表示用户删除了图片）
                    firstFrameUrl = firstFrame
                    lastFrameUrl = lastFrame
                    updateFirstFrameView()
                    updateLastFrameView()
                    updateEnergyCost()
                    // sendMessage runs only after the snapshot has been removed and the row
                    // restored. It reads the prompt from etInput, so the setText above must happen
                    // first.
                    dismissMirrorView {
                        Log.d("VideoInput", "animateMirrorViewDismiss callback, calling sendMessage()")
                        sendMessage()
                    }
                }
                // Closing without sending still keeps the edited prompt and frames in the input
                // row.
                VideoInputDialogFragment.ACTION_DISMISS -> {
                    // 更新输入框内容和首尾帧
                    binding.etInput.setText(prompt)
                    firstFrameUrl = firstFrame
                    lastFrameUrl = lastFrame
                    updateFirstFrameView()
                    updateLastFrameView()
                    updateEnergyCost()
                    dismissMirrorView()
                }
            }
            // Cleared after every result, so onBackPressed and updateInputDialogSettings stop
            // addressing the closed dialog.
            inputDialogFragment = null
        }
    }

    // 打开输入弹窗：先播放快照动画，动画结束后显示弹窗
    fun openSettingsAt(initialAction:Int=0) {
        // Returns early while a snapshot animation runs, so a double tap cannot queue two dialogs.
        if (isAnimating) return
        animateMirrorView {
            showVideoInputDialog(initialAction)
        }
    }
    // 弹窗关闭后：
    //1:llInputSection可见
    //2:mirrorView从父窗口移除
    //3:执行callback（如发送消息）
    private fun dismissMirrorView(callback: (() -> Unit)? = null) {
        // Works when no snapshot exists: the row is still shown and the callback still runs.
        val root = window.decorView as ViewGroup
        binding.llInputSection.visibility = View.VISIBLE
        mirrorView?.let {
            root.removeView(it)
            mirrorView = null
        }
        callback?.invoke()
    }
    // 创建 llInputSection 的快照 mirrorView 并播放 150ms 动画，
    // 动画结束后隐藏 mirrorView 并执行 callback
    private fun animateMirrorView(callback: () -> Unit) {
        // Set before any other work, so a tap during the 150 ms animation returns early in
        // openSettingsAt.
        isAnimating = true
        val original = binding.llInputSection
        val root = window.decorView as ViewGroup
        val location = IntArray(2)
        // Uses on-screen coordinates so the snapshot, placed in the decor view, lands over the row
        // it copies.
        original.getLocationOnScreen(location)
        val startX = location[0].toFloat()
        val startY = location[1].toFloat()
        val w = original.width
        val h = original.height

        // 1. draw View into Bitmap
        val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        // draw renders the row's current pixels into the bitmap, so the snapshot matches what the
        // user sees.
        original.draw(Canvas(bmp))

        // 2. create ImageView snapshot with same position/size
        val snap = ImageView(this).apply {
            setImageBitmap(bmp)
            scaleType = ImageView.ScaleType.FIT_XY
            layoutParams = FrameLayout.LayoutParams(w, h)
            x = startX
            y = startY
        }
        mirrorView = snap
        root.addView(snap)

        val screenHeight = resources.displayMetrics.heightPixels

        // Contract phase: alpha fade + slight scale up
        val contractAlpha = ObjectAnimator.ofFloat(mirrorView, "alpha", 1f, 0.8f)
        val contractScaleX = ObjectAnimator.ofFloat(mirrorView, "scaleX", 1f, 1.02f)
        val contractScaleY = ObjectAnimator.ofFloat(mirrorView, "scaleY", 1f, 1.02f)
        
        val contractSet = AnimatorSet().apply {
            playTogether(contractAlpha, contractScaleX, contractScaleY)
            duration = 150
        }
        contractSet.addListener(object : AnimatorListenerAdapter() {
            // isAnimating is cleared before the callback runs. The snapshot is only hidden here;
            // it stays attached to the decor view until dismissMirrorView removes it.
            override fun onAnimationEnd(animation: Animator) {
                isAnimating = false
                mirrorView?.visibility = View.GONE
                callback()
            }
        })
        contractSet.start()
    }

    /**
     * 强制取消所有进行中的异步任务（离开 AI 创作页面时调用）
     */
    private fun cancelAllTasks() {
        // Cancellation takes effect at the next suspension point of each job, for example its 5 s
        // delay.
        taskJobs.values.forEach { it.cancel() }
        taskJobs.clear()
        pendingTaskData.clear()
    }

    // ─────────────────────── Triple-dot menu actions ──────────────────────

    /** 暴露给 overlay 的删除确认回调 */
    private fun showDeleteConfirm(chatData: AiChatData) {
        // Items that are no longer in the list are ignored.
        val index = chatMessages.indexOf(chatData)
        if (index < 0) return
        val messageId = chatData.messageId
        // Without a message id there is nothing to delete remotely, so the item is removed locally
        // at once, with no dialog.
        if (messageId.isNullOrBlank()) {
            removeChatItem(chatData)
            ToastHelper.show("已删除")
            return
        }
        // 三点菜单删除确认对话框
        val dialog = ConfirmDialog(
            this,
            title =  "删除本次记录",
            content = "您确认要要删除本条生成记录吗？",
            confirmText = "确定",
            cancelText = "取消"
        )
        dialog.setOnConfirm {
            // The list change is posted with runOnUiThread. The dialog closes only when the delete
            // callback fires, and stays open if it never does.
            historyViewModel.deleteMessage(messageId) {
                runOnUiThread { removeChatItem(chatData) }
                dialog.dismiss()
            }
        }

        dialog.setOnCancel {
            dialog.dismiss()
        }
        dialog.show()
    }

    // 打开视频设置 BottomSheet
    fun showVideoSettingsSheet() {
        val sheetDialog = BottomSheetDialog(this)
        val dialogBinding = DialogVideoSettingsBinding.inflate(layoutInflater)

        // Both config and settings must be loaded, otherwise a toast appears and no sheet is
        // shown.
        val config = agentConfigData?.config ?: run {
            Toast.makeText(this, "配置数据加载中，请稍后再试", Toast.LENGTH_SHORT).show()
            return
        }
        val settings = videoSettings ?: run {
            Toast.makeText(this, "配置数据加载中，请稍后再试", Toast.LENGTH_SHORT).show()
            return
        }

        // Local mutable settings (synced to videoSettings on change)
        var currentQuality = settings.quality
        var currentRatio = settings.ratio
        var currentDuration = settings.duration
        var currentAudio = settings.audio

        // ── Quality (LinearLayout) ──
        val qualityOptions = config.quality.options
        val qualityContainer = dialogBinding.llQualityContainer
        qualityContainer.removeAllViews()
        val qualityTvList = mutableMapOf<String, TextView>()
        qualityOptions.forEachIndexed { index, quality ->
            val tv = TextView(this).apply {
                text = quality
                gravity = Gravity.CENTER
                setTextColor(getColorStateList(com.melvadex.syrotro.R.color.filter_text_color_selector))
                val sourceHansansCn = resources.getFont(com.melvadex.syrotro.R.font.sourcehansanscnmedium)
                typeface = sourceHansansCn
                background = getDrawable(com.melvadex.syrotro.R.drawable.layout_bg_8)
                isClickable = true
                layoutParams = LinearLayout.LayoutParams(
                    0, DisplayUtils.dpToPx(this@AIVideoCreationActivity,48f),
                    1f
                ).apply {
                    // Every option except the last gets a 4 dp end margin, so three options have
                    // two 4 dp gaps.
                    if (index < qualityOptions.size - 1) marginEnd = DisplayUtils.dpToPx(this@AIVideoCreationActivity, 4f)

                }
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            }
            qualityContainer.addView(tv)
            // Keyed by option label, so a duplicate label keeps only the last TextView in the map,
            // although both views stay in the layout.
            qualityTvList[quality] = tv
        }
        // 校验当前选中的 quality 是否在可选列表中，无效则回退到默认值
        val defaultQuality = config.quality.defaultValue
        // The fallback changes only the sheet's local value; videoSettings keeps its saved quality
        // until the user taps an option. Membership is checked with exact case, so a saved value
        // that differs only in case is replaced by the default before the case-insensitive
        // highlight below.
        if (currentQuality !in qualityTvList) currentQuality = defaultQuality
        qualityTvList.forEach { (name, tv) ->
            tv.isSelected = name.equals(currentQuality, ignoreCase = true)
        }
        qualityTvList.forEach { (name, tv) ->
            tv.setOnClickListener {
                qualityTvList.values.forEach { it.isSelected = false }
                tv.isSelected = true
                currentQuality = name
                videoSettings?.quality = currentQuality
                videoSettings?.save()
                updateSettingsLabels()
                updateInputDialogSettings()
            }
        }

        // ── Ratio (RecyclerView 3列) ──
        val allRatioOptions = config.aspectRatio.options
        val ratioRv = dialogBinding.rvRatioContainer
        // Ratios are laid out in a grid of three columns.
        ratioRv.layoutManager = GridLayoutManager(this, 3)

        // 校验当前选中的 ratio 是否在可选列表中，无效则回退到默认值
        val defaultRatio = config.aspectRatio.defaultValue
        // As with quality, an unknown saved ratio is replaced only locally, by the config default.
        if (allRatioOptions.none { it.ratio == currentRatio }) currentRatio = defaultRatio
        // A ratio tap updates labels and the dialog but not energyCost, which depends only on
        // duration in updateEnergyCost.
        val ratioAdapter = RatioAdapter(this, allRatioOptions,onItemClick={
            currentRatio=it.ratio
            videoSettings?.ratio = it.ratio
            videoSettings?.save()
            updateSettingsLabels()
            updateInputDialogSettings()
        })
        ratioRv.adapter = ratioAdapter
        ratioAdapter.selectRatio(currentRatio)
        // The decoration goes onto a freshly inflated RecyclerView each time the sheet opens, so
        // spacing is never added twice.
        ratioRv.addItemDecoration(StaggeredGridSpacingDecoration(3,7, false))

        // ── Duration (LinearLayout) ──
        val durationOptions = config.duration.options
        val durationContainer = dialogBinding.llDurationContainer
        durationContainer.removeAllViews()
        val durationTvList = mutableMapOf<Int, TextView>()
        durationOptions.forEachIndexed { index, durationOption ->
            val tv = TextView(this).apply {
                text = durationOption.label
                gravity = Gravity.CENTER
                setTextColor(getColorStateList(com.melvadex.syrotro.R.color.filter_text_color_selector))
                val sourceHansansCn = resources.getFont(com.melvadex.syrotro.R.font.sourcehansanscnmedium)
                typeface = sourceHansansCn
                background = getDrawable(com.melvadex.syrotro.R.drawable.layout_bg_8)
                isClickable = true
                layoutParams = LinearLayout.LayoutParams(
                    0, DisplayUtils.dpToPx(this@AIVideoCreationActivity,48f),
                    1f
                ).apply {
                    // Inner duration buttons get 4 dp on both sides, so each gap is 8 dp, twice
                    // the 4 dp gap in the quality row.
                    if (index > 0) marginStart = DisplayUtils.dpToPx(this@AIVideoCreationActivity, 4f)
                    if (index < durationOptions.size - 1) marginEnd = DisplayUtils.dpToPx(this@AIVideoCreationActivity, 4f)
                }
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            }
            durationContainer.addView(tv)
            // Keyed by seconds, the same unit videoSettings.duration holds.
            durationTvList[durationOption.seconds] = tv
        }
        // 校验当前选中的 duration 是否在可选列表中，无效则回退到默认值
        val defaultDuration = config.duration.defaultValue
        // An unknown saved duration falls back to the config default in the sheet only.
        if (currentDuration !in durationTvList) currentDuration = defaultDuration
        durationTvList.forEach { (value, tv) ->
            tv.isSelected = (value == currentDuration)
        }
        durationTvList.forEach { (value, tv) ->
            tv.setOnClickListener {
                durationTvList.values.forEach { it.isSelected = false }
                tv.isSelected = true
                currentDuration = value
                videoSettings?.duration = currentDuration
                videoSettings?.save()
                // Only duration affects energyCost, so it is recomputed before the labels are
                // refreshed, and updateInputDialogSettings then sends the new cost to the dialog.
                updateEnergyCost()
                updateSettingsLabels()
                updateInputDialogSettings()
            }
        }

        // ── Audio (on/off) ──
        val audioDefault = config.audio.defaultValue
        // 该条件恒不成立，当前 audio 值始终保留
        if (!currentAudio && currentAudio) currentAudio = audioDefault
        // Exactly one of the two audio buttons is selected at any time.
        dialogBinding.tvAudioOn.isSelected = currentAudio
        dialogBinding.tvAudioOff.isSelected = !currentAudio
        dialogBinding.tvAudioOn.setOnClickListener {
            dialogBinding.tvAudioOn.isSelected = true
            dialogBinding.tvAudioOff.isSelected = false
            currentAudio = true
            videoSettings?.audio = true
            videoSettings?.save()
            updateSettingsLabels()
            updateInputDialogSettings()
        }
        dialogBinding.tvAudioOff.setOnClickListener {
            dialogBinding.tvAudioOn.isSelected = false
            dialogBinding.tvAudioOff.isSelected = true
            currentAudio = false
            videoSettings?.audio = false
            videoSettings?.save()
            updateSettingsLabels()
            updateInputDialogSettings()
        }

        // Closing the sheet needs no extra step, because every change was saved when it was
        // tapped.
        sheetDialog.setCancelable(true)
        sheetDialog.setCanceledOnTouchOutside(true)
        sheetDialog.setContentView(dialogBinding.root)
        sheetDialog.show()
    }

    /** Start polling for a remote async task every 5 seconds while the job is active. */
    fun startPollingTaskStatus(taskId: String) {
        // Cancels any earlier job for the same id first, so at most one poller per task id is kept
        // in the map.
        taskJobs[taskId]?.cancel()
        taskJobs[taskId] = lifecycleScope.launch {
            // Counts errors in a row; a success or any other state resets the count to 0.
            var consecutiveFailures = 0
            // One collector for the whole polling run, so its simulated progress keeps growing.
            val statusCollector = VideoTaskStatusCollector(this@AIVideoCreationActivity, taskId, kotlin.jvm.internal.Ref.IntRef())
            while (isActive) {
                // Waits 5 s before each request, so the first check happens 5 s after polling
                // starts.
                delay(5000)
                // Each pass collects a fresh flow from getAgentTask, and the loop moves on only
                // when that flow completes.
                aiViewModel.getAgentTask(taskId).collect { state ->
                    when (state) {
                        is NetworkResult.Success -> {
                            consecutiveFailures = 0
                            statusCollector.handleResult(state)
                        }
                        is NetworkResult.Error -> {
                            consecutiveFailures++
                            if (consecutiveFailures >= 10) {
                                onTaskStatus(
                                    AgentTaskStatus(
                                        taskId = taskId,
                                        status = 5,
                                        error = "获取任务状态失败：请稍后刷新首页"
                                    )
                                )
                                return@collect
                            }
                        }
                        else -> {
                            consecutiveFailures = 0
                        }
                    }
                }
            }
        }
    }

    /** Handle polled task status. */
    private fun onTaskStatus(task: AgentTaskStatus?) {
        // Every branch except 2 and 3 cancels and removes the poller. Codes 1 and 5, and any
        // unknown code, also turn the pending item into a result item; code 4 only drops the map
        // entries and leaves the list item as it is.
        if (task == null) return

        when (task.status) {
            1 -> {
                // 任务已完成，停止轮询
                taskJobs[task.taskId]?.cancel()
                taskJobs.remove(task.taskId)
                val taskData = pendingTaskData[task.taskId]
                restoreResultChatItem(taskData, task)
                notifyTaskChanged(taskData)
                applyRemoteTaskResult(task)
                // The pending entry is removed last, so the lookups above can still read it.
                pendingTaskData.remove(task.taskId)
            }
            5 -> {
                // 任务已失败，停止轮询
                taskJobs[task.taskId]?.cancel()
                taskJobs.remove(task.taskId)
                val taskData = pendingTaskData[task.taskId]
                restoreResultChatItem(taskData, task)
                notifyTaskChanged(taskData)
                pendingTaskData.remove(task.taskId)
                // Shows the server error when one is present, otherwise the generic failure text.
                ToastHelper.show(task.error ?: "生成失败")
            }
            4 -> {
                // 任务已取消，停止轮询
                taskJobs[task.taskId]?.cancel()
                taskJobs.remove(task.taskId)
                pendingTaskData.remove(task.taskId)
            }
            2, 3 -> {
                // 等待中/进行中，继续轮询
            }
            else -> {
                // 未知状态，停止轮询并恢复
                taskJobs[task.taskId]?.cancel()
                taskJobs.remove(task.taskId)
                val taskData = pendingTaskData[task.taskId]
                restoreResultChatItem(taskData, task)
                notifyTaskChanged(taskData)
                pendingTaskData.remove(task.taskId)
                ToastHelper.show(task.error ?: "生成失败")
            }
        }
    }

    /** Notify adapter of changes to a task's chat item. */
    fun notifyTaskChanged(taskData: AiChatData?) {
        // Ignores null and items no longer in the list, so callers can pass a map lookup result
        // directly.
        if (taskData == null) return
        val statusIdx = chatMessages.indexOf(taskData)
        if (statusIdx >= 0) {
            videoAdapter.notifyItemChanged(statusIdx)
        }
    }

    /** Restore pending item into a result (assistant) item. */
    private fun restoreResultChatItem(taskData: AiChatData?, task: AgentTaskStatus) {
        // Puts a new result item in the same list slot instead of changing the pending one. It
        // keeps the message id, task id, frames, settings and like state.
        if (taskData == null) return
        val statusIdx = chatMessages.indexOf(taskData)
        if (statusIdx < 0) return
        // Only status 1 counts as success. Every other code is stored as failed, with the server
        // error or a generic text.
        val success = task.status == 1
        chatMessages[statusIdx] = AiChatData(
            messageId = taskData.messageId,
            itemType = VideoCreationAdapter.TYPE_VIDEO_RESULT,
            content = "", taskId = taskData.taskId,
            videoStatus = if (success) "completed" else "failed",
            videoUrl = if (success) task.videoUrl else null,
            coverUrl = if (success) task.videoPoster else null,
            errorMessage = if (success) null else (task.error ?: "未知错误"),
            firstFrameImage = taskData.firstFrameImage, lastFrameImage = taskData.lastFrameImage,
            videoQuality = taskData.videoQuality, videoRatio = taskData.videoRatio,
            videoDuration = taskData.videoDuration, videoAudio = taskData.videoAudio,
            operateStatus = taskData.operateStatus
        )
        videoAdapter.notifyItemChanged(statusIdx)
    }

    private fun applyRemoteTaskResult(task: AgentTaskStatus) {
        // Only a completed task supplies the video URL and poster; a failure sends the error text,
        // or the generic unknown-error text when none is given.
        val success = task.status == 1
        // 停止轮询后，用已完成的 taskId 刷新对应消息
        historyViewModel.updateMessageOnTaskComplete(
            assistantMessageId = task.taskId,
            status = if (success) VideoCreationAdapter.TYPE_VIDEO_RESULT else VideoCreationAdapter.TYPE_VIDEO_RESULT,
            success = success,
            content = "",
            videoUrl = if (success) task.videoUrl else null,
            videoPoster = if (success) task.videoPoster else null,
            videoStatus = if (success) "completed" else "failed",
            videoError = if (success) null else (task.error ?: "未知错误")
        )
    }

    // ─────────────────────── Settings messaging ───────────────────────
    private fun showVideoInputDialog(initialAction: Int) {
        // Builds the four labels the same way updateInputDialogSettings does. Before settings
        // load, quality shows a loading text and the other three are empty.
        val quality = videoSettings?.quality ?: "加载中..."
        val ratio = videoSettings?.ratio ?: ""
        val duration = videoSettings?.duration?.let { "${it}s" } ?: ""
        val audio = videoSettings?.audio?.let { if (it) "有配乐" else "无配乐" } ?: ""
        val prompt = binding.etInput.text?.toString() ?: ""

        val fragment = VideoInputDialogFragment.newInstance(
            prompt = prompt,
            firstFrameImage = firstFrameUrl,
            lastFrameImage = lastFrameUrl,
            settingsText1 = quality,
            settingsText2 = ratio,
            settingsText3 = duration,
            settingsText4 = audio,
            energyCost = energyCost,
            initialAction = initialAction
        )
        // Lets the dialog open the settings sheet. Changes made in the sheet reach the dialog
        // through updateInputDialogSettings.
        fragment.onShowSettingsClick = {
            showVideoSettingsSheet()
        }

        // Kept so that onBackPressed and settings changes can reach the dialog while it is open.
        inputDialogFragment = fragment
        fragment.show(supportFragmentManager, "VideoInputDialogFragment")

        // 弹窗显示后，隐藏原始输入框
        binding.llInputSection.visibility = View.INVISIBLE
    }

    /** 检查用户是否有待处理的消息生成任务 */
    fun hasPendingTasks(): Boolean {
        return pendingTaskData.isNotEmpty() || taskJobs.isNotEmpty()
    }

    // Update video settings labels
    fun updateSettingsLabels() {
        // Does nothing until videoSettings exists. Duration gets an s suffix; for example, 10
        // becomes "10s".
        videoSettings?.let {
            binding.tvSettings1.text = it.quality
            binding.tvSettings2.text = it.ratio
            binding.tvSettings3.text = "${it.duration}s"
            binding.tvSettings4.text = if (it.audio) "有配乐" else "无配乐"
        }
    }
    private fun updateInputDialogSettings() {
        val quality = videoSettings?.quality ?: "加载中..."
        val ratio = videoSettings?.ratio ?: ""
        val duration = videoSettings?.duration?.let { "${it}s" } ?: ""
        val audio = videoSettings?.audio?.let { if (it) "有配乐" else "无配乐" } ?: ""
        // Both calls are skipped when no dialog is open.
        inputDialogFragment?.updateSettingsText(quality, ratio, duration, audio)
        inputDialogFragment?.updateEnergyCost(energyCost)
    }

    // Calculate energy cost based on duration from AgentConfigData
    internal fun updateEnergyCost() {
        // Also enables the send button only when the prompt has non-blank text.
        val hasText = binding.etInput.text.toString().isNotBlank()
        binding.btnSend.isEnabled = hasText

        // Uses the energyCost of the config option whose seconds match the chosen duration. When
        // no option matches, or the config has no duration section, a fixed table applies.
        videoSettings?.let { settings ->
            agentConfigData?.config?.duration?.let { durationConfig ->
                val option = durationConfig.options?.find { it.seconds == settings.duration }
                // Example: duration 10 with no matching option gives 6, 12 gives 7, and any
                // unlisted value such as 8 gives 4.
                energyCost = option?.energyCost ?: when (settings.duration) {
                    5 -> 4
                    10 -> 6
                    12 -> 7
                    else -> 4
                }
            } ?: run {
                energyCost = when (settings.duration) {
                    5 -> 4
                    10 -> 6
                    12 -> 7
                    else -> 4
                }
            }
        } ?: run {
            // With no settings loaded, the cost is 4.
            energyCost = 4
        }
        // tvSend shows this cost, and the input dialog receives the same value.
        binding.tvSend.text = energyCost.toString()
    }

    // ─────────────────────── Resend with prompt ───────────────────────

    /**
     * Resend the generation with a new prompt from existing chat context.
     */
    private fun resendWithPrompt(prompt: String, originalData: AiChatData) {
        // 恢复输入框内容和图片信息
        binding.etInput.setText(prompt)
        // A retry reuses the item's prompt and frames but sends with the current videoSettings,
        // not the settings stored on the item.
        firstFrameUrl = originalData.firstFrameImage
        lastFrameUrl = originalData.lastFrameImage
        updateFirstFrameView()
        updateLastFrameView()

        // 直接发送，不经过 VideoInputDialogFragment
        sendMessage()
    }

    private fun openVideoPlayer(videoUrl: String) {
        val intent = Intent(this, ExoPlayerActivity::class.java).apply {
            putExtra("VIDEO_URL", videoUrl)
        }
        startActivity(intent)
    }

    private fun onLikeClick(chatData: AiChatData) {
        val messageId = chatData.messageId
        if (messageId.isNullOrBlank()) {
            ToastHelper.show("操作失败")
            return
        }
        val currentStatus = chatData.operateStatus
        // Tapping like on an item that is already liked or disliked clears it to 0; otherwise it
        // becomes 1. Example: 2 becomes 0, not 1.
        val newStatus = when (currentStatus) {
            1, 2 -> 0
            else -> 1
        }
        historyViewModel.conversationsLike(messageId, newStatus) { success ->
            if (success) {
                // Local state changes only after the server reports success, so a failed call
                // leaves the item unchanged.
                chatData.operateStatus = newStatus
                notifyChatItemChanged(chatData)
            }
        }
    }

    private fun onDislikeClick(chatData: AiChatData) {
        val messageId = chatData.messageId
        if (messageId.isNullOrBlank()) {
            ToastHelper.show("操作失败")
            return
        }
        val currentStatus = chatData.operateStatus
        // Mirrors like: 1 or 2 clears to 0, and anything else becomes 2.
        val newStatus = when (currentStatus) {
            1, 2 -> 0
            else -> 2
        }
        historyViewModel.conversationsLike(messageId, newStatus) { success ->
            if (success) {
                chatData.operateStatus = newStatus
                notifyChatItemChanged(chatData)
            }
        }
    }

    private fun notifyChatItemChanged(chatData: AiChatData) {
        val position = chatMessages.indexOf(chatData)
        if (position >= 0) {
            videoAdapter.notifyItemChanged(position)
        }
    }

    // 移除列表项，若对应任务仍在等待则一并取消
    private fun removeChatItem(chatData: AiChatData) {
        // Notifies only the removed position, so the other rows keep their views.
        val position = chatMessages.indexOf(chatData)
        if (position >= 0) {
            chatMessages.removeAt(position)
            videoAdapter.notifyItemRemoved(position)
            val taskId = chatData.taskId
            // A task still pending is stopped as well, so its poller no longer runs for the
            // removed item.
            if (taskId != null && pendingTaskData.containsKey(taskId)) {
                cancelTask(taskId)
            }
        }
    }

    /**
     * Kick off the generation task asynchronously.
     */
    private fun startVideoGeneration(
        tempTaskId: String,
        prompt: String,
        sessionId: String?,
        imageUrls: List<String>?,
        model: String?,
        quality: String?,
        needAudio: Boolean,
        aspectRatio: String?,
        duration: Int?
    ) {
        // Star info is refreshed before the request is made. VideoGenerateCollector receives the
        // temporary id and this coroutine's scope so it can report back into the activity.
        lifecycleScope.launch {
            // 生成请求前刷新星点余额
            starViewModel.refreshStarInfo()
            aiViewModel.createVideoGenerate(
                prompt = prompt,
                sessionId = sessionId,
                imageUrls = imageUrls,
                model = model,
                quality = quality,
                needAudio = needAudio,
                aspectRatio = aspectRatio,
                duration = duration
            ).collect(VideoGenerateCollector(this@AIVideoCreationActivity, tempTaskId, this))
        }
    }
    /** 异步任务提交失败时更新 pending 条目为失败状态 */
    fun onQuestionFailed(tempTaskId: String, errorMsg: String) {
        // The pending item is changed in place and redrawn. It stays in the list; only its map
        // entry is removed.
        val taskData = pendingTaskData[tempTaskId]
        if (taskData != null) {
            taskData.videoStatus = "failed"
            taskData.errorMessage = errorMsg
        }
        notifyTaskChanged(taskData)
        pendingTaskData.remove(tempTaskId)
        ToastHelper.show(errorMsg)
    }
    /**
     * Leaves the list untouched; callers remove the item themselves.
     */
    fun cancelTask(taskId: String) {
        taskJobs[taskId]?.cancel()
        taskJobs.remove(taskId)
        pendingTaskData.remove(taskId)
    }
    // 提交视频生成任务
    private fun sendMessage() {
        // Checks run in this order: prompt, config, frame pairing, login, balance. Each failed
        // check returns before anything is added to the list.
        Log.d("VideoInput", "sendMessage() called")
        // 1. 校验提示词
        val prompt = binding.etInput.text.toString()
        if (prompt.isBlank()) {
            Log.d("VideoInput", "sendMessage: prompt is blank, returning")
            return
        }
        val config = agentConfigData
        if (config == null || videoSettings == null) {
            Log.d("VideoInput", "sendMessage: config not loaded, agentConfigData=$config, videoSettings=$videoSettings")
            ToastHelper.show("配置数据加载中，请稍后再试")
            return
        }
        // 2. 读取首尾帧
        val firstUri = firstFrameUrl
        val lastUri = lastFrameUrl
        // Either frame being non-empty marks the request as image-based.
        val isImageSend = !firstUri.isNullOrEmpty() || !lastUri.isNullOrEmpty()

        // 校验：lastFrame 不能单独存在，必须先有首帧
        if (!lastUri.isNullOrEmpty() && firstUri.isNullOrEmpty()) {
            Log.d("VideoInput", "sendMessage: lastFrame without firstFrame, returning")
            ToastHelper.show("不能单独上传尾帧，请先选择首帧后再上传尾帧")
            return
        }

        // 3. 校验登录
        val isLogin = MMKV.defaultMMKV().getBoolean(PrefKeys.loginKey, false)
        if (!isLogin) {
            Log.d("VideoInput", "sendMessage: not logged in, returning")
            ToastHelper.show("请先登录")
            LoginHelper.startLogin(this, "CurrentPage")
            return
        }

        // 4. 校验星点是否足够
        if (starInfo != null && starInfo!!.totalAmt < energyCost) {
            Log.d("VideoInput", "sendMessage: insufficient star points, returning")
            ToastHelper.show("星点不够请充值")
            return
        }
        Log.d("VideoInput", "sendMessage: all checks passed, creating video generate task")
        // 5. 创建用户消息
        val userData = AiChatData(
            content = prompt,
            itemType = VideoCreationAdapter.TYPE_USER,
            firstFrameImage = firstUri,
            lastFrameImage = lastUri
        )
        chatMessages.add(userData)

        // The temporary id combines the current time with a random number from 0 to 9999, so two
        // sends in the same millisecond collide only if their random parts match.
        val tempTaskId = "temp_${System.currentTimeMillis()}_${(0..9999).random()}"
        // 6. 创建助手消息（视频生成中），以 tempTaskId 暂存
        val assistantData = AiChatData(
            content = prompt,
            itemType = 6,
            tips = "正在生成视频...",
            firstFrameImage = firstUri,
            lastFrameImage = lastUri,
            videoQuality = videoSettings?.quality,
            videoRatio = videoSettings?.ratio,
            videoDuration = videoSettings?.duration,
            videoAudio = videoSettings?.audio ?: false,
            hasReferenceImage = isImageSend,
            videoStatus = "pending"
        )
        chatMessages.add(assistantData)
        // 暂存以便失败时更新
        pendingTaskData[tempTaskId] = assistantData

        // 7. 更新 UI
        (binding.recyclerView.layoutManager as? LinearLayoutManager)?.apply {
            stackFromEnd = true
        }
        videoAdapter.setList(chatMessages)
        scrollToLatest()

        // 8. 清空输入框
        binding.etInput.setText("")
        // The frames were already copied into firstUri and lastUri, so clearing these fields does
        // not affect this request.
        firstFrameUrl = null
        lastFrameUrl = null
        updateFirstFrameView()
        updateLastFrameView()

        // 9. 组装 imageUrls（有序：首帧 → 尾帧）
        val imageUrls: List<String>? = buildList {
            if (firstUri != null) add(firstUri)
            if (lastUri != null) add(lastUri)
        }.takeIf { it.isNotEmpty() }

        // 10. 调用生成接口
        startVideoGeneration(
            tempTaskId = tempTaskId,
            prompt = prompt,
            sessionId = sessionId,
            imageUrls = imageUrls,
            model = config.agentId,
            quality = videoSettings?.quality,
            needAudio = videoSettings?.audio ?: false,
            aspectRatio = videoSettings?.ratio,
            duration = videoSettings?.duration
        )
    }
    // Scroll RecyclerView to the bottom to show the latest message
    fun scrollToLatest() {
        // Skipped for an empty list, since position -1 is not valid.
        if (chatMessages.isNotEmpty()) {
            binding.recyclerView.smoothScrollToPosition(chatMessages.size - 1)
        }
    }

    // ─────────────────────── Chat RecyclerView ───────────────────────

    /**
     * Observe AI ViewModel state while the activity is started.
     */
    private fun observeChatMessages() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {

            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {

            }
        }
    }

    /**
     * Observe AI ViewModel's StateFlow for config data.
     */
    private fun observeConfigData() {
        // Observe AgentConfigData from ViewModel StateFlow
        lifecycleScope.launch {
            // repeatOnLifecycle starts the observer each time the activity reaches STARTED and
            // cancels it when the activity stops.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                AgentConfigObserver(this@AIVideoCreationActivity).observe()
            }
        }
    }

    // Open image preview for first frame
    private fun onFirstFrameClick(activity: AIVideoCreationActivity,view: View) {
        // Nothing opens when no first frame is set.
        activity.firstFrameUrl?.let { imageUrl ->
            ImagePreviewActivity.startWithUrl(activity, imageUrl)
        }
    }
    // Open image preview for last frame
    private fun onLastFrameClick(activity: AIVideoCreationActivity, view: View) {
        activity.lastFrameUrl?.let { imageUrl ->
            ImagePreviewActivity.startWithUrl(activity, imageUrl)
        }
    }
    /**
     * Switches between the image with its delete button and the add placeholder. The preview click
     * is attached only when an image exists, and the image view is GONE once it is cleared.
     */
    private fun updateFirstFrameView(){
        if (firstFrameUrl != null) {
            binding.ivFirstFrame.visibility = View.VISIBLE
            binding.ivFirstFrameAdd.visibility = View.GONE
            binding.ivFirstText.invisible()
            binding.btnDeleteFirst.visible()
            // Glide ties the load to this activity and applies centerCrop, then 12 dp rounded
            // corners.
            Glide.with(this)
                .load(firstFrameUrl)
                .centerCrop()
                .transform(RoundedCorners(DisplayUtils.dpToPx(this,12f)))
                .into(binding.ivFirstFrame)

            // Click to preview large image
            binding.ivFirstFrame.setOnClickListener { onFirstFrameClick(this,it) }
            Log.d("FirstFrame", "Delete button visibility set to: " + binding.btnDeleteFirst.visibility)
        } else {
            binding.ivFirstFrame.visibility = View.GONE
            binding.ivFirstFrameAdd.visibility = View.VISIBLE
            binding.ivFirstText.visible()
            binding.btnDeleteFirst.invisible()

        }
    }
    private fun updateLastFrameView(){
        if (lastFrameUrl != null) {
            binding.ivLastFrame.visibility = View.VISIBLE
            binding.ivLastFrameAdd.visibility = View.GONE
            binding.btnDeleteLast.visibility = View.VISIBLE

            binding.ivLastText.invisible()
            Glide.with(this)
                .load(lastFrameUrl)
                .centerCrop()
                .transform(RoundedCorners(DisplayUtils.dpToPx(this,12f)))
                .into(binding.ivLastFrame)

            // Click to preview large image
            binding.ivLastFrame.setOnClickListener { onLastFrameClick(this,it) }
        } else {
            binding.ivLastFrame.visibility = View.GONE
            binding.ivLastFrameAdd.visibility = View.VISIBLE
            binding.ivLastText.visible()
            binding.btnDeleteLast.invisible()
        }
    }
    /**
     * 从聊天记录还原表单，支持用户点击 [复用] 继续创作。
     */
    private fun restoreFormFromChat(chatData: AiChatData) {
        // 恢复提示词
        val prompt = chatData.content
        // A blank prompt leaves the current input text in place, while both frames are always
        // overwritten, even with null.
        if (!prompt.isNullOrBlank()) {
            binding.etInput.setText(prompt)
        }
        // 恢复首尾帧
        firstFrameUrl = chatData.firstFrameImage
        updateFirstFrameView()
        lastFrameUrl = chatData.lastFrameImage
        updateLastFrameView()

        // 恢复视频参数（质量、比例、时长、音频）
        chatData.videoQuality?.let { videoSettings?.quality = it }
        chatData.videoRatio?.let { videoSettings?.ratio = it }
        chatData.videoDuration?.let { videoSettings?.duration = it }
        videoSettings?.audio = chatData.videoAudio

        updateSettingsLabels()
        updateEnergyCost()
        // Reopens the input dialog with the restored values, using the default action 0.
        openSettingsAt()
    }

}
