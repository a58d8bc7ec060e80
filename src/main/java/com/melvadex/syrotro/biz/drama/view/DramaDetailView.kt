/*
 * Shows the overlay for one drama episode: back and more buttons, poster, title, expandable
 * description, a follow toggle, and a bottom action bar for episodes and speed. bindDrama must run
 * first, because it stores outDrama and the view model that the follow actions read; 500 ms later
 * it posts a measurement that can save a progress bar margin to MMKV. A long press on the touch
 * layer hides the controls and reports true through onLongClick2Speed, and lifting or cancelling
 * the touch restores them and reports false. A tap on the follow icon checks the login flag and
 * asks for confirmation before unfollowing; toggleFavoriteStatus then collects a view model flow
 * into a result collector, which calls showFavoriteState and favoriteChangeListener. The favorite
 * field is the shared state: showFavoriteState is its only writer, and toggleFavoriteStatus reads
 * it to choose the add or delete request.
 */
package com.melvadex.syrotro.biz.drama.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleCoroutineScope

import com.bumptech.glide.Glide
import com.bytedance.sdk.djx.model.DJXDrama
import com.tencent.mmkv.MMKV
import com.melvadex.syrotro.R
import com.melvadex.syrotro.common.component.CenterDialog
import com.syrotro.utils.BackgroundUtils
import com.melvadex.syrotro.activity2.DisplayUtils
import com.syrotro.utils.PrefKeys
import com.melvadex.syrotro.viewmodel.DramaViewModel

