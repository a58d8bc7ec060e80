/*
 * Holds the shared state for two rewards: cumulative watch time measured against server-defined
 * stages, and a per-video view count credited after 5 seconds on one video. Callers bind the
 * views, a lifecycle scope and the view model first, then call reset() to load the configuration,
 * onVideoChanged on each trigger and markVideoPaused on pause. Network results come back through
 * the FlowCollector classes in this package, which write straight into the public fields here and
 * advance the stage index. All state lives in this singleton, so every call and collector sees the
 * same values.
 */
package com.syrotro.utils

import android.app.Activity
import app.analytics.ToastHelper
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleCoroutineScope
import com.melvadex.syrotro.R
import com.melvadex.syrotro.data.CoinAmountData
import com.melvadex.syrotro.data.CoinRewardDuration
import com.melvadex.syrotro.data.WatchVideoNumData
import com.melvadex.syrotro.view.CoinRewardView
import com.melvadex.syrotro.viewmodel.TabViewModel
import app.analytics.DebugLogger
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.min
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

object CoinRewardUtils {

    // ==================== 状态字段 ====================
    var viewModel: TabViewModel? = null
        private set
    private var coroutineScope: LifecycleCoroutineScope? = null
    var rewardTextView: AppCompatTextView? = null
        private set
    var coinRewardView: CoinRewardView? = null
        private set
    /**
     * Stage list from RewardConfigCollector; each entry's duration is a cumulative number of
     * seconds that earns its amt.
     */
    var rewardDurations: List<CoinRewardDuration>? = null
    /**
     * Today's watched seconds from TodayDurationCollector; seeds lookVideoTime and picks the
     * starting stage.
     */
    var currentDuration: CoinRewardDuration? = null
    var needReport = false
    /**
     * True while no stage is being timed or a stage report is in flight; changeDuration does
     * nothing while it is set.
     */
    var durationStopped = true
    /**
     * True once the view-count report is done or not needed; LookVideoTimeCollector sets it false
     * when the server has no report yet.
     */
    var watchReported = true
    /**
     * Accumulated watch time in ms, including today's server seconds; lastReportedTime holds its
     * value at the last report, for the 60-second periodic report.
     */
    private var lookVideoTime = 0L
    private var lastReportedTime = 0L
    var watchRecords = mutableMapOf<String, WatchVideoNumData>()
        private set
    var currentVid = ""
        private set
    private var lastVid = ""
    /**
     * Index into rewardDurations of the stage being timed; -1, or an index past the end, stops
     * changeDuration because getOrNull returns null.
     */
    var rewardDurationIndex = -1
    var segmentStartTime = 0L   // 本轮计时起点，0 表示需要重新建立起点
    private var resumePending = false   // 恢复播放标记，下次 changeDuration 再设自己的起点
    private var paused = false

    /**
     * Only stored when amount > 0, which keeps the divisions in changeWatchNum off zero.
     */
    var amountData: CoinAmountData? = null

    private var lastSwitchTime = 0L

    // 奖励回调接口
    interface RewardCallback {
        /**
         * 奖励完成回调
         * @param videoId 视频ID
         * @param rewardAmount 奖励金额
         * @param rewardType 奖励类型: 2=观看时长
         */
        fun onReward(videoId: String, rewardAmount: Int, rewardType: Int)
    }

    // 奖励回调
    var rewardCallback: RewardCallback? = null

    // ==================== 绑定视图 ====================
    fun bindViews(tvReward: AppCompatTextView, coinRewardView: CoinRewardView) {
        this.rewardTextView = tvReward
        this.coinRewardView = coinRewardView
    }

    fun bindLifecycle(lifecycle: LifecycleCoroutineScope) {
        coroutineScope = lifecycle
    }

    fun bindViewModel(vm: TabViewModel) {
        viewModel = vm
    }

    // ==================== 核心业务方法 ====================

    private fun resetCoinPosition() {
        // Instantly moves the text to the same dpToPx(200) offset that animateCoinOut ends at, so
        // animateCoinIn can slide it back to 0.
        rewardTextView?.animate()?.translationX(dpToPx(200))
            ?.setDuration(0)
            ?.setInterpolator(AccelerateInterpolator())
            ?.start()
    }

    fun animateCoinOut() {
        rewardTextView?.animate()?.translationX(dpToPx(200))
            ?.setDuration(300)
            ?.setInterpolator(AccelerateInterpolator())
            ?.start()
    }

    fun animateCoinIn() {
        rewardTextView?.animate()?.translationX(0f)?.setDuration(300)
            ?.setInterpolator(DecelerateInterpolator())?.start()
    }

