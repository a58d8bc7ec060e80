/*
 * Plays a group of rewarded video ads for a dsbridge call and reports progress and the final
 * result back through its CompletionHandler. showGroupRewardVideo stores one GroupAdState and
 * loads a first ad, trying the TTAdSdk source and falling back to OSETRewardVideo.
 * playNextAdIfReady takes ads from the state's queue and preloads the next one, and the ad
 * listeners feed onAdPlayCompleted and onSkipVideo. Between ads, a dialog lets the user either
 * keep watching or end the group. All state sits in the companion object, so only one group runs
 * at a time, and notifyAllAdsCompleted clears it.
 */
package com.melvadex.syrotro.biz.webview

import android.app.Activity
import android.os.Bundle
import app.analytics.DebugLogger
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.kc.openset.ad.listener.OSETRewardAdLoadListener
import com.kc.openset.ad.listener.OSETRewardListener
import com.kc.openset.ad.reward.OSETRewardAd
import com.kc.openset.ad.reward.OSETRewardVideo
import com.tencent.mmkv.MMKV
import org.json.JSONObject
import wendu.dsbridge.CompletionHandler

/**
 * Every member lives in the companion object, so the group state and reward table are shared
 * process-wide and a new showGroupRewardVideo call replaces any group still running.
 */
