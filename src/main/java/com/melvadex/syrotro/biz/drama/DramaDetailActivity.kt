/*
 * Shows one short drama full screen using the DJX SDK's drama-detail widget, and keeps the saved
 * watch history and server-side progress up to date as episodes play. launch() puts the drama id
 * and source in companion fields before starting the activity. initData() prepares both view
 * models and, if the SDK has started, runs initializeDrama(). That fetches the server config, the
 * drama, and then the detail record, in that order. The first drama returned restores its saved
 * episode and position from local history before its widget fragment is attached. SDK callbacks
 * then write playback, unlock and favorite state into activity fields, which the custom detail
 * views, the gallery dialog and the history reports all read.
 */
package com.melvadex.syrotro.biz.drama

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.bytedance.sdk.djx.DJXPlaySpeedScope
import com.bytedance.sdk.djx.DJXRewardAdResult
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXService
import com.bytedance.sdk.djx.IDJXWidget
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaListener
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig
import com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode
import com.bytedance.sdk.djx.model.DJXDramaUnlockInfo
import com.bytedance.sdk.djx.model.DJXDramaUnlockMethod
import com.bytedance.sdk.djx.model.DJXError
import com.bytedance.sdk.djx.model.DJXOthers
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams.DJXDramaEnterFrom
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.gyf.immersionbar.ImmersionBar
import com.tencent.mmkv.MMKV
import com.melvadex.syrotro.R
import com.melvadex.syrotro.base.BaseActivity
import com.melvadex.syrotro.biz.drama.view.DramaDetailView
import com.melvadex.syrotro.biz.drama.view.DramaGalleryDialog
import com.melvadex.syrotro.data.DramaRecord
import com.melvadex.syrotro.databinding.ActivityDramaDetailBinding
import com.melvadex.syrotro.network.NetworkResult
import com.melvadex.syrotro.room.ViewHistoryManager
import com.melvadex.syrotro.room.ViewModelFactory
import com.melvadex.syrotro.activity2.DisplayUtils
import com.syrotro.utils.PrefKeys
import com.melvadex.syrotro.viewmodel.DramaViewModel
import com.melvadex.syrotro.viewmodel.HistoryViewModel
import app.analytics.AnalyticsTracker
import app.analytics.DebugLogger
import app.analytics.ToastHelper
import listener.DefaultAdListener
import listener.DramaListenerWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.math.min

/**
 * 短剧详情页面
 */
class DramaDetailActivity : BaseActivity<ActivityDramaDetailBinding>() {

    /**
     * Launch parameters live in static fields rather than Intent extras. The fields must be set
     * before the activity starts, and a later launch() overwrites them for every instance that
     * reads them.
     */
    companion object {
        var outDrama: DJXDrama? = null
        var dramaId: Long = 0
        var sourceType = ""
        /**
         * Read only through getEnterFrom() and passed to the widget params' from() in
         * initializeWidget().
         */
        private var enterFrom: DJXDramaEnterFrom = DJXDramaEnterFrom.DEFAULT

        fun getEnterFrom(): DJXDramaEnterFrom {
            return enterFrom
        }

        /**
         * The id and fromType are not put into the Intent; the started activity reads dramaId and
         * sourceType back from the companion.
         */
        fun launch(context: Context, id: Long, fromType: String) {
            val intent = Intent(context, DramaDetailActivity::class.java)
            dramaId = id
            sourceType = fromType
            context.startActivity(intent)
        }
    }

    // Refs
    private var widget: IDJXWidget? = null
    /**
     * Assigned in initData() before any request runs; requestDramaData, reportPlayProgress and
     * every custom detail view use it.
     */
    private lateinit var viewModel: DramaViewModel

    // Player gallery dialog
    private var galleryDialog: DramaGalleryDialog? = null

    private lateinit var historyViewModel: HistoryViewModel

    // Drama data
    private var drama: DJXDrama? = null
    /**
     * Seeded from the detail record, then changed by the detail views' favorite callback;
     * updateFavorite pushes the new value to all detail views and to any open gallery dialog.
     */
    private var favorited = false
    private var categoryName = ""