import app.analytics.AnalyticsTracker
import app.analytics.DebugLogger
import app.analytics.ToastHelper

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DramaDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Used only as the starting point for walking up to the SDK container in
     * forwardClickToContainer.
     */
    private val rootLayout: View
    /**
     * Layer that receives the long-press, raw touch and click listeners set in init.
     */
    private val touchLayout: FrameLayout
    private val topLayout: DramaDetailTopView
    private val backButton: ImageView
    private val moreButton: ImageView
    private val bottomInfoContainer: View
    private val titleView: TextView
    private val leftContainer: ConstraintLayout
    private val posterView: ImageView
    private val dramaTitleView: TextView
    private val descriptionView: com.melvadex.syrotro.common.component.ExpandableTextView
    private val favoriteIcon: ImageView
    private val followText: TextView
    /**
     * Bottom bar that shows the episode text and speed text; it is hidden while a long press is
     * active.
     */
    private lateinit var bottomactionview: com.melvadex.syrotro.biz.drama.view.DramaDetailBottomActionView
    /**
     * Set to GONE in both long-press states.
     */
    private val speedDescView: TextView
    /**
     * Visible only while a long press is active.
     */
    private val bottomSpeedView: TextView

    /**
     * Reading this before bindDrama throws UninitializedPropertyAccessException, so the follow
     * actions depend on bindDrama having run.
     */
    lateinit var outDrama: DJXDrama
    /**
     * While this is null, the safe calls in toggleFavoriteStatus send no request and nothing
     * changes.
     */
    var viewModel: DramaViewModel? = null

    var lifecycleScope: LifecycleCoroutineScope? = null

    /**
     * Set by the long-click handler and cleared on up or cancel, so the controls are restored once
     * per press.
     */
    private var longPressActive: Boolean = false
    /**
     * Pixel gap from the top of the description to the top of leftContainer, minus 20dp, never
     * below 0; only updateBottomMargin writes it.
     */
    var bottomMarginToScreenBottom: Int = 0
        private set
    private var favorite = false

    /**
     * Called when leftContainer is tapped.
     */
    var galleyListener: (() -> Unit)? = null
    /**
     * Receives the new follow state after a request succeeds.
     */
    var favoriteChangeListener:((isFavorite:Boolean) -> Unit)? = null
    var onMoreClickListener:(() -> Unit)? = null
    /**
     * Called with the speed picked in the bottom bar, before the toast is shown.
     */
    var speedListener:((Float) -> Unit)? = null

    var rootClicListener:(() -> Unit)? = null

    /**
     * Receives true when a long press starts and false when it ends.
     */
    var onLongClick2Speed:((Boolean) -> Unit)? = null

    init {
        // attachToRoot is true, so the inflated views become children of this view and the lookups
        // below can find them.
        LayoutInflater.from(context).inflate(R.layout.view_drama_detail, this, true)

        rootLayout = findViewById(R.id.root_layout)

        touchLayout = findViewById(R.id.touch_layout)
        touchLayout.setOnLongClickListener { onBackgroundLongClick(it) }
        // handleTouch returns false, so the view's own click and long-click detection still
        // receives every event.
        touchLayout.setOnTouchListener { _, event -> handleTouch(event) }
        touchLayout.setOnClickListener { forwardClickToContainer(it) }

        topLayout = findViewById(R.id.top_layout)

        backButton = findViewById(R.id.btn_back)
        // Closes the screen only when the context is an Activity; for any other context the tap
        // does nothing.
        backButton.setOnClickListener { finishActivity(context, it) }

        moreButton = findViewById(R.id.btn_more)
        moreButton.setOnClickListener { invokeMoreClickListener(it) }

        bottomInfoContainer = findViewById(R.id.bottom_info_container)
        titleView = findViewById(R.id.tv_title)
        leftContainer = findViewById(R.id.left_container)
        posterView = findViewById(R.id.iv_drama_poster)
        dramaTitleView = findViewById(R.id.tv_drama_title)
        descriptionView = findViewById(R.id.tv_drama_description)
        favoriteIcon = findViewById(R.id.iv_favorite)
        followText = findViewById(R.id.tv_follow_drama)
        bottomactionview = findViewById(R.id.bottomactionview)
        speedDescView = findViewById(R.id.speed_2_desc)
        bottomSpeedView = findViewById(R.id.bottom_2_speed)

        // Must run after the lookups above, because it uses leftContainer and favoriteIcon.
        bindClickListeners()
    }

    private fun invokeGalleyListener(view: View) {
        galleyListener?.invoke()
    }

    private fun onFavoriteIconClick(view: View) {
        handleFavoriteClick()
    }

    /**
     * Returning true consumes the long press, so the click listener does not also fire when the
     * finger lifts.
     */
    private fun onBackgroundLongClick(view: View): Boolean {
        longPressActive = true
        applyLongPressState(true)
        return true
    }

    private fun handleTouch(event: MotionEvent): Boolean {
        val action = event.action
        // Every touch event reaches this check first; the controls are restored only on up or
        // cancel after a long press started.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && longPressActive) {
            applyLongPressState(false)
            longPressActive = false
        }
        return false
    }

    // Forwards the tap to the SDK's drama container three levels up
    private fun forwardClickToContainer(view: View) {
        // Takes the third ancestor above rootLayout; when its id is not the SDK container, the tap
        // is dropped.
        val container = rootLayout.parent.parent.parent as View
         if (container.id == com.pangle.cn.pangrowth.djx.sdk.lite.R.id.djx_drama_container) {
            container.performClick()
        }
    }

    private fun finishActivity(context: Context, view: View) {
        (context as? Activity)?.finish()
    }

    private fun invokeMoreClickListener(view: View) {
        onMoreClickListener?.invoke()
    }

    private fun isFavorite(): Boolean = favorite

    private fun postMarginCalculation() {
        scheduleMarginUpdate()
    }

    /**
     * Runs from the dialog's confirm action, when favorite is true, so the toggle sends the delete
     * request.
     */
    private fun confirmUnfavorite() {
        toggleFavoriteStatus(outDrama.id)
    }

    private fun onSpeedSelected(speed: Float) {
        speedListener?.invoke(speed)
        // For example, 1.0f shows the restore-default message, and 2.0f shows the message built
        // with "2.0".
        val message = if (speed == 1.0f) {
            "已恢复默认1.0倍速播放"
        } else {
            "已切换至${speed}倍速播放"
        }
        showToast(message)
    }

    private fun doNothing() {
    }

    /**
     * Only the y coordinates are used in the result. For example, with the container top at
     * y=1800, the description top at y=1500, and 20dp equal to 60px, the gap is
     * 1800-1500-60=240px, which is about 80dp at density 3.
     */
    private fun updateBottomMargin() {
        val speedDescLocationOnScreen = IntArray(2)
        descriptionView.getLocationOnScreen(speedDescLocationOnScreen)
        val descX = speedDescLocationOnScreen.get(0)
        val descY = speedDescLocationOnScreen.get(1)
        DebugLogger.debug("tvDescription top ${descX}  bottom ${descY}")

        val bottomInfoLayoutLocationOnScreen = IntArray(2)
        leftContainer.getLocationOnScreen(bottomInfoLayoutLocationOnScreen)
        val containerX = bottomInfoLayoutLocationOnScreen.get(0)
        val containerY = bottomInfoLayoutLocationOnScreen.get(1)
        DebugLogger.debug("bottomInfoLayout top ${containerX}  bottom ${containerY}")

        val descriptionPadding = DisplayUtils.dp2px(context, 20f)
        bottomMarginToScreenBottom = bottomInfoLayoutLocationOnScreen[1] - speedDescLocationOnScreen[1] - descriptionPadding
        DebugLogger.debug("bottomMarginToScreenBottom ${bottomMarginToScreenBottom.toString()} ")
        // Clamps a negative gap, which happens when the description sits less than 20dp above the
        // container, to zero.
        if (bottomMarginToScreenBottom < 0) {
            bottomMarginToScreenBottom = 0
        }
        val bottomMargin = DisplayUtils.px2dp(context, bottomMarginToScreenBottom)
        // Falls back to 57 when the key has never been written.
        val oldval = MMKV.defaultMMKV().getInt("drama_progressbar_margin", 57)
        DebugLogger.debug("margin ${bottomMargin.toString()}  oldMargin ${oldval.toString()}")
        // A value is saved only if it lies strictly between 50 and 100 and differs from the stored
        // one; otherwise the old value stays.
        if(bottomMargin > 50 && bottomMargin < 100) {
            if(oldval != bottomMargin) {
                MMKV.defaultMMKV().putInt("drama_progressbar_margin", bottomMargin)
            }
        }
        DebugLogger.debug("BottomActionView margin to screen bottom: ${bottomMarginToScreenBottom}px")
    }

    internal fun applyLongPressState(active: Boolean) {
        if (active) {
            // 开启加速状态
            speedDescView.visibility = View.GONE
            bottomSpeedView.visibility = View.VISIBLE
            BackgroundUtils.applyBackground(
                speedDescView,
                BackgroundUtils.radius(24).fill(BackgroundUtils.cornerRadius(ContextCompat.getColor(context, R.color.black)))
            )
            // Hides the top bar, bottom bar and info block, so only the speed indicator stays on
            // screen.
            topLayout.visibility = View.GONE
            bottomactionview.visibility = View.GONE
            bottomInfoContainer.visibility = View.GONE

            onLongClick2Speed?.invoke(true)
        } else {
            speedDescView.visibility = View.GONE
            bottomSpeedView.visibility = View.GONE
            topLayout.visibility = View.VISIBLE
            bottomactionview.visibility = View.VISIBLE
            bottomInfoContainer.visibility = View.VISIBLE
            onLongClick2Speed?.invoke(false)
        }
    }

    /**
     * The current favorite flag chooses the add or delete request, and the collector receives the
     * opposite value to show on success. MainScope runs on the main dispatcher, so the collectors
     * update views on the UI thread.
     */
    fun toggleFavoriteStatus(dramaId: Long) {
        MainScope().launch {
            val wasFavorite = isFavorite()
            val shouldFavorite = !wasFavorite

            if (!wasFavorite) {
                // 收藏
                viewModel?.adddramaselect(dramaId.toInt())
                    ?.collect(FavoriteResultCollector(this@DramaDetailView, shouldFavorite))
            } else {
                // 取消收藏
                val dramaIds = ArrayList<Int>()
                dramaIds.add(dramaId.toInt())
                // The analytics event is sent only on the unfollow path.
                AnalyticsTracker.trackShortplayMycollectDcClick(context)
                viewModel?.deletedramafollow(dramaIds)
                    ?.collect(UnfavoriteResultCollector(this@DramaDetailView, shouldFavorite))
            }
        }
    }

    /**
     * isToast defaults to true, so the collectors show a toast; bindDrama and applySpeed pass
     * false to update silently.
     */
    fun showFavoriteState(isFavorite: Boolean,isToast: Boolean= true) {
        this.favorite = isFavorite
        followText.text = if (this.favorite) "已追剧" else "追剧"
        favoriteIcon.isSelected = (this.favorite)
        if(isToast){
            showToast(if (this.favorite) "追剧成功，去我的追剧查看" else "取消追剧成功")
        }
        DebugLogger.debug("Favorite status changed: ${this.favorite}")
    }


    /**
     * 对外暴露的方法：应用当前的播放速度并更新收藏按钮的 UI 状态
     * @param speed 需要应用的播放速度（例如 1.0, 2.0）
     * @param isFavorite 当前剧集是否被收藏
     */
    fun applySpeed(speed: Float, isFavorite: Boolean) {
        // 1. 调用 setSpeed 将速度应用到底部操作栏
        setSpeed(speed)

        // 2. 调用 showFavoriteState 更新左侧的收藏 UI
        showFavoriteState(isFavorite,false)

    }

    fun handleFavoriteClick() {
        // When the login flag is missing or false, the method shows a toast and returns with no
        // state change.
        val isLogin = MMKV.defaultMMKV().getBoolean(PrefKeys.loginStatusKey(), false)
        if (!isLogin) {
            showToast("请先登录")
            return
        }

        // Unfollowing needs confirmation in a dialog, while following is sent at once.
        if (favorite) {
            CenterDialog(context)
                .setDialogContent("确定要取消追剧？")
                .withButtonMode(CenterDialog.ButtonMode.TWO_BUTTON)
                .setCloseButtonVisible(false)
                .withConfirmAction {
                    confirmUnfavorite()
                }
                .show()
        } else {
            toggleFavoriteStatus(outDrama.id)
        }
    }

    fun setSpeed(speed: Float){
        // For example, 2.0f is shown as "2.0X".
        bottomactionview.setSpeedText("${speed}X")
    }

    private fun showToast(message: String) {
        ToastHelper.show(message)
    }

    private fun scheduleMarginUpdate() {
        // 保证在 view 可用后再调度更新（使用 descriptionView.post）
        try {
            // post defers the measurement to the UI thread queue. The catch covers only the post
            // call itself, because updateBottomMargin runs later, outside this try.
            descriptionView.post {
                updateBottomMargin()
            }
        } catch (e: Exception) {
            DebugLogger.error("Failed to calculate bottom margin: ${e.message}")
            bottomMarginToScreenBottom = 0
        }
    }

    private fun bindClickListeners(){
        leftContainer.setOnClickListener { invokeGalleyListener(it) }
        favoriteIcon.setOnClickListener { onFavoriteIconClick(it) }
    }
    /**
     * drama must not be null, because !! throws. This call sets outDrama, which the favorite
     * actions read.
     */
    fun bindDrama(drama: DJXDrama?, isFavorite: Boolean, lifecycleScope: LifecycleCoroutineScope, model: DramaViewModel, loadParams: Map<String, Any?>?) {
        this.outDrama = drama!!
        this.viewModel = model
        if (loadParams != null) {
            // For example, an index of 3 gives "第3集"; if the map has no "index" key, get returns
            // null and the text reads "第null集".
            titleView.text = "第" + loadParams.get("index") + "集"
        }
        Glide.with(this)
                .load(drama.coverImage)
                .into(posterView)
        dramaTitleView.text = drama.title
        descriptionView.text = drama.desc
        favoriteIcon.isSelected = (drama.isFavor)
        followText.text = if (drama.isFavor) "已追剧" else "追剧"
        // Status 0 gives the finished text; any other status gives the updated-to text. For
        // example, total 80 with status 1 gives "选集• 全80集(更新至80)".
        var updateVideotext = if(drama.status == 0) {
            "已完结"
        }else {
            "更新至${drama.total}"
        }

        bottomactionview.setLeftText("选集• 全${drama.total}集($updateVideotext)")
        bottomactionview.setClearScreenText("清屏")
        // Each bind replaces the bar's previous listeners, so a reused view never keeps handlers
        // from an earlier drama.
        bottomactionview.clearScreenListener = {
            doNothing()
        }
        bottomactionview.speedListener = { speed ->
            onSpeedSelected(speed)
        }

        // This overrides the icon and text set from drama.isFavor above, so the isFavorite
        // argument decides the shown state and the flag.
        showFavoriteState(isFavorite,false)

        // The delay runs in the caller's lifecycle scope, so it is cancelled if that lifecycle is
        // destroyed before the 500 ms pass.
        lifecycleScope.launch {
            // 给树一足够的渲染时间再计算底部相对空间
            delay(500)
            postMarginCalculation()
        }
    }
}
