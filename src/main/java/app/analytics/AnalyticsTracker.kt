/*
 * Reports app usage to the Umeng analytics SDK and tells local EventBus subscribers when the user
 * signs in or out. Setup goes through preInitUmeng or init. Both recompute debugMode from the
 * app's debuggable flag before calling configureSdk, which reads it. Every named track method
 * builds a small attribute map, usually with startTimeParams or timeDurationParams, and passes it
 * to trackEvent, which converts the values and picks the Umeng call. Page events come as
 * show/leave pairs: the caller must keep its own start time from the show moment and pass it to
 * the matching leave method.
 */
package app.analytics

import android.content.Context
import android.content.pm.ApplicationInfo
import com.google.gson.Gson
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.melvadex.syrotro.data.LoginData
import com.syrotro.utils.AppHolder
import event.EventUserLogin
import org.greenrobot.eventbus.EventBus

/**
 * A single process-wide instance, so debugMode is shared by every caller and the last setup call
 * decides its value.
 */
object AnalyticsTracker {

    @JvmField
    var debugMode: Boolean = true

    /**
     * Always returns true, so the guards in trackEvent, onLogin and onLogout never skip any work.
     */
    fun isEnabled(): Boolean = true

    /**
     * Debuggable builds ignore the channel argument and report under "debug". For example, passing
     * channel "store" from a debuggable build sends "debug", while a release build sends "store".
     * configureSdk runs last so it sees the debugMode just computed.
     */
    fun preInitUmeng(context: Context, appKey: String = "YOUR_UMENG_APP_KEY", channel: String = "Umeng") {
        // A non-zero result of the bitwise AND means FLAG_DEBUGGABLE is set in the application's
        // flags.
        debugMode = (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        val channelValue = if (debugMode) "debug" else channel
        UMConfigure.preInit(context, appKey, channelValue)
        configureSdk()
    }

    /**
     * Uses the same debug/channel rule as preInitUmeng, then performs the full UMConfigure.init.
     * deviceType and pushSecret are handed to the SDK unchanged, defaults included.
     */
    fun init(
        context: Context,
        appKey: String = "YOUR_UMENG_APP_KEY",
        channel: String = "Umeng",
        deviceType: Int = 1,
        pushSecret: String = ""
    ) {
        debugMode = (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        val channelValue = if (debugMode) "debug" else channel
        UMConfigure.init(context, appKey, channelValue, deviceType, pushSecret)
        configureSdk()
    }

    /**
     * Forwards the user's consent answer to the SDK unchanged.
     */
    fun submitPolicyGrant(context: Context, granted: Boolean) {
        UMConfigure.submitPolicyGrantResult(context, granted)
    }

    /**
     * Accepts an event written as a JSON object, where "eventID" names the event and every other
     * key becomes an attribute. Gson reads JSON numbers into a raw Map as Double, so
     * {"eventID":"a","n":3} reaches trackEvent as event "a" with n = 3.0.
     */
    fun trackEventFromJson(context: Context, msg: String) {
        try {
            val gson = Gson()
            val finalMap = gson.fromJson(msg, Map::class.java) as? Map<String, Any?>
            // Sends nothing when the text parses to null or is not a string-keyed map, or when
            // eventID is missing, null or blank.
            val eventId = finalMap?.get("eventID")?.toString()?.takeIf { it.isNotBlank() } ?: return
            // Removes eventID from the attributes so it is not also sent as an attribute; the
            // remaining entries keep their parsed values.
            val params = finalMap
                .filter { it.key != "eventID" }
                .toMutableMap()
            trackEvent(context, eventId, params)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Posts EventUserLogin(true, data) before the enabled check, so subscribers hear about the
     * sign-in even if analytics is off. The Umeng profile then takes the provider and the phone
     * number as the account id.
     */
    fun onLogin(provider: String, data: LoginData) {
        EventBus.getDefault().post(EventUserLogin(true, data))
        if (!isEnabled()) return
        MobclickAgent.onProfileSignIn(provider, data.phoneNumber)
    }

    /**
     * Like onLogin: subscribers are told first with a false flag, then the Umeng profile is signed
     * off.
     */
    fun onLogout() {
        EventBus.getDefault().post(EventUserLogin(false))
        if (!isEnabled()) return
        MobclickAgent.onProfileSignOff()
    }

    /**
     * Must run after debugMode is set, because SDK log output follows it. Page collection is set
     * to automatic mode.
     */
    fun configureSdk() {
        UMConfigure.setLogEnabled(debugMode)
        UMConfigure.setProcessEvent(true)
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
    }

    /**
     * Called with no argument, it stamps the current wall-clock time in milliseconds. Show methods
     * use it this way, so their time_start is the moment of the call.
     */
    fun startTimeParams(startTimeMs: Long = System.currentTimeMillis()): Map<String, Any> =
        mapOf("time_start" to startTimeMs)

    /**
     * Pairs the caller's start time with the current time. For example, start 10000 and now 12500
     * give time_leave 12500 and time_total 2.5. A start time in the future yields a negative
     * total.
     */
    fun timeDurationParams(startTimeMs: Long): Map<String, Any> {
        val leaveTimeMs = System.currentTimeMillis()
        val durationMs = leaveTimeMs - startTimeMs
        // Dividing by a Float keeps fractions of a second; time_start and time_leave stay in
        // milliseconds while time_total is in seconds.
        val durationSec = durationMs / 1000f
        return mapOf(
            "time_start" to startTimeMs,
            "time_leave" to leaveTimeMs,
            "time_total" to durationSec
        )
    }

    /**
     * Show stamps the current time. The leave call must receive the caller's recorded start so
     * time_total covers the visit.
     */
    fun trackSearchPageShow(context: Context) = trackEvent(context, "search_page_show", startTimeParams())
    fun trackSearchPageLeave(context: Context, startTimeMs: Long) = trackEvent(context, "search_page_leave", timeDurationParams(startTimeMs))
    fun trackHomeSearchClick(context: Context) = trackEvent(context, "home_search_click")

    fun trackShopHomePayPopupShow(context: Context) = trackEvent(context, "shop_home_pay_popup_show", startTimeParams())
    fun trackShopHomePayPopupShowPayClick(context: Context) = trackEvent(context, "shop_home_pay_popup_show_payclick", startTimeParams())
    /**
     * The + operator merges the maps, with the right-hand map winning on a duplicate key. Here the
     * keys never overlap, so the event carries from and time_start.
     */
    fun trackShopHomePayClick(context: Context, from: String) = trackEvent(context, "shop_home_pay_click", mapOf("from" to from) + startTimeParams())


    fun trackHomeActivityPopupShow(context: Context) = trackEvent(context, "home_activity_popup_show")
    fun trackHomeActivityPopupOpenClick(context: Context) = trackEvent(context, "home_activity_popupopen_click")
    fun trackHomeActivityPopupCloseClick(context: Context) = trackEvent(context, "home_activity_popupclose_click")
    fun trackHomeActivityClick(context: Context) = trackEvent(context, "home_activity_click")
    /**
     * The url travels as a plain string attribute.
     */
    fun trackHomeActivityPageUrl(context: Context, url: String) = trackEvent(context, "home_activity_page_url", mapOf("url" to url))

    fun trackHomeRecommendPageShow(context: Context) = trackEvent(context, "home_recommend_page_show", startTimeParams())
    fun trackHomeRecommendPageLeave(context: Context, startTimeMs: Long) =
        trackEvent(context, "home_recommend_page_leave", timeDurationParams(startTimeMs))
    /**
     * Content clicks share one shape: position arrives as a number, and resource name and id
     * arrive as strings.
     */
    fun trackHomeRecommendTvClick(context: Context, position: Int, resourceName: String, resourceId: String) = trackEvent(
        context,
        "home_recommend_tv_click",
        mapOf("position" to position, "resource_name" to resourceName, "resource_id" to resourceId)
    )

    fun trackHomeRecommendMoviesClick(context: Context, position: Int, resourceName: String, resourceId: String) = trackEvent(
        context,
        "home_recommend_movies_click",
        mapOf("position" to position, "resource_name" to resourceName, "resource_id" to resourceId)
    )

    fun trackHomeRecommendVarietyShowClick(context: Context, position: Int, resourceName: String, resourceId: String) = trackEvent(
        context,
        "home_recommend_varietyshow_click",
        mapOf("position" to position, "resource_name" to resourceName, "resource_id" to resourceId)
    )

    fun trackHomeRecommendNewsClick(context: Context, position: Int, resourceName: String, resourceId: String) = trackEvent(
        context,
        "home_recommend_news_click",
        mapOf("position" to position, "resource_name" to resourceName, "resource_id" to resourceId)
    )

    fun trackHomeRecommendVideoClick(context: Context, position: Int, resourceName: String, resourceId: String) = trackEvent(
        context,
        "home_recommend_video_click",
        mapOf("position" to position, "resource_name" to resourceName, "resource_id" to resourceId)
    )

    /**
     * Every track method ends here. A null or empty map, or no map at all, goes through onEvent
     * with the bare event id. Otherwise the converted map goes through onEventObject.
     */
    fun trackEvent(
        context: Context,
        eventID: String,
        params: Map<String, Any?>? = null
    ) {
        if (!isEnabled()) return
        // Strings and numbers are sent as they are, everything else as text
        val paramMap = params
            ?.mapValues { (_, value) ->
                when (value) {
                    is Number -> value
                    is String -> value
                    is Boolean -> value.toString()
                    else -> value.toString()
                }
            }
        // paramMap is null when params was null. An empty map takes the same plain path, so
        // trackEvent(ctx, "x", emptyMap()) behaves like trackEvent(ctx, "x").
        if (paramMap.isNullOrEmpty()) {
            MobclickAgent.onEvent(context, eventID)
        } else {
            MobclickAgent.onEventObject(context, eventID, paramMap)
        }
    }

    /**
     * The TV tab repeats the show/leave timing pattern; the leave event needs the start the caller
     * kept.
     */
    fun trackHomeTvPageShow(context: Context) = trackEvent(context, "home_tv_page_show", startTimeParams())
    fun trackHomeTvPageLeave(context: Context, startTimeMs: Long) =
        trackEvent(context, "home_tv_page_leave", timeDurationParams(startTimeMs))
    fun trackHomeTvHotClick(context: Context, position: Int, resourceName: String, resourceId: String) = trackEvent(
        context,
        "home_tv_hot_click",
        mapOf("position" to position, "resource_name" to resourceName, "resource_id" to resourceId)
    )

    fun trackHomeTvHotSearchClick(context: Context, position: Int, resourceName: String, resourceId: String) = trackEvent(
        context,
        "home_tv_hotsearch_click",
        mapOf("position" to position, "resource_name" to resourceName, "resource_id" to resourceId)
    )

    fun trackHomeTvRecommendPageShow(context: Context) = trackEvent(context, "home_tv_recommend_page_show", startTimeParams())
    fun trackHomeTvRecommendPageLeave(context: Context, startTimeMs: Long) =
        trackEvent(context, "home_tv_recommend_page_leave", timeDurationParams(startTimeMs))
    /**
     * from defaults to "home", so callers reporting the same click from another screen must pass
     * their own value. Four attributes are sent.
     */
    fun trackHomeTvRecommendClick(
        context: Context,
        position: Int,
        resourceName: String,
        resourceId: String,
        from: String = "home"
    ) = trackEvent(
        context,
        "home_tv_recommend_click",
        mapOf("from" to from, "position" to position, "resource_name" to resourceName, "resource_id" to resourceId)
    )

    fun trackHomeMoviesPageShow(context: Context) = trackEvent(context, "home_movies_page_show", startTimeParams())
    fun trackHomeMoviesPageLeave(context: Context, startTimeMs: Long) =
        trackEvent(context, "home_movies_page_leave", timeDurationParams(startTimeMs))
    fun trackHomeMoviesHotClick(context: Context, position: Int, resourceName: String, resourceId: String) = trackEvent(
        context,
        "home_movies_hot_click",
        mapOf("position" to position, "resource_name" to resourceName, "resource_id" to resourceId)
    )

    fun trackHomeMoviesHotSearchClick(context: Context, position: Int, resourceName: String, resourceId: String) = trackEvent(
        context,
        "home_movies_hotsearch_click",
        mapOf("position" to position, "resource_name" to resourceName, "resource_id" to resourceId)
    )

    fun trackHomeMoviesRecommendPageShow(context: Context) = trackEvent(context, "home_movies_recommend_page_show", startTimeParams())
    fun trackHomeMoviesRecommendPageLeave(context: Context, startTimeMs: Long) =
        trackEvent(context, "home_movies_recommend_page_leave", timeDurationParams(startTimeMs))
    /**
     * Same shape as the TV recommend click: from plus position, name and id, with from defaulting
     * to "home".
     */
    fun trackHomeMoviesRecommendClick(
        context: Context,
        position: Int,
        resourceName: String,
        resourceId: String,
        from: String = "home"
    ) = trackEvent(
        context,
        "home_movies_recommend_click",
        mapOf("from" to from, "position" to position, "resource_name" to resourceName, "resource_id" to resourceId)
    )

    fun trackHomeVarietyShowPageShow(context: Context) = trackEvent(context, "home_varietyshow_page_show", startTimeParams())
    fun trackHomeVarietyShowPageLeave(context: Context, startTimeMs: Long) =
        trackEvent(context, "home_varietyshow_page_leave", timeDurationParams(startTimeMs))
    fun trackHomeVarietyShowHotClick(context: Context, position: Int, resourceName: String, resourceId: String) = trackEvent(
        context,
        "home_varietyshow_hot_click",
        mapOf("position" to position, "resource_name" to resourceName, "resource_id" to resourceId)
    )

    fun trackHomeVarietyShowHotSearchClick(context: Context, position: Int, resourceName: String, resourceId: String) = trackEvent(
        context,
        "home_varietyshow_hotsearch_click",
        mapOf("position" to position, "resource_name" to resourceName, "resource_id" to resourceId)
    )

    fun trackHomeVarietyShowRecommendPageShow(context: Context) =
        trackEvent(context, "home_varietyshow_recommend_page_show", startTimeParams())
    fun trackHomeVarietyShowRecommendPageLeave(context: Context, startTimeMs: Long) =
        trackEvent(context, "home_varietyshow_recommend_page_leave", timeDurationParams(startTimeMs))
    fun trackHomeVarietyShowRecommendClick(
        context: Context,
        position: Int,
        resourceName: String,
        resourceId: String,
        from: String = "home"
    ) = trackEvent(
        context,
        "home_varietyshow_recommend_click",
        mapOf("from" to from, "position" to position, "resource_name" to resourceName, "resource_id" to resourceId)
    )

    fun trackHomeAnimePageShow(context: Context) = trackEvent(context, "home_anime_page_show", startTimeParams())
    fun trackHomeAnimePageLeave(context: Context, startTimeMs: Long) =
        trackEvent(context, "home_anime_page_leave", timeDurationParams(startTimeMs))
    fun trackHomeAnimeHotClick(context: Context, position: Int, resourceName: String, resourceId: String) = trackEvent(
        context,
        "home_anime_hot_click",
        mapOf("position" to position, "resource_name" to resourceName, "resource_id" to resourceId)
    )

    fun trackHomeAnimeHotSearchClick(context: Context, position: Int, resourceName: String, resourceId: String) = trackEvent(
        context,
        "home_anime_hotsearch_click",
        mapOf("position" to position, "resource_name" to resourceName, "resource_id" to resourceId)
    )

    fun trackHomeAnimeRecommendPageShow(context: Context) = trackEvent(context, "home_anime_recommend_page_show", startTimeParams())
    fun trackHomeAnimeRecommendPageLeave(context: Context, startTimeMs: Long) =
        trackEvent(context, "home_anime_recommend_page_leave", timeDurationParams(startTimeMs))
    fun trackHomeAnimeRecommendClick(
        context: Context,
        position: Int,
        resourceName: String,
        resourceId: String,
        from: String = "home"
    ) = trackEvent(
        context,
        "home_anime_recommend_click",
        mapOf("from" to from, "position" to position, "resource_name" to resourceName, "resource_id" to resourceId)
    )

    fun trackHomeComicPageShow(context: Context) = trackEvent(context, "home_comic_page_show", startTimeParams())
    fun trackHomeComicPageLeave(context: Context, startTimeMs: Long) =
        trackEvent(context, "home_comic_page_leave", timeDurationParams(startTimeMs))
    fun trackHomeComicHotClick(context: Context, position: Int, resourceName: String, resourceId: String) = trackEvent(
        context,
        "home_comic_hot_click",
        mapOf("position" to position, "resource_name" to resourceName, "resource_id" to resourceId)
    )

    fun trackHomeComicHotSearchClick(context: Context, position: Int, resourceName: String, resourceId: String) = trackEvent(
        context,
        "home_comic_hotsearch_click",
        mapOf("position" to position, "resource_name" to resourceName, "resource_id" to resourceId)
    )

    fun trackHomeComicRecommendPageShow(context: Context) = trackEvent(context, "home_comic_recommend_page_show", startTimeParams())
    fun trackHomeComicRecommendPageLeave(context: Context, startTimeMs: Long) =
        trackEvent(context, "home_comic_recommend_page_leave", timeDurationParams(startTimeMs))
    fun trackHomeComicRecommendClick(
        context: Context,
        position: Int,
        resourceName: String,
        resourceId: String,
        from: String = "home"
    ) = trackEvent(
        context,
        "home_comic_recommend_click",
        mapOf("from" to from, "position" to position, "resource_name" to resourceName, "resource_id" to resourceId)
    )

    /**
     * This pair sends only timing; there are no click events for this tab.
     */
    fun trackHomeShortplayPageShow(context: Context) = trackEvent(context, "home_shortplay_page_show", startTimeParams())
    fun trackHomeShortplayPageLeave(context: Context, startTimeMs: Long) =
        trackEvent(context, "home_shortplay_page_leave", timeDurationParams(startTimeMs))

    fun trackShortplayPlayPageShow(context: Context) = trackEvent(context, "shortplay_play_page_show", startTimeParams())
    fun trackShortplayPlayPageLeave(context: Context, startTimeMs: Long) =
        trackEvent(context, "shortplay_play_page_leave", timeDurationParams(startTimeMs))

    fun trackShortplayMycollectPageShow(context: Context) = trackEvent(context, "shortplay_mycollect_page_show", startTimeParams())
    fun trackShortplayMycollectPageLeave(context: Context, startTimeMs: Long) =
        trackEvent(context, "shortplay_mycollect_page_leave", timeDurationParams(startTimeMs))
    /**
     * The event id keeps its mixed case exactly as written here; whatever the reports group on
     * must use this exact spelling.
     */
    fun trackShortplayMycollectDcClick(context: Context) = trackEvent(context, "shortplay_mycollect_page_Dc_click")

    fun trackVideoPageShow(context: Context) = trackEvent(context, "video_page_show", startTimeParams())
    fun trackVideoPageLeave(context: Context, startTimeMs: Long) =
        trackEvent(context, "video_page_leave", timeDurationParams(startTimeMs))

    /**
     * Sends nothing when durationMs is zero or negative. Otherwise it sends two events back to
     * back. video_play_show carries the given start time. video_play_leave carries play_duration
     * in milliseconds, as passed, plus a wall-clock span from startTimeMs to now. For example,
     * durationMs 30000 sends play_duration 30000, while time_total depends on when this runs.
     */
    fun trackVideoPlay(context: Context, videoId: String, durationMs: Long, startTimeMs: Long) {
        if (durationMs <= 0L) return
        trackEvent(
            context,
            "video_play_show",
            mapOf("video_id" to videoId) + startTimeParams(startTimeMs)
        )
        trackEvent(
            context,
            "video_play_leave",
            mapOf("video_id" to videoId, "play_duration" to durationMs) + timeDurationParams(startTimeMs)
        )
    }

    /**
     * liked is a Boolean, so trackEvent sends it as the text "true" or "false".
     */
    fun trackVideoLikeButtonClick(context: Context, videoId: String, liked: Boolean) = trackEvent(
        context,
        "video_likebtn_click",
        mapOf("video_id" to videoId, "liked" to liked)
    )

    fun trackVideoCommentButtonClick(context: Context, videoId: String) = trackEvent(
        context,
        "video_commentbtn_click",
        mapOf("video_id" to videoId)
    )

    fun trackVideoCommentPageShow(context: Context, videoId: String) = trackEvent(
        context,
        "video_comment_page_show",
        mapOf("video_id" to videoId) + startTimeParams()
    )
    fun trackVideoCommentPageLeave(context: Context, videoId: String, startTimeMs: Long) = trackEvent(
        context,
        "video_comment_page_leave",
        mapOf("video_id" to videoId) + timeDurationParams(startTimeMs)
    )

    fun trackVideoShareClick(context: Context, videoId: String) = trackEvent(
        context,
        "video_share_click",
        mapOf("video_id" to videoId)
    )

    /**
     * followed is sent as "true" or "false" text, and follower_id as a string.
     */
    fun trackVideoFollowButtonClick(context: Context, followerId: String, followed: Boolean) = trackEvent(
        context,
        "video_followbtn_click",
        mapOf("follower_id" to followerId, "followed" to followed)
    )

    fun trackVideoHomekolFollowButtonClick(context: Context, followerId: String, followed: Boolean) = trackEvent(
        context,
        "video_homekol_followbtn_click",
        mapOf("follower_id" to followerId, "followed" to followed)
    )

    fun trackVideoHomekolPageShow(context: Context) = trackEvent(context, "video_homekol_page_show", startTimeParams())
    fun trackVideoHomekolPageLeave(context: Context, startTimeMs: Long) =
        trackEvent(context, "video_homekol_page_leave", timeDurationParams(startTimeMs))

    fun trackShopLoginTaskPageShow(context: Context) = trackEvent(context, "shop_login_task_page_show", startTimeParams())
    fun trackShopLoginTaskPageLeave(context: Context, startTimeMs: Long) =
        trackEvent(context, "shop_login_task_page_leave", timeDurationParams(startTimeMs))


    /**
     * The map keys don't overlap, so order doesn't matter. isLogin is sent as "true" or "false"
     * text next to time_start.
     */
    fun trackShopPageShow(context: Context, isLogin: Boolean) = trackEvent(
        context,
        "shop_page_show",
        startTimeParams() + mapOf("isLogin" to isLogin)
    )
    /**
     * The leave event keeps the three timing keys and adds isLogin as text; its value can differ
     * from the one sent at show time.
     */
    fun trackShopPageLeave(context: Context, startTimeMs: Long, isLogin: Boolean) = trackEvent(
        context,
        "shop_page_leave",
        timeDurationParams(startTimeMs) + mapOf("isLogin" to isLogin)
    )

    fun trackShopOrderPageShow(context: Context) = trackEvent(context, "shop_order_page_show", startTimeParams())
    fun trackShopOrderPageLeave(context: Context, startTimeMs: Long) =
        trackEvent(context, "shop_order_page_leave", timeDurationParams(startTimeMs))

    fun trackShopOrderOkClick(context: Context) = trackEvent(context, "shop_order_okclick")

    /**
     * The product page ids contain a capital P and are sent exactly as written.
     */
    fun trackShopProductPageShow(context: Context) = trackEvent(context, "shop_Product_page_show", startTimeParams())
    fun trackShopProductPageLeave(context: Context, startTimeMs: Long) =
        trackEvent(context, "shop_Product_page_leave", timeDurationParams(startTimeMs))

    fun trackShopProductCsClick(context: Context) = trackEvent(context, "shop_Product_cs_click")

    fun trackShopProductCsPageShow(context: Context) = trackEvent(context, "shop_Product_cs_page_show", startTimeParams())
    fun trackShopProductCsPageLeave(context: Context, startTimeMs: Long) =
        trackEvent(context, "shop_Product_cs_page_leave", timeDurationParams(startTimeMs))

    /**
     * Sent without attributes, so trackEvent takes the plain onEvent path.
     */
    fun trackShopProductCsSubmit(context: Context) = trackEvent(context, "shop_Product_cs_submit_click")

    // Invite-code popup: callers hold no context, so these report through the application
    fun trackDialogClosed() = trackEvent(AppHolder.application, "invite_code_popup_close")

    fun trackAssistSuccess() = trackEvent(AppHolder.application, "invite_code_assist_success")

    /**
     * Sent with no attributes, so this takes the plain onEvent path, like the other two
     * invite-code events.
     */
    fun trackInviteCodeEvent() = trackEvent(AppHolder.application, "invite_code_event")
}