class RewardVideo {
       companion object {
           /**
            * Coin amounts per ad, read by onSkipVideo at indexes playedCount - 1 and playedCount;
            * it must be assigned by showGroupRewardVideo before any ad closes.
            */
           private lateinit var rewardArray:IntArray
        /**
         * Progress of one group: adQueue holds loaded but unshown ads, playedCount counts rewarded
         * plays, and isPlaying stops a second ad from starting while one is on screen.
         */
        data class GroupAdState(
            val activity: Activity,
            val completionHandler: CompletionHandler<Any>,
            val total: Int,
            val adQueue: MutableList<AdItem> = mutableListOf(),
            var currentIndex: Int = 0,
            var playedCount: Int = 0,
            var isPlaying: Boolean = false
        )

        /**
         * Only the field matching type is filled; playNextAdIfReady skips an item whose ad for its
         * type is null.
         */
        data class AdItem(
            val type: AdType,
            val panAd: TTRewardVideoAd? = null,
            val tencentAd: OSETRewardAd? = null
        )

        enum class AdType {
            PAN, TENCENT
        }

        /**
         * Non-null only while a group is running; every callback reads it first and returns when
         * it is null, so late callbacks after completion do nothing.
         */
        private var currentGroupState: GroupAdState? = null
        const val TAG = "WebViewFragment"
        private var tencentRewarded: Boolean = false

        /**
         * Loads one rewarded video from the TTAdSdk source and hands it to callback, or hands null
         * on error; the cached callbacks only log.
         */
        private fun loadPanAd(activity: Activity, callback: (TTRewardVideoAd?) -> Unit) {
            val adNative = TTAdSdk.getAdManager().createAdNative(activity)
            var advertisingSpaceId = "972807291"
            val adSlot = AdSlot.Builder()
                .setCodeId(advertisingSpaceId)
                .setAdLoadType(TTAdLoadType.LOAD)
                .build()
            adNative.loadRewardVideoAd(adSlot, object : TTAdNative.RewardVideoAdListener {
                override fun onError(code: Int, msg: String?) {
                    DebugLogger.errorWithTag(TAG, "loadPanAd onError code:$code msg:$msg")
                    // The fail flag is set true on error and false on success, so it reflects the
                    // most recent load attempt for this source.
                    MMKV.defaultMMKV().putBoolean("drama_rewardvideo_pan_fail", true)
                    callback(null)
                }

                override fun onRewardVideoAdLoad(
                    ad: TTRewardVideoAd?
                ) {
                    DebugLogger.debugWithTag(TAG, "loadPanAd onRewardVideoAdLoad")
                    MMKV.defaultMMKV().putBoolean("drama_rewardvideo_pan_fail", false)
                    callback(ad)
                }

                override fun onRewardVideoCached() {
                    DebugLogger.debugWithTag(TAG, "loadPanAd onRewardVideoCached")
                }

                override fun onRewardVideoCached(ad: TTRewardVideoAd?) {
                    DebugLogger.debugWithTag(TAG, "loadPanAd onRewardVideoCached")
                }

            })
        }

        /**
         * Same contract as loadPanAd for the OSETRewardVideo source: callback gets the loaded ad,
         * or null when the load fails.
         */
        private fun loadTencentAd(activity: Activity, callback: (OSETRewardAd?) -> Unit) {
            OSETRewardVideo.getInstance()
                .setContext(activity)
                .setUserId("")
                .setPosId("B67E877EFA3BF0C3294E093B2900FDA1")
                .loadAd(object : OSETRewardAdLoadListener {
                    override fun onLoadFail(errorCode: String, errorMsg: String) {
                        DebugLogger.errorWithTag(TAG, "loadTencentAd onLoadFail $errorCode $errorMsg")
                        MMKV.defaultMMKV().putBoolean("drama_rewardvideo_tencent_fail", true)
                        callback(null)
                    }

                    override fun onLoadSuccess(osetRewardAd: OSETRewardAd) {
                        DebugLogger.debugWithTag(TAG, "loadTencentAd onLoadSuccess")
                        MMKV.defaultMMKV().putBoolean("drama_rewardvideo_tencent_fail", false)
                        callback(osetRewardAd)
                    }
                })
        }

        /**
         * Sends an intermediate result through setProgressData, which leaves the dsbridge call
         * open for further data, with status 1 and the running succCount.
         */
        private fun notifyAdComplete() {
            val state = currentGroupState ?: return
            DebugLogger.debugWithTag(TAG, "a ad completed, playedCount: ${state.playedCount}")
            state.completionHandler.setProgressData(
                JSONObject().apply {
                    put("success", true)
                    put("status", 1)
                    put("succCount", state.playedCount)
                }.toString()
            )
        }

        /**
         * Ends the dsbridge call with complete: status 3 when exited, otherwise 1 for success and
         * 0 for failure. The exit paths pass success true, so they report success true with status
         * 3.
         */
        private fun notifyAllAdsCompleted(success: Boolean,exited:Boolean = false) {
            val state = currentGroupState ?: return
            DebugLogger.debugWithTag(TAG, "All ads completed, success: $success, playedCount: ${state.playedCount}")
            state.completionHandler.complete(
                JSONObject().apply {
                    put("success", success)
                    if (exited) {
                        put("status", 3)
                    } else {
                        put("status", if (success) 1 else 0)
                    }
                    put("succCount", state.playedCount)
                }.toString()
            )
            // Clearing the state makes this the last result for the group, since later callbacks
            // and dialog buttons find no state and return.
            currentGroupState = null
        }

        /**
         * Called when an ad ends. Only a real reward (trueComplete) counts toward the total, while
         * errors just free the player. It never starts the next ad itself, because continuing goes
         * through the close handler's dialog.
         */
        private fun onAdPlayCompleted(trueComplete: Boolean, notify:Boolean = false) {
            val state = currentGroupState ?: return
            state.isPlaying = false
            if(trueComplete){
                state.playedCount++
            }
            DebugLogger.debugWithTag(TAG, "Ad play completed, playedCount: ${state.playedCount}, total: ${state.total}")
            // With total 3, the third reward raises playedCount to 3 and completes with success;
            // rewards 1 and 2 only send progress when notify is true.
            if (state.playedCount >= state.total) {
                notifyAllAdsCompleted(true)
            } else if(notify){
                notifyAdComplete()
            }
        }

        /**
         * Runs when an ad closes. With no reward yet it ends the group as exited. Otherwise it
         * shows the coins earned so far and the next reward, and the user chooses to continue or
         * end.
         */
        private fun onSkipVideo(activity: Activity) {
            val state = currentGroupState ?: return
            if (state.playedCount == 0) {
                notifyAllAdsCompleted(true,true)
            } else {
                // With rewardArray [10, 20, 30] and one reward so far, earnedCoins is 10 and the
                // dialog offers 20 for the next video.
                val earnedCoins = rewardArray[state.playedCount - 1]

                val rewardVideoWatchTipDialog =
                    RewardVideoDialog(activity,"恭喜你已获得", earnedCoins.toString(), "看视频再得${rewardArray[state.playedCount]}金币")
                // Plays a preloaded ad if one is queued; otherwise it loads a fresh one, and if
                // both sources fail it ends with success true.
                rewardVideoWatchTipDialog.onWatchVideoClickListener = {
                    if (state.adQueue.isEmpty()) {
                        loadAdAndPlay(activity) { notifyAllAdsCompleted(true) }
                    } else {
                        playNextAdIfReady()
                    }
                }
                rewardVideoWatchTipDialog.onExitClickListener = {
                    notifyAllAdsCompleted(true,true)
                }
                rewardVideoWatchTipDialog.onCloseClickListener = {
                    notifyAllAdsCompleted(true,true)
                }
                rewardVideoWatchTipDialog.show()
            }
        }

        /**
         * Starts the ad at the head of the queue, unless one is already playing or the queue is
         * empty, in which case the item waits for a later call.
         */
        private fun playNextAdIfReady() {
            val state = currentGroupState ?: return
            if (state.isPlaying || state.adQueue.isEmpty()) {
                return
            }
            // Completes instead of playing once the total is already reached, for example a total
            // of 0 from an empty list.
            if (state.playedCount >= state.total) {
                notifyAllAdsCompleted(true)
                return
            }

            // The item is removed before showing, so a failed show does not retry the same ad.
            val adItem = state.adQueue.removeAt(0)
            state.isPlaying = true
            state.currentIndex++

            when (adItem.type) {
                AdType.PAN -> {
                    adItem.panAd?.let { ad ->
                        preloadNextAd()
                        showPanVideoRewardForGroup(state.activity, ad)
                    } ?: run {
                        // An item without an ad for its type is dropped, and the next queued item
                        // is tried recursively.
                        state.isPlaying = false
                        playNextAdIfReady()
                    }
                }
                AdType.TENCENT -> {
                    adItem.tencentAd?.let { ad ->
                        preloadNextAd()
                        showTencentRewardAdForGroup(state.activity, ad)
                    } ?: run {
                        state.isPlaying = false
                        playNextAdIfReady()
                    }
                }
            }
        }

        /**
         * Loads one more ad in the background while the current one plays. It stops at the total
         * or when two ads are already queued, and it falls back to the second source when the
         * first fails.
         */
        private fun preloadNextAd() {
            val state = currentGroupState ?: return
            if (state.playedCount >= state.total || state.adQueue.size >= 2) {
                return
            }

            // The lambda captures this group's state object, so a result that arrives later is
            // added to that group's queue rather than to whatever group is current.
            loadPanAd(state.activity) { panAd ->
                if (panAd != null) {
                    state.adQueue.add(AdItem(AdType.PAN, panAd = panAd))
                } else {
                    loadTencentAd(state.activity) { tencentAd ->
                        if (tencentAd != null) {
                            state.adQueue.add(AdItem(AdType.TENCENT, tencentAd = tencentAd))
                        }
                    }
                }
            }
        }

        /**
         * Attaches the group listener before showing. The reward callback counts the play, close
         * leads to the continue dialog, and a video error frees the player without counting.
         */
        private fun showPanVideoRewardForGroup(activity: Activity, ttRewardVideoAd: TTRewardVideoAd) {
            ttRewardVideoAd.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
                override fun onAdClose() {
                    DebugLogger.debugWithTag(TAG, "Pan ad onAdClose")
                    onSkipVideo(activity)
                }

                override fun onAdShow() {
                    DebugLogger.debugWithTag(TAG, "Pan ad onAdShow")
                }

                override fun onAdVideoBarClick() {
                    DebugLogger.debugWithTag(TAG, "Pan ad onAdVideoBarClick")
                }

                override fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle?) {
                    DebugLogger.debugWithTag(TAG, "Pan ad onRewardArrived")
                    onAdPlayCompleted(true, true)
                }

                override fun onRewardVerify(isRewardValid: Boolean, rewardVerify: Int, rewardName: String?, errorCode: Int, errorMsg: String?) {
                    DebugLogger.debugWithTag(TAG, "Pan ad onRewardVerify")
                }

                override fun onSkippedVideo() {
                    DebugLogger.debugWithTag(TAG, "Pan ad onSkippedVideo")
                }

                override fun onVideoComplete() {
                    DebugLogger.debugWithTag(TAG, "Pan ad onVideoComplete")
                }

                override fun onVideoError() {
                    DebugLogger.errorWithTag(TAG, "Pan ad onVideoError")
                    val state = currentGroupState ?: return
                    // Queue a fallback ad so the group can continue after this failure
                    if (state.playedCount < state.total && state.adQueue.isEmpty()) {
                        loadTencentAd(state.activity) { tencentAd ->
                            if (tencentAd != null) {
                                state.adQueue.add(AdItem(AdType.TENCENT, tencentAd = tencentAd))
                            }
                        }
                    }
                    // The failed ad is not counted and no progress is sent; any fallback ad loaded
                    // above waits in the queue for the next playNextAdIfReady call.
                    onAdPlayCompleted(false)
                }
            })
            ttRewardVideoAd.showRewardVideoAd(activity)
        }

        /**
         * Shows the OSETRewardVideo ad with the same mapping as the other source: onReward counts
         * the play, onClose leads to onSkipVideo, and onError frees the player without counting.
         */
        private fun showTencentRewardAdForGroup(activity: Activity, osetRewardAd: OSETRewardAd) {

            osetRewardAd.showAd(activity, object : OSETRewardListener {
                override fun onClick() {
                    DebugLogger.debugWithTag(TAG, "Tencent ad onClick")
                }

                override fun onClose() {
                    DebugLogger.debugWithTag(TAG, "Tencent ad onClose")
                    onSkipVideo(activity)

                }

                override fun onError(code: String?, msg: String?) {
                    DebugLogger.errorWithTag(TAG, "Tencent ad onError $code $msg")
                    onAdPlayCompleted(false)

                }

                override fun onReward() {
                    DebugLogger.debugWithTag(TAG, "Tencent ad onReward")
                    onAdPlayCompleted(true, true)
                }

                override fun onServiceResponse(rewardType: Int) {
                    DebugLogger.debugWithTag(TAG, "Tencent ad onServiceResponse")

                }

                override fun onShow() {
                    DebugLogger.debugWithTag(TAG, "Tencent ad onShow")
                }

                override fun onVideoEnd() {
                    DebugLogger.debugWithTag(TAG, "Tencent ad onVideoEnd")
                }

                override fun onVideoStart() {
                    DebugLogger.debugWithTag(TAG, "Tencent ad onVideoStart")
                }
            })
        }

        /**
         * Entry point for a group. The number of ads equals list.size, and list supplies the coins
         * shown after each reward.
         */
        fun showGroupRewardVideo(activity: Activity, completionHandler: CompletionHandler<Any>,list:IntArray) {
            val total = list.size
            DebugLogger.debugWithTag(TAG, "showGroupRewardVideo total: $total")

            // A fresh state replaces any previous group, so its queue, counts and handler are
            // discarded without a completion.
            currentGroupState = GroupAdState(activity, completionHandler, total)

            rewardArray = list

            // Both sources failing on the first load ends the call with success false, status 0
            // and succCount 0.
            loadAdAndPlay(activity) { notifyAllAdsCompleted(false) }
        }

        /** Loads an ad, Pangle first and Tencent if that fails, queues it and plays it; [onNoAd] runs when both fail. */
        private fun loadAdAndPlay(activity: Activity, onNoAd: () -> Unit) {
            // The result is added to currentGroupState as it is at callback time, so an ad that
            // arrives after the group has ended is dropped because the state is null.
            loadPanAd(activity) { panAd ->
                if (panAd != null) {
                    currentGroupState?.adQueue?.add(AdItem(AdType.PAN, panAd = panAd))
                    playNextAdIfReady()
                } else {
                    loadTencentAd(activity) { tencentAd ->
                        if (tencentAd != null) {
                            currentGroupState?.adQueue?.add(AdItem(AdType.TENCENT, tencentAd = tencentAd))
                            playNextAdIfReady()
                        } else {
                            onNoAd()
                        }
                    }
                }
            }
        }

    }
}