    /**
     * 显示已看时长与额外奖励，在“获得激励”后插入金币图标
     */
    fun showCoinToast(activity: Activity, text: String?) {
        // Skips blank text and finishing activities.
        if (!text.isNullOrEmpty() && !activity.isFinishing) ToastHelper.show(text)
    }

    fun showRewardText(duration: Int, amount: Int) {
        rewardTextView?.let { textView ->
            val text = "已看${duration}秒, 额外获得激励$amount"
            ContextCompat.getDrawable(textView.context, R.drawable.icon_coin)?.let { drawable ->
                val size = (rewardTextView!!.textSize * 1.2).toInt()
                drawable.setBounds(0, 0, size, size)
                val start = text.indexOf("获得激励")
                val end = start + 4
                // A space is inserted after the reward phrase, and the span from end to start + 5
                // covers exactly that one space, so the icon replaces it rather than a text
                // character.
                val spannable = SpannableString(text.substring(0, end) + " " + text.substring(end))
                spannable.setSpan(
                    ImageSpan(drawable, ImageSpan.ALIGN_BASELINE),
                    end,
                    start + 5,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                rewardTextView!!.text = spannable
            }
        }
    }

    /**
     * 记录时长：每 60s 上报一次
     */
    private fun changeDuration() {
        DebugLogger.info("是否开始记录时长？ stopRecordDuration = ${!durationStopped}")
        // Timing must be armed, the stage list loaded, and the index must point at a stage.
        if (durationStopped) return
        rewardDurations ?: return
        val currentStage = rewardDurations!!.getOrNull(rewardDurationIndex) ?: return
        DebugLogger.info("现在开始获取的金额下标为 rewardDurationIndex = $rewardDurationIndex")
        // 首次进入，建立计时起点
        if (segmentStartTime == 0L) {
            segmentStartTime = System.currentTimeMillis()
            if (lookVideoTime == 0L) {
                lookVideoTime = (this.currentDuration?.duration ?: 0).toLong() * 1000
                lastReportedTime = lookVideoTime
            }
            DebugLogger.info("已经观看时长为 lookVideoTime = $lookVideoTime todayDuration = ${(this@CoinRewardUtils.currentDuration?.duration ?: 0).toLong()}")
            return
        }
        // 非首次：延续累计（无论是上轮上报后、还是暂停恢复后）
        if (resumePending) {
            segmentStartTime = System.currentTimeMillis()
            resumePending = false
        }

        // Time is counted only between onVideoChanged calls; each call adds the interval and
        // restarts it.
        val elapsed = System.currentTimeMillis() - segmentStartTime   // 本段真实时长（ms）
        lookVideoTime += elapsed
        segmentStartTime = System.currentTimeMillis()

        DebugLogger.info("观看时长是否已经大于等额获取金额时长？ ${lookVideoTime / 1000 >= currentStage.duration} time =${lookVideoTime / 1000} ")
        // E.g. 100000 ms seeded and a 120 s stage: a call 25 s later gives 125 >= 120, so timing
        // stops and the stage's seconds are reported; DurationReportCollector then advances the
        // stage and re-arms timing.
        if (lookVideoTime / 1000 >= currentStage.duration) {
            lastReportedTime = lookVideoTime
            durationStopped = true
            coroutineScope?.launch {
                viewModel?.reportDuration(currentStage.duration.toString())
                    ?.collect(DurationReportCollector(rewardDurations!!))
            }
        } else if ((lookVideoTime - lastReportedTime) / 1000 >= 60) {
            DebugLogger.info("看一分钟，上报一次")
            lastReportedTime = lookVideoTime
            reportDuration((lastReportedTime / 1000).toInt())
        }
    }

    /**
     * 标记视频暂停：实际累计由下次 changeDuration 负责
     */
    fun markVideoPaused() { resumePending = true; paused = true}

    /**
     * 每次触发都累加观看时长并决策上报
     * 注意：不重置任何数据，按 vid 从 watchRecords 取记录
     */
    fun onVideoChanged(vid: String) {
        // Stored first because DurationReportCollector passes currentVid to the reward callback.
        currentVid = vid
        changeDuration()
        changeWatchNum(vid)
    }


    private fun changeWatchNum(vid: String) {
        DebugLogger.info("是否需要上报观看次数 ${!watchReported}")
        // Switching to a different video restarts the interval; the first video seen does not, as
        // lastVid is still empty.
        if (lastVid.isNotEmpty() && lastVid != vid) {
            DebugLogger.info("切换视频")
            lastSwitchTime = System.currentTimeMillis()
        }
        lastVid = vid
        if (!watchReported) {
            val watchRecord = watchRecords[vid]
            watchRecord?.let { record ->
                DebugLogger.info("是否暂停 ${paused}")
                // Paused time is not added, and the interval restarts now either way.
                if (!paused) {
                    record.duration += (System.currentTimeMillis() - lastSwitchTime)
                }
                lastSwitchTime = System.currentTimeMillis()
                paused = false

                DebugLogger.info("没有上报过 vid = $vid 已经观看时长为${record.duration / 1000f}")
                // record.duration is in ms, so 5000 ms credits the view once; watchReported then
                // blocks further reports until LookVideoTimeCollector clears it.
                if (record.duration / 1000 >= 5) {
                    watchReported = true
                    coroutineScope?.launch {
                        viewModel?.amountReport(vid)?.collect(WatchNumCollector(record))
                    }

                } else {
                    // 未满五秒时按观看时长推进进度条
                    amountData?.let {
                        // Below 5 s the bar creeps from the server's viewed share, e.g. amount 4,
                        // viewedAmount 1: singlePercent 0.25, oldPercent 25, and 2000 ms adds 2000
                        // * 0.25 / 5000 * 100 = 10, giving 35.
                        val singlePercent = BigDecimal(1).divide(
                            BigDecimal(it.amount),
                            2,
                            RoundingMode.DOWN
                        ).toFloat()

                        val oldPercent =
                            BigDecimal(it.viewedAmount).divide(
                                BigDecimal(it.amount),
                                2,
                                RoundingMode.DOWN
                            ).toFloat() * 100
                        val nowPercent =
                            oldPercent + min(1.0, record.duration.toDouble() * singlePercent / 5000) * 100.0

                        val percentText= nowPercent.formatDouble()
                        DebugLogger.info("当前百分比为percent = $percentText singlePercent = $singlePercent nowPercent = $oldPercent")
                        coinRewardView?.let { it.setProgress(percentText.toFloat()) }
                    }
                }
                // Unit keeps this block non-null, so the run branch below runs only when there is
                // no record.
                Unit
            } ?: run {
                lastSwitchTime = System.currentTimeMillis()
                watchRecords.put(vid, WatchVideoNumData(vid = vid, duration = 0, false))
            }
        }
    }

    /**
     * Starts both server loads, then clears local tracking; the loads re-arm timing and the view
     * count when their results arrive.
     */
    fun reset() {
        getVideoNumHistory()
        getLookVideoTime(currentVid)
        watchRecords.clear()
        coinRewardView?.reset()
        needReport = false
        durationStopped = true
        watchReported = true
        lookVideoTime = 0L
        rewardDurationIndex = -1
        segmentStartTime = 0L
        resumePending = false
        paused = false
        lastSwitchTime = 0
    }

    fun getLookVideoTime(vid: String) {
        DebugLogger.info("视频开始 vid = $vid")
        // Blocks view-count reporting until LookVideoTimeCollector finds this vid unreported.
        watchReported = true

        // 获取当日观看数量，未上报时再把 watchReported 设为 false
        coroutineScope?.launch {
            viewModel?.getAmountDetail(vid)?.collect(LookVideoTimeCollector(vid, this))
        }
    }

    /**
     * 上报时长
     */
    fun reportDuration(duration: Int) {
        coroutineScope?.launch {
            viewModel?.reportDuration(duration.toString())?.collect(ReportDurationCollector(duration, this@launch))
        }

    }

    /**
     * 加载观看数量历史
     */
    fun getVideoNumHistory() {
        resetCoinPosition()
        coroutineScope?.launch {
            // The three loads run concurrently and all are awaited before needReport,
            // rewardDurations and currentDuration are read.
            val rewardConfig = async { viewModel?.getDurationConfig()?.collect(
                RewardConfigCollector) }
            val duration = async { viewModel?.getTodayDuration()?.collect(
                TodayDurationCollector) }
            val report = async { viewModel?.isNeedRewardReport()?.collect(
                NeedReportCollector) }
            rewardConfig.await()
            duration.await()
            report.await()
            if (needReport) {
                rewardDurations?.let { durations ->
                    run loop@{
                        // Picks the first stage longer than today's seconds, e.g. stages 60, 300,
                        // 600 and 120 watched gives index 1; if every stage is passed the index
                        // stays -1.
                        durations.forEachIndexed { index, coinRewardDuration ->
                            if (coinRewardDuration.duration > (currentDuration?.duration ?: 0)) {
                                rewardDurationIndex = index
                                DebugLogger.info("现在正在拿到奖励时长为 ${coinRewardDuration.duration} 金额为 ${coinRewardDuration.amt} 下标为 index = $rewardDurationIndex")
                                return@loop
                            }
                        }
                    }
                    // Timing starts only when a stage is left to earn.
                    if (rewardDurationIndex > -1) {// 当需要奖励时长
                        rewardTextView?.hide()
                        coinRewardView?.hide()
                        durationStopped = false
                    }
                }
            }

        }
    }
}