    // Playback state
    private var currentIndex: Int? = 1
    /**
     * Both indexes start at 1 and are overwritten from SDK callback params, where a missing key
     * also yields 1. currentIndex can also come from the saved history record. The gallery code
     * dereferences both with !!.
     */
    private var unlockIndex: Int? = 1
    /**
     * Restored from the history record and later set from onDurationChange positions; passed to
     * the widget as currentDuration.
     */
    private var lastViewDuration = 0
    /**
     * Speed chosen by the user; a long-press plays at 2x and releasing restores this value.
     */
    private var playSpeed = 1.0f

    // Reporting
    private var lastReportTime = 0L
    /**
     * reportViewHistory drops any call within this many ms of the last accepted one. For example,
     * reports at t=0 and t=2500 keep only the first, while one at t=3100 is accepted.
     */
    private val reportIntervalMs = 3000L  // Debounce interval for reporting

    // Config from server
    private var firstFreeEpisodes = 5  // Default: first 5 episodes free
    /**
     * Both defaults are replaced by the server config when it loads successfully.
     * firstFreeEpisodes goes into DJXDramaDetailConfig.obtain and episodesPerAd into each
     * DJXDramaUnlockInfo. The config request finishes before the widget config is built, so the
     * server value is the one used.
     */
    private var episodesPerAd = 5      // Default: watch ad to unlock 5 episodes

    // Others
    private var rewardVerified = false
    /**
     * Set by initializeDrama() so that repeated calls request data only once.
     */
    private var dramaInitialized = false

    /**
     * Read once from the Intent. A missing extra, or one that is not a DJXDramaUnlockAdMode (the
     * as? cast fails), falls back to MODE_SPECIFIC.
     */
    private val adModeLazy = lazy {
        intent.getSerializableExtra("key_drama_ad_mode") as? DJXDramaUnlockAdMode
            ?: DJXDramaUnlockAdMode.MODE_SPECIFIC
    }
    private val adMode: DJXDramaUnlockAdMode
        get() = adModeLazy.value

    /**
     * -1 when the extra is absent; handed to the widget as a string.
     */
    private val fromGidLazy = lazy { intent.getLongExtra("from_gid", -1) }
    private val fromGid: Long
        get() = fromGidLazy.value

    /**
     * The extra is multiplied by 1000, so 30 becomes 30000; a missing extra gives 0.
     */
    private val playDurationLazy = lazy {
        intent.getIntExtra("key_drama_play_duration", 0) * 1000
    }
    /**
     * Starts at Int.MAX_VALUE so the first min() in onDJXRequestSuccess takes the reported index.
     * Later items move it to unlockIndex + 1. It is passed to the gallery dialog with
     * unlockedIndexes.
     */
    private var minDuration: Int = Int.MAX_VALUE
    /**
     * Holds every custom view created by createCustomView, so refreshDetailViews can push speed
     * and favorite state to all of them.
     */
    private val detailViews = arrayListOf<DramaDetailView>()
    /**
     * Indexes reported with a positive video_duration at or above minDuration; being a set,
     * repeats across pages are ignored.
     */
    private val unlockedIndexes = hashSetOf<Int>()

    override fun initBinding(): ActivityDramaDetailBinding {
        return ActivityDramaDetailBinding.inflate(layoutInflater)
    }

    /**
     * Reset in onResume, so the leave event in onPause covers only the latest visible period.
     */
    private var pageStartTime: Long = System.currentTimeMillis()

    override fun onResume() {
        super.onResume()
        pageStartTime = System.currentTimeMillis()
        AnalyticsTracker.trackShortplayPlayPageShow(this)
    }

    override fun onPause() {
        super.onPause()
        AnalyticsTracker.trackShortplayPlayPageLeave(this,
            pageStartTime
        )
    }

