package app.ad

import android.content.Context
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.WindowManager
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.melvadex.syrotro.biz.video.ad.ExpressAdItem
import com.syrotro.utils.InputUtils
import java.util.UUID
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Process-wide singleton that keeps up to five express draw ads cached or loading, refilling as
 * ads are taken.
 */
class VideoAdManager private constructor(private val context: Context) {

    private val adCache = ConcurrentLinkedQueue<TTNativeExpressAd>()
    private var adIndex = 0
    private val expressWidthDp: Float
    private val expressHeightDp: Float

    /**
     * Counts requests sent but not yet answered; it drops on load, not on render.
     */
    @Volatile
    private var loadingCount = 0

    @Volatile
    private var preloading = false

    /**
     * Sized once from the display at construction, so later rotation or resizing does not change
     * the requested ad size.
     */
    init {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        wm.defaultDisplay.getMetrics(metrics)
        expressWidthDp = metrics.widthPixels / metrics.density
        expressHeightDp = metrics.heightPixels / metrics.density
    }

    companion object {
        @Volatile private var INSTANCE: VideoAdManager? = null
        fun getInstance(context: Context): VideoAdManager {
            return INSTANCE ?: synchronized(this) {
                // Holds the application context so the singleton never keeps an Activity alive.
                INSTANCE ?: VideoAdManager(context.applicationContext).also { INSTANCE = it }
            }
        }
    }

    /**
     * Returns true if the item already has an ad or got one from the cache; false means a refill
     * was started.
     */
    fun bindAdToItem(adItem: ExpressAdItem): Boolean {
        if (adItem.isReady()) {
            Log.d("VideoAdManager", "广告Item已有广告，无需重新绑定")
            return true
        }

        val cachedAd = pollCachedAd()
        if (cachedAd != null) {
            adItem.expressAd = cachedAd
            adItem.isRendered = true
            Log.d("VideoAdManager", "成功为广告Item绑定广告")
            return true
        }

        Log.d("VideoAdManager", "没有可用的广告，缓存数量=${adCache.size}, 加载中=$loadingCount")
        preloadAds()
        return false
    }

    fun createAdItem(): ExpressAdItem {
        val adId = UUID.randomUUID().toString()
        // Indices start at 0 and rise by one per created item.
        val currentIndex = adIndex++
        Log.d("VideoAdManager", "创建广告Item: adId=$adId, adIndex=$currentIndex, 缓存数量=${adCache.size}")
        return ExpressAdItem(adId, currentIndex)
    }

    fun pollCachedAd(): TTNativeExpressAd? {
        // Taking an ad leaves a gap, so a refill is triggered at once.
        val ad = adCache.poll()
        if (ad != null) {
            preloadAds()
        }
        return ad
    }

    fun loadAd() {
        try {
            val adManager = TTAdSdk.getAdManager()
            if (adManager == null) {
                Log.e("VideoAdManager", "SDK未初始化")
                return
            }

            val adNative = adManager.createAdNative(context) ?: run {
                Log.e("VideoAdManager", "创建AdNative失败")
                return
            }

            // Incremented only after the SDK and AdNative exist, so the early returns leave the
            // count unchanged.
            loadingCount++

            val adSlot = AdSlot.Builder()
                .setCodeId("YOUR_AD_CODE_ID")
                .setExpressViewAcceptedSize(expressWidthDp, expressHeightDp)
                .setMediationAdSlot(
                    MediationAdSlot.Builder()
                        .setExtraObject("show_adn_load_error_detail", true)
                        .setExtraObject("key_gdt_video_option",
                            com.qq.e.ads.cfg.VideoOption.Builder()
                                .setAutoPlayMuted(true)
                                .setAutoPlayPolicy(1)
                                .build()
                        )
                        .setExtraObject("key_baidu_request_parameters",
                            com.baidu.mobads.sdk.api.RequestParameters.Builder()
                                .downloadAppConfirmPolicy(2)
                                .build()
                        )
                        .build()
                )
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .setAdCount(1)
                .build()

            adNative.loadExpressDrawFeedAd(adSlot, object : TTAdNative.NativeExpressAdListener {
                override fun onError(code: Int, message: String?) {
                    loadingCount--
                    Log.e("VideoAdManager", "广告加载失败: code=$code, message=$message")
                }

                override fun onNativeExpressAdLoad(list: MutableList<TTNativeExpressAd>?) {
                    loadingCount--
                    if (!list.isNullOrEmpty()) {
                        // One ad is requested per call, so only the first entry is used.
                        renderAd(list[0])
                    } else {
                        Log.e("VideoAdManager", "广告列表为空")
                    }
                }
            })
        } catch (e: Exception) {
            loadingCount--
            Log.e("VideoAdManager", "加载广告异常: ${e.message}", e)
        }
    }

    /**
     * Synchronized so two callers cannot both act on the same counts and over-request.
     */
    @Synchronized
    fun preloadAds() {
        if (InputUtils.isVip()) {
            Log.d("VideoAdManager", "VIP用户，不预加载广告")
            return
        }

        val readyCount = adCache.size
        val currentLoadingCount = loadingCount
        // 缓存与加载中的广告总数目标为5个
        val needCount = 5 - readyCount - currentLoadingCount

        Log.d("VideoAdManager", "预加载检查: ready=$readyCount, loading=$currentLoadingCount, needed=$needCount")

        if (needCount <= 0) {
            Log.d("VideoAdManager", "广告缓存充足，无需预加载")
            return
        }

        preloading = true
        Log.d("VideoAdManager", "开始预加载 $needCount 个广告")

        for (i in 0 until needCount) {
            loadAd()
        }
    }

    /**
     * The ad reaches the cache only through onRenderSuccess; until then it counts as neither
     * cached nor loading.
     */
    private fun renderAd(ad: TTNativeExpressAd) {
        ad.setCanInterruptVideoPlay(true)
        ad.setVideoAdListener(VideoPlayCallback())
        ad.setExpressInteractionListener(AdInteractionListener(ad, this))
        ad.render()
    }

    class VideoPlayCallback : TTNativeExpressAd.ExpressVideoAdListener {
        override fun onVideoLoad() {}
        override fun onVideoError(errorCode: Int, extraCode: Int) {
            Log.e("VideoAdManager", "视频播放错误: errorCode=$errorCode")
        }
        override fun onVideoAdStartPlay() {}
        override fun onVideoAdPaused() {}
        override fun onVideoAdContinuePlay() {}
        override fun onProgressUpdate(current: Long, duration: Long) {}
        override fun onClickRetry() {}
        override fun onVideoAdComplete() {}
    }

    private class AdInteractionListener(
        private val ad: TTNativeExpressAd,
        private val manager: VideoAdManager
    ) : TTNativeExpressAd.ExpressAdInteractionListener {

        override fun onAdClicked(view: View?, type: Int) {
            Log.d("VideoAdManager", "广告点击")
        }

        override fun onAdShow(view: View?, type: Int) {
            Log.d("VideoAdManager", "广告曝光")
        }

        override fun onRenderFail(view: View?, message: String?, code: Int) {
            Log.e("VideoAdManager", "渲染失败: code=$code, message=$message")
            // A failed render is destroyed and never cached.
            ad.destroy()
        }

        override fun onRenderSuccess(view: View?, width: Float, height: Float) {
            Log.d("VideoAdManager", "广告渲染成功，加入缓存队列")
            manager.adCache.offer(ad)
            // Re-checks the target after adding, since the cache size just changed.
            manager.preloadAds()
        }
    }
}