    /**
     * Order matters here: viewModel.init must run before initializeDrama can issue requests. If
     * the SDK has not started, nothing is requested; initializeDrama is public and guarded, so a
     * later call starts loading exactly once.
     */
    override fun initData() {
        // Keep screen on during playback
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Initialize ViewModel with context
        viewModel = ViewModelProvider(this).get(DramaViewModel::class.java)
        viewModel.init(this)
        // Initialize HistoryViewModel
        val factory = ViewModelFactory(this)
        historyViewModel = ViewModelProvider(this, factory).get(HistoryViewModel::class.java)
        // Initialize drama if SDK is already ready
        if (DJXSdk.isStartSuccess()) {
            initializeDrama()
        }
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this, false)
            .fitsSystemWindows(false, R.color.black)
            .statusBarColor(android.R.color.transparent)
            .navigationBarColor(android.R.color.black)
            .statusBarDarkFont(false)
            .init()
    }

    override fun onDestroy() {
        super.onDestroy()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Releases the SDK widget; the safe call covers the case where loading never created one.
        widget?.destroy()
        setResult(Activity.RESULT_OK)
        DebugLogger.debugWithTag("DramaDetail", "Activity destroyed")
    }

    /**
     * Initialize drama after SDK is ready
     */
    fun initializeDrama() {
        DebugLogger.debug("initializeDrama")
        // requestDramaData only launches a coroutine and returns at once, so the flag is set on
        // the same call. Any second call, even while loading is still in progress, returns here.
        if (dramaInitialized) return
        requestDramaData()

        dramaInitialized = true
    }

    /**
     * 请求短剧数据
     */
    private fun requestDramaData() {
        // There are three stages, and each waits for the one before it: config, then drama, then
        // detail record. The config must land first because buildDetailConfig reads
        // firstFreeEpisodes and episodesPerAd.
        lifecycleScope.launch {
            // 请求短剧配置信息
            val configJob = lifecycleScope.launch {
                // join() below waits until this flow completes. Error or loading results leave the
                // defaults unchanged.
                viewModel.getdramaconfig().collect { result ->
                    when (result) {
                        is NetworkResult.Success -> {
                            val configData = result.data
                            // 保存配置到成员变量
                            firstFreeEpisodes = configData?.firstFreeX ?: 5
                            episodesPerAd = configData?.episodesPerAd ?: 5
                        }
                        else -> {}
                    }
                }
            }

            // 等待配置请求完成
            configJob.join()

            // 请求短剧数据
            val dramaJob = lifecycleScope.launch {
                // requestDrama reports through callbacks, so this job ends once the call returns.
                // onSuccess or onError can arrive after dramaJob.join() has resumed.
                DJXSdk.service().requestDrama(
                    listOf(dramaId), object : IDJXService.IDJXCallback<List<DJXDrama>> {
                        override fun onSuccess(dramas: List<DJXDrama>?, others: DJXOthers?) {
                            // An empty list shows a toast and closes the page. A null list goes on
                            // to handleDramaList, which ignores it.
                            if (dramas != null && dramas.isEmpty()) {
                                ToastHelper.show("播放短剧失败")
                                finish()
                                return
                            }
                            handleDramaList(dramas)
                        }

                        // On error there is only a toast and a log; the activity stays open
                        // without a widget.
                        override fun onError(error: DJXError) {
                            showToast("请求失败")
                            DebugLogger.errorWithTag("DramaDetail", "Request drama failed: $error")
                        }
                    }
                )
            }

            // 等待短剧数据请求完成
            dramaJob.join()

            // 请求短剧详情
            viewModel.getdramadetail(dramaId.toInt()).collect { result ->
                when (result) {
                    is NetworkResult.Success -> {
                        val detailRecord = result.data
                        // The detail record usually arrives after the widget exists. Views created
                        // afterwards pick up this favorite state; views that already exist are not
                        // refreshed here.
                        favorited = detailRecord.isFollowed
                        // toString() is used, so a null category is stored as the text "null".
                        categoryName = detailRecord.categoryName.toString()
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * 处理Drama列表
     */
    private fun handleDramaList(dataList: List<DJXDrama>?) {
        if (dataList != null && dataList.isNotEmpty()) {
            // Only the first drama is used, and its index is forced to 1 before the widget is
            // built.
            drama = dataList.first()
            DebugLogger.errorWithTag("DramaDetail", "Request drama success: $drama")
            drama?.index = 1

            // Create DJXWidget
            initializeWidget()
        }
    }

    /**
     * 初始化SDK控件
     */
    private fun initializeWidget() {
        DebugLogger.debugWithTag("DramaDetail", "initializeWidget")

        // Launch coroutine for database operations
        val config = buildDetailConfig()

        // The history lookup and widget creation run on an IO thread. The config, however, is
        // built first on the calling thread.
        lifecycleScope.launch(Dispatchers.IO) {
            // Load history record
            val record = ViewHistoryManager().getDramaRecord(this@DramaDetailActivity,(drama!!.id))
            if (record != null) {
                // A saved record overrides the defaults. For example, lastIndex 7 with duration
                // 42000 resumes at episode 7 at that position; with no record, episode 1 is used.
                currentIndex = record.lastIndex
                lastViewDuration = record.lastViewDuration
            }
            
            // Create DJXWidget

            drama?.let {
                // The SDK receives the drama id, the resume index (0 if null), the config, the
                // resume duration, the source gid and the entry source.
                widget = DJXSdk.factory().createDramaDetail(
                    DJXWidgetDramaDetailParams.obtain(it.id, currentIndex ?: 0, config)
                        .currentDuration(lastViewDuration)
                        .fromGid(fromGid.toString())
                        .from(getEnterFrom()))
            }

            // Attach fragment on main thread
            lifecycleScope.launchWhenStarted {
                // launchWhenStarted on lifecycleScope runs on the main thread, and only once the
                // activity is at least started, which is when fragment transactions can be
                // committed.
                attachWidgetFragment()
            }
        }
    }

    /**
     * 将widget添加到Activity
     */
    private fun attachWidgetFragment() {
        // Without a widget or fragment nothing is attached, and the index call below becomes a
        // no-op.
        val fragment = widget?.fragment
        if (fragment != null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fl_container, fragment)
                .commit()
        }

        // After the fragment is attached, playback jumps to the restored episode.
        widget?.setCurrentDramaIndex(currentIndex ?: 0)
    }

    /**
     * 构建SDK配置、返回个性化配置
     */
    private fun buildDetailConfig(): DJXDramaDetailConfig {
        // The SDK's own top and bottom info and its like, favor, back and more buttons are hidden;
        // the back button is given a click handler that does nothing.
        return DJXDramaDetailConfig
            .obtain(adMode, firstFreeEpisodes, createUnlockListener())
            .apply {
                hideBottomInfo(true)
                hideTopInfo(true)
                hideLikeButton(true)
                hideFavorButton(true)
                hideBack(true, ::noOpClick)
                hideMore(true)
                // The bottom offset comes from MMKV and defaults to 59.
                setBottomOffset(MMKV.defaultMMKV().getInt("drama_progressbar_margin", 59))
                // The ICP tips margin is 85% of the screen height, converted by px2dp; for
                // example, a 2400 px tall screen passes 2040 px.
                setIcpTipsBottomMargin(
                    DisplayUtils.px2dp(
                        this@DramaDetailActivity,
                        this@DramaDetailActivity.resources.displayMetrics.heightPixels * 0.85f
                    )
                )
                infiniteScrollEnabled(true)
                // The lazy property guarantees a single listener instance per activity, wrapped
                // before it is handed to the SDK.
                listener(DramaListenerWrapper(this@DramaDetailActivity.listener))
                adListener(DefaultAdListener())
            }
    }

    private val listenerLazy = lazy {
        createDramaListener(this@DramaDetailActivity)
    }
    private val listener : IDJXDramaListener
        get() = listenerLazy.value

    private fun noOpClick(v: View?) {}

    /**
     * Inside this object, widget and the helper functions refer to the activity itself. State
     * shared with the rest of the page goes through the activity parameter.
     */
    private fun createDramaListener(activity: DramaDetailActivity) =
        object : IDJXDramaListener() {
            // Called by the SDK for each page. The container must be non-null because of the !!.
            // Each view is bound to the current drama, favorite state and speed, then kept in
            // detailViews.
            override fun createCustomView(container: ViewGroup?, params: Map<*, *>?): View {
                val appContext = container?.getContext()!!
                val detailView = DramaDetailView(appContext)
                detailView.bindDrama(activity.drama, activity.favorited, activity.lifecycleScope,
                    activity.viewModel,params as Map<String, Any?>?)
                detailView.setSpeed(activity.playSpeed)
                // A new gallery dialog is built on every open, seeded with the current index,
                // unlock index, minDuration and unlocked set. It is stored in galleryDialog so
                // page changes can update it while open, and cleared on cancel.
                detailView.galleyListener = {
                    val dialog = DramaGalleryDialog.newInstance()
                    dialog.setDramaData(activity.drama!!, activity.favorited)
                    dialog.setOnFollowClickListener {
                        notifyFollowClick(detailView)
                    }

                    activity.galleryDialog = dialog

                    dialog.onCancelListener = {
                        clearGallery()
                    }
                    dialog.setOnEpisodeClickListener {
                        selectEpisode(it)
                    }
                    dialog.updatePlayingAndUnlock(
                        activity.currentIndex!!,
                        activity.unlockIndex!!,
                        activity.minDuration,
                        activity.unlockedIndexes
                    )
                    dialog.show(activity.supportFragmentManager, "DramaGalleryDialog")

                }
                detailView.favoriteChangeListener = { isFavorite ->
                    updateFavorite(isFavorite)
                }
                detailView.onMoreClickListener = {
                    showMoreMenu()
                }
                detailView.speedListener = { speed ->
                    applySpeed(speed)
                }
                detailView.rootClicListener = {
                    onRootClick()
                }
                detailView.onLongClick2Speed = {
                    onLongPressSpeed(it)
                }
                activity.detailViews.add(detailView)
                return detailView
            }

            // Dismisses the gallery first, then asks the widget to play the chosen episode.
            fun selectEpisode(episode: Int) {
                activity.galleryDialog?.dismiss()
                widget?.setCurrentDramaIndex(episode)
            }


            fun notifyFollowClick(dramaDetailView: DramaDetailView) {
                dramaDetailView.handleFavoriteClick()
            }

            fun clearGallery() {
                activity.galleryDialog = null
            }

            // Pressing plays the current episode at 2x. Releasing restores playSpeed, so the
            // user's chosen speed survives the long-press.
            private fun onLongPressSpeed(isPress: Boolean){
                if (isPress) {
                    widget?.setSpeedPlay(
                        2.0F,
                        DJXPlaySpeedScope.DJX_VIDEO_SPEED_SCOPE_EPISODE
                    )
                } else {
                    widget?.setSpeedPlay(
                        activity.playSpeed,
                        DJXPlaySpeedScope.DJX_VIDEO_SPEED_SCOPE_EPISODE
                    )
                }
            }

            // Keeps the activity, all detail views and an open gallery dialog in agreement on
            // favorite state.
            private fun updateFavorite(isFavorite: Boolean) {
                activity.favorited = isFavorite
                refreshDetailViews()

                activity.galleryDialog?.setFavoriteState(activity.favorited)
            }


            // Stores the speed so later long-press releases and newly created views use it.
            private fun applySpeed(speed: Float) {
                activity.playSpeed = speed
                widget?.setSpeedPlay(speed, DJXPlaySpeedScope.DJX_VIDEO_SPEED_SCOPE_EPISODE)
                refreshDetailViews()
            }

            private fun onRootClick(){

            }

            private fun showMoreMenu() {
                widget?.openMoreDialog()
            }

            override fun onDJXPageChange(currentIndex: Int, params: Map<*, *>?) {
                super.onDJXPageChange(currentIndex, params)
                DebugLogger.debugWithTag("DramaDetail", "onDJXPageChange to index: $currentIndex")
                // The episode is read from params["index"] rather than the currentIndex argument;
                // missing keys fall back to 1.
                activity.currentIndex = (params?.get("index") as Int?) ?: 1
                activity.unlockIndex = (params?.get("unlock_index") as Int?) ?: 1
                activity.galleryDialog?.updatePlayingAndUnlock(activity.currentIndex!!, activity.unlockIndex!!, activity.minDuration, activity.unlockedIndexes)
            }

            override fun onDJXRequestFail(errorCode: Int, errorMsg: String?, params: Map<*, *>?) {

            }

            // Each item updates unlockIndex, so the last item wins. Example, starting at MAX with
            // unlock_index 5: index 1 with duration 60 sets minDuration to 6 and is not added (1 <
            // 6). Index 6 with duration 0 keeps min(6,6)=6. Index 8 with duration 60 keeps 6 and
            // is added, since 8 ≥ 6.
            override fun onDJXRequestSuccess(dramaList: List<*>?) {
                super.onDJXRequestSuccess(dramaList)
                dramaList?.forEach { item ->
                    val params = item as Map<String, Any>?
                    DebugLogger.debugWithTag("DramaDetail", "onDJXRequestSuccess: $params")
                    var index = (params?.get("index") as Int?) ?: 0
                    activity.unlockIndex = (params?.get("unlock_index") as Int?) ?: 1
                    var videoDuration = (params?.get("video_duration") as Int?) ?: 0
                    if (videoDuration == 0) {
                        activity.minDuration = min(index, activity.minDuration)
                        DebugLogger.debugWithTag("DramaDetail", "onDJXRequestSuccess: minDuration0 ${activity.minDuration}")
                    } else {
                        if (activity.minDuration >= activity.unlockIndex!!) {
                            activity.minDuration = activity.unlockIndex!! + 1
                        }
                        if (index == activity.minDuration) {
                            activity.minDuration = activity.unlockIndex!! + 1
                        }
                    }
                    if (videoDuration > 0 && index >= activity.minDuration) {
                        activity.unlockedIndexes.add(index)
                    }
                }
            }

            // On completion the finished index is reported with zero duration and progress; a
            // missing index reports 0.
            override fun onDJXVideoCompletion(params: Map<*, *>?) {
                params?.let {
                    val index = (params["index"] as Int?) ?: 0
                    // 上报播放完成
                    activity.reportPlayProgress(index, 0, 0)
                }
            }

            // Every play start refreshes both indexes, saves local history (subject to the 3 s
            // debounce) and sends a server progress report for the current episode.
            override fun onDJXVideoPlay(params: Map<*, *>?) {
                DebugLogger.debugWithTag("DramaDetail", "onDJXVideoPlay:")
                params?.let {
                    activity.currentIndex = (params["index"] as Int?) ?: 1
                    activity.unlockIndex = (params["unlock_index"] as Int?) ?: 1
                    // 上报观看历史
                    activity.reportViewHistory()
                    // 上报播放进度（使用currentIndex作为集数）
                    activity.reportPlayProgress(activity.currentIndex ?: 1, 0, 0)
                }
            }

            override fun onDurationChange(position: Long) {
                // The Long position is narrowed to Int. Each change also tries a history save,
                // which the debounce limits to one per 3 s.
                activity.lastViewDuration = position.toInt()
                // 上报观看历史（播放进度变化）
                activity.reportViewHistory()
            }
        }

    /**
     * Pushes the shared speed and favorite values to every created detail view, including
     * off-screen ones.
     */
    private fun refreshDetailViews() {
        detailViews.forEach { view ->
            view.applySpeed(playSpeed, favorited)
        }
    }

    private fun createUnlockListener(): IDJXDramaUnlockListener {
        // When an unlock starts, ad-based unlock info is confirmed at once with no prompt. When a
        // custom ad is requested, a reward video is loaded. When the flow ends, the result goes to
        // handleUnlockEnd.
        return object : IDJXDramaUnlockListener {
            override fun unlockFlowStart(
                drama: DJXDrama,
                callback: IDJXDramaUnlockListener.UnlockCallback,
                params: MutableMap<*, *>?
            ) {
                confirmUnlockByAd(drama, callback)
            }

            override fun unlockFlowEnd(
                drama: DJXDrama,
                errorStatus: IDJXDramaUnlockListener.UnlockErrorStatus?,
                params: MutableMap<*, *>?
            ) {
                handleUnlockEnd(errorStatus)
            }

            override fun showCustomAd(
                drama: DJXDrama,
                callback: IDJXDramaUnlockListener.CustomAdCallback
            ) {
                loadRewardAd(callback)
            }
        }
    }

    /**
     * A null status counts as success and hides blockView; any error status leaves it as it is.
     */
    private fun handleUnlockEnd(errorStatus: IDJXDramaUnlockListener.UnlockErrorStatus?) {
        when (errorStatus) {
            null -> {
                // No error, success
                binding.blockView.isVisible = false
            }
            else -> {
            }
        }
    }

    private fun loadRewardAd(callback: IDJXDramaUnlockListener.CustomAdCallback) {
        // Reset for each ad, so onSkippedVideo judges only the current ad's reward.
        rewardVerified = false
        val adSlot = AdSlot.Builder()
            .setCodeId("YOUR_REWARD_AD_CODE_ID")
            .setAdLoadType(TTAdLoadType.LOAD)
            .build()

        val ttAdNative = TTAdSdk.getAdManager().createAdNative(this)
        ttAdNative.loadRewardVideoAd(adSlot, createRewardVideoListener(callback))
    }
    private fun confirmUnlockByAd(drama: DJXDrama, callback: IDJXDramaUnlockListener.UnlockCallback) {
        // Each ad unlocks episodesPerAd episodes of this drama.
        val unlockInfo = DJXDramaUnlockInfo(
            drama.id,
            episodesPerAd,
            DJXDramaUnlockMethod.METHOD_AD,
            false
        )
        callback.onConfirm(unlockInfo)
    }
    /**
     * A load error reports callback.onError. A loaded ad is shown immediately with the reward
     * listener attached; a null ad does nothing, and the callback is not told.
     */
    private fun createRewardVideoListener(callback: IDJXDramaUnlockListener.CustomAdCallback): TTAdNative.RewardVideoAdListener {
        return object : TTAdNative.RewardVideoAdListener {
            override fun onError(code: Int, message: String?) {
                DebugLogger.errorWithTag("DramaDetail", "Load reward ad error: code=$code, message=$message")
                callback.onError()
            }

            override fun onRewardVideoCached() {}

            override fun onRewardVideoAdLoad(ttRewardVideoAd: TTRewardVideoAd?) {
                ttRewardVideoAd?.let {
                    ttRewardVideoAd.setRewardAdInteractionListener(createRewardListener(callback))
                    ttRewardVideoAd.showRewardVideoAd(this@DramaDetailActivity)
                }
            }

            override fun onRewardVideoCached(ttRewardVideoAd: TTRewardVideoAd?) {}
        }
    }

    /**
     * The SDK callback receives onShow when the ad appears and exactly one reward result in the
     * paths below: onRewardArrived sends its validity, a video error sends false, and a skip sends
     * false only if no valid reward arrived first.
     */
    private fun createRewardListener(callback: IDJXDramaUnlockListener.CustomAdCallback): TTRewardVideoAd.RewardAdInteractionListener {
        return object : TTRewardVideoAd.RewardAdInteractionListener {
            override fun onAdShow() {
                DebugLogger.debugWithTag("DramaDetail", "Reward ad show")
                callback.onShow("")
            }

            override fun onAdVideoBarClick() {
                DebugLogger.debugWithTag("DramaDetail", "Reward ad clicked")
            }

            override fun onAdClose() {
                DebugLogger.debugWithTag("DramaDetail", "Reward ad closed")
            }

            override fun onVideoComplete() {
                DebugLogger.debugWithTag("DramaDetail", "Reward ad video complete")
            }

            override fun onVideoError() {
                DebugLogger.errorWithTag("DramaDetail", "Reward ad video error")
                callback.onRewardVerify(DJXRewardAdResult(false))
            }

            override fun onRewardVerify(
                isRewardValid: Boolean,
                rewardNum: Int,
                rewardName: String?,
                errCode: Int,
                msg: String?
            ) {
                // Not used
            }

            override fun onRewardArrived(
                isRewardValid: Boolean,
                rewardType: Int,
                extra: Bundle?
            ) {
                DebugLogger.debugWithTag("DramaDetail", "Reward arrived: isValid=$isRewardValid")
                // Recorded so that a later skip does not send a second, false result.
                rewardVerified = isRewardValid
                callback.onRewardVerify(DJXRewardAdResult(isRewardValid))
            }

            override fun onSkippedVideo() {
                DebugLogger.debugWithTag("DramaDetail", "Reward ad video skipped")
                if (!rewardVerified) {
                    callback.onRewardVerify(DJXRewardAdResult(false))
                }
            }
        }
    }


    /**
     * 上报观看历史（记录用户观看的短剧和进度）
     */
    private fun reportViewHistory() {
        // Calls come from several callbacks and run on IO threads, so the timestamp check and
        // update are locked on the activity. A call within 3 s of the last accepted one returns
        // without saving.
        lifecycleScope.launch(Dispatchers.IO) {
            val currentTime = System.currentTimeMillis()
            synchronized(this@DramaDetailActivity) {
                if (currentTime - lastReportTime < reportIntervalMs) {
                    return@launch
                }
                lastReportTime = currentTime
            }
            // With no drama loaded nothing is saved, but lastReportTime has already advanced.
            drama?.let { dramaData ->
                val record = DramaRecord(
                    dramaData.id.toInt(),
                    dramaData.title,
                    dramaData.coverImage,
                    dramaData.total,
                    currentIndex ?: 0,
                    lastViewDuration,
                    0.0,
                    dramaData.status,
                    System.currentTimeMillis().toString(),
                    favorited,
                    "",
                    0,
                    categoryName,
                    sourceType
                )
                // The record stores the current episode (0 if null), the position, the favorite
                // state, the category, the source and the save time as a millisecond string.
                val viewHistoryManager = ViewHistoryManager()
                viewHistoryManager.saveDramaRecord(this@DramaDetailActivity,record)
            }
        }
    }

    /**
     * 上报播放进度
     */
    private fun reportPlayProgress(episode: Int, duration: Int, progress: Int) {
        // Only when the MMKV login flag is true; otherwise nothing is reported to the server.
        if(MMKV.defaultMMKV().getBoolean(PrefKeys.loginKey(),false)){
            // percent is episode / total × 100; for example, episode 3 of 60 gives 5.0, and a
            // total of 0 gives 0.0.
            drama?.let { dramaData ->
                val percent = if (dramaData.total > 0) episode.toDouble() / dramaData.total * 100 else 0.0

                // Two writes happen here: this coroutine sends duration and progress through
                // viewModel, while the call below passes the percentage and metadata through
                // historyViewModel without waiting.
                lifecycleScope.launch {
                    viewModel.adddramahistory(
                        shortplayId = drama?.id?.toInt() ?: 0,
                        index = episode,
                        viewDuration = duration,
                        viewProgress = progress
                    ).collect { addResult ->
                        when (addResult) {
                            is NetworkResult.Success -> {
                                DebugLogger.debugWithTag("DramaDetail", "${drama?.id} report viewhistory succ")
                            }
                            else -> {}
                        }
                    }
                }

                //历史存储
                historyViewModel.addDramaHistoryToApi(
                    shortplayId = dramaData.id.toInt(),
                    title = dramaData.title?:"",
                    coverImage = dramaData.coverImage,
                    total = dramaData.total,
                    lastIndex = episode,
                    progressPercent = percent,
                    type = sourceType,
                    categoryName = categoryName
                )

                DebugLogger.debugWithTag("DramaDetail", "${dramaData.id} report viewhistory to API")
            }
        }
    }
}
