/*
 * Hosts a bottom tab bar and a ViewPager2 whose pages are rebuilt from tab configuration lists
 * emitted by the activity-scoped TabViewModel, with position 0 as the first tab, the last position
 * as the "我的" tab, an optional game tab just before it and every other position mapped to
 * tabConfigs[position - 1]. setupView wires fonts, insets, the keyboard listener, the ViewModel
 * and an empty adapter, then starts background jobs and collects the tab list; each list goes
 * through processTabData and then setupDynamicTabs. On every resume a logged-in user who has not
 * seen the invite popup enters a chain of activity-config requests whose collectors show invite,
 * invite-draw or welcome dialogs and otherwise fall back to opening the stored pending link. On
 * pause and resume the view is captured, cropped and rounded, then passed to MultiWindowManager
 * under rootFragmentId. The childControl flag lets a child fragment take over bar styling, and the
 * style methods here skip their work while it is set.
 */
package com.melvadex.syrotro.window

import com.melvadex.syrotro.network.NetworkResult
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayoutMediator
import com.syrotro.utils.BackgroundUtils
import com.syrotro.utils.CoinRewardUtils
import com.syrotro.utils.InputUtils
import com.syrotro.utils.NoAnimationPageTransformer
import com.syrotro.utils.VersionUtils
import com.syrotro.utils.ViewVisibilityUtils
import com.melvadex.syrotro.R
import com.melvadex.syrotro.scaleTouchSlop
import com.melvadex.syrotro.activity.WebViewActivity
import com.melvadex.syrotro.biz.account.AccountBind
import com.melvadex.syrotro.data.MiddlePageConfigData
import com.melvadex.syrotro.databinding.FragmentRootBinding
import com.melvadex.syrotro.view.DynamicViewPagerAdapter
import com.melvadex.syrotro.viewmodel.TabViewModel
import app.analytics.FuncUtil
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import com.melvadex.syrotro.activity.login.AppSession
import app.analytics.AnalyticsTracker
import com.melvadex.syrotro.activity.login.LoginHelper
import unnamed.InviteCodeDialog
import java.util.UUID

class RootFragment : Fragment() {
    /**
     * Non-null only between onCreateView and onDestroyView; the binding accessor throws outside
     * that window, so callbacks that may run later go through withBinding instead.
     */
    private var _binding: FragmentRootBinding? = null
    private val binding get() = _binding!!
    /**
     * Last captured thumbnail. Only updateScreenshot writes it, and it stays null until the first
     * capture succeeds.
     */
    var screenShot: Bitmap? = null
        private set
    /**
     * A fresh random id for each instance. It tags the log lines and is the key passed to
     * MultiWindowManager.onUpdateWindow, so a recreated fragment counts as a new window.
     */
    val rootFragmentId: String = UUID.randomUUID().toString()
    /**
     * Returns an empty string whatever the fragment's state.
     */
    fun name(): String {
        return ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowLogger.log("RootFragment{${rootFragmentId}}, onCreate")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        WindowLogger.log("RootFragment{${rootFragmentId}}, onCreateView")
        // attachToParent is false because the fragment manager attaches the returned view itself.
        _binding = FragmentRootBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        WindowLogger.log("RootFragment{${rootFragmentId}}, onDestroy")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        WindowLogger.log("RootFragment{${rootFragmentId}}, onDestroyView")
        // The keyboard listener is registered on the activity's content view, which outlives this
        // fragment's view, so it is unregistered here before the binding is cleared.
        removeKeyboardListener()
        _binding = null
    }

    override fun onPause() {
        super.onPause()
        WindowLogger.log("RootFragment{${rootFragmentId}}, onPause")
        // Capture screenshot to update page thumbnail
        updateScreenshot()
    }

    override fun onResume() {
        super.onResume()
        WindowLogger.log("RootFragment{${rootFragmentId}}, onResume")
        // Capture screenshot to update page thumbnail
        updateScreenshot()
        // 检查是否需要上报
        isNeedReport()

        // 恢复 tab 状态
        restoreTabState()

        // Runs on every resume, so the invite chain starts again each time while the user is
        // logged in and NewUserManager.isShowed stays false.
        checkAndShowInviteCodePopup()
    }

    /**
     * Starts the invite chain only for a logged-in user whose NewUserManager.isShowed is false;
     * otherwise nothing happens.
     */
    private fun checkAndShowInviteCodePopup() {
        // 如果用户已登录且未显示过邀请码弹窗，显示邀请码弹窗
        if (AppSession.isLoggedIn()) {
            val newUserManager = com.melvadex.syrotro.biz.campaign.retention.newuser.NewUserManager.getInstance(requireActivity())
            if (!newUserManager.isShowed) {
                Log.d("RootFragment", "Showing invite code popup after login")
                showInviteCodePopupFromLogin()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        WindowLogger.log("RootFragment{${rootFragmentId}}, onViewCreated")

        // 初始化逻辑
        setupView()
    }

    /**
     * For each emitted list, processTabData runs before setupDynamicTabs because the rebuild reads
     * the tabConfigs, gameConfig and hasAiFeature that it stores.
     */
    private inner class TabListCollector(
        private val fragment: RootFragment,
    ) : kotlinx.coroutines.flow.FlowCollector<List<MiddlePageConfigData>> {
        override suspend fun emit(value: List<MiddlePageConfigData>) {
            fragment.processTabData(value)
            fragment.setupDynamicTabs()
        }
    }

    /**
     * First link of the invite chain. A Success whose switch is true shows the invite-code dialog.
     * An error, null data or a false switch goes straight to the pending link. The work is
     * launched in the given scope, so emit returns without waiting for it.
     */
    private inner class InviteCodeConfigCollector(
        private val fragment: RootFragment,
        private val scope: kotlinx.coroutines.CoroutineScope,
    ) : kotlinx.coroutines.flow.FlowCollector<NetworkResult<com.melvadex.syrotro.data.ActivityInfoData>> {
        override suspend fun emit(result: NetworkResult<com.melvadex.syrotro.data.ActivityInfoData>) {
            // Loading is skipped so that only a final result decides the branch; otherwise a
            // loading emission would count as "no config" and consume the pending link early.
            if (result is NetworkResult.Loading) return
            val value = (result as? NetworkResult.Success)?.data
            scope.launch {
                if (value != null && value!!.`switch`) {
                    Log.d("RootFragment", "Got invite code config: imgUrl=${value!!.imgUrl}, link=${value!!.link}")
                    
                    // 显示邀请码弹窗
                    showInviteCodeDialogAndThenNavigate(value!!.imgUrl)
                } else {
                    Log.d("RootFragment", "No invite code config or not enabled")
                    navigateToPendingLinkIfExists()
                }
            }
        }
    }

    /**
     * Handles the submit result by comparing the untyped data with 1 and 2. Status 1 fetches the
     * invite-draw config, 2 fetches the username-register config, and any other value opens the
     * pending link. Each of these branches dismisses the dialog first. A failed or empty result
     * leaves the dialog open and still calls navigateToPendingLinkIfExists.
     */
    private inner class InviteCodeSubmitCollector(
        private val dialog: InviteCodeDialog,
        private val fragment: RootFragment,
    ) : kotlinx.coroutines.flow.FlowCollector<Any?> {
        override suspend fun emit(result: Any?) {
            if (result is NetworkResult.Loading) return
            val value = (result as? NetworkResult.Success<*>)?.data
            if (value != null) {
                Log.d("RootFragment", "Invite code submit response: status=${value}")
                
                // status = 1 => 调用 invite-draw
                // status = 2 => 调用 username-register，展示 showWelcomeDialog()
                if (value == 1) {
                    dialog.dismiss()
                     // The isAdded checks stop the follow-up work once the fragment has detached,
                     // where requireActivity and lifecycleScope-driven dialogs would no longer
                     // apply; the return ends only this emission.
                     if (!fragment.isAdded) return
                     // 获取 invite-draw 配置
                     fragment.lifecycleScope.launch {
                         fragment.tabViewModel.configActivity("invite-draw")
                             .collect(InviteDrawConfigCollector(fragment, this))
                     }
                } else if(value == 2){
                    dialog.dismiss()
                    if (!fragment.isAdded) return
                    // 获取 username-register 配置
                    fragment.lifecycleScope.launch {
                        fragment.tabViewModel.configActivity("username-register")
                            .collect(UsernameRegisterCollector(fragment, this))
                    }
                }else {
                    dialog.dismiss()
                    if (!fragment.isAdded) return
                    fragment.navigateToPendingLinkIfExists()
                }
            } else {
                Log.e("RootFragment", "Failed to submit invite code")
                navigateToPendingLinkIfExists()
            }
        }
    }

    /**
     * Enabled invite-draw config shows the invite-draw dialog with its image and link. Anything
     * else opens the pending link, but only while the fragment is still added.
     */
    private inner class InviteDrawConfigCollector(
        private val fragment: RootFragment,
        private val scope: kotlinx.coroutines.CoroutineScope,
    ) : kotlinx.coroutines.flow.FlowCollector<NetworkResult<com.melvadex.syrotro.data.ActivityInfoData>> {
        override suspend fun emit(result: NetworkResult<com.melvadex.syrotro.data.ActivityInfoData>) {
            if (result is NetworkResult.Loading) return
            val value = (result as? NetworkResult.Success)?.data
            scope.launch {
                if (value != null && value!!.`switch`) {
                    Log.d("RootFragment", "Got invite-draw config: imgUrl=${value!!.imgUrl}, link=${value!!.link}")
                    showInviteDrawDialog(value!!.imgUrl, value!!.link)
                } else {
                    Log.d("RootFragment", "No invite-draw config or not enabled")
                    if (!fragment.isAdded) return@launch
                    fragment.navigateToPendingLinkIfExists()
                }
            }
        }
    }

    /**
     * Shows the coin toast only when imgUrl is non-empty, and the toast is given imgUrl1.
     * initAdmin receives subtitle and content for any non-null data, whether or not the toast was
     * shown. A failed result does neither.
     */
    private inner class PrizeWinnerCollector(
        private val fragment: RootFragment,
    ) : kotlinx.coroutines.flow.FlowCollector<NetworkResult<com.melvadex.syrotro.data.ActivityInfoData>> {
        override suspend fun emit(result: NetworkResult<com.melvadex.syrotro.data.ActivityInfoData>) {
            if (result is NetworkResult.Loading) return
            val value = (result as? NetworkResult.Success)?.data
            if (value != null && !value!!.imgUrl.isNullOrEmpty()) {
                CoinRewardUtils.showCoinToast(fragment.requireActivity(), value!!.imgUrl1)
            }
            if (value != null) AccountBind.initAdmin(
                value!!.subtitle,
                value!!.content
            )
        }
    }

    /**
     * A non-empty imgUrl shows the welcome dialog with the config's link; otherwise the pending
     * link is opened if the fragment is still added.
     */
    private inner class UsernameRegisterCollector(
        private val fragment: RootFragment,
        private val scope: kotlinx.coroutines.CoroutineScope
    ) : kotlinx.coroutines.flow.FlowCollector<NetworkResult<com.melvadex.syrotro.data.ActivityInfoData>> {
        override suspend fun emit(result: NetworkResult<com.melvadex.syrotro.data.ActivityInfoData>) {
            if (result is NetworkResult.Loading) return
            val value = (result as? NetworkResult.Success)?.data
            scope.launch {
                if (value != null && !value!!.imgUrl.isNullOrEmpty()){
                    fragment.showWelcomeDialog(value!!.imgUrl,
                        value!!.link)
                }else{
                    if (!fragment.isAdded) return@launch
                    fragment.navigateToPendingLinkIfExists()
                }
            }
        }
    }

    /**
     * Needs the activity to be attached, which still holds during onDestroyView. Nulling the field
     * makes a second call do nothing.
     */
    private fun removeKeyboardListener() {
        val contentView =
            requireActivity().window.decorView.findViewById<android.view.View>(android.R.id.content)
        keyboardListener?.let {
            contentView.viewTreeObserver.removeOnGlobalLayoutListener(it)
        }
        keyboardListener = null
    }

    /**
     * 恢复 tab 状态（在 onResume 时调用）
     * 确保 UI 与 ViewPager2 当前状态一致
     */
    private fun restoreTabState() {
        // The adapter is lateinit and has zero items until the first tab list arrives, and before
        // that there are no tabs to restore.
        if (!::viewPagerAdapter.isInitialized || viewPagerAdapter.itemCount == 0) {
            return
        }
        val currentPosition = binding.viewPage.currentItem
        Log.d("RootFragment", "restoreTabState: currentPosition=$currentPosition")
        val currentTab = binding.tabLayout.getTabAt(currentPosition)
        // selectTab fires onTabSelected, so it is skipped when the tab is already selected to
        // avoid repeating the pager and style updates.
        if (currentTab != null && !currentTab.isSelected) {
            binding.tabLayout.selectTab(currentTab)
        }
        val tabCount = binding.tabLayout.tabCount
        for (i in 0 until tabCount) {
            val tab = binding.tabLayout.getTabAt(i)
            tab?.customView?.let { customView ->
                val tabText = customView.findViewById<TextView>(R.id.tab_text)
                setTabTextStyle(tabText, i == currentPosition)
            }
        }
        updateAllTabIcons(currentPosition)
        // 底部栏由子Fragment控制时不更新背景和遮罩
        if (!childControl) {
            if (isVideoTabPosition(currentPosition)) {
                binding.tabLayout.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.black))
                binding.overlay.visibility = View.GONE
            } else {
                binding.tabLayout.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.white))
                if (currentPosition != 0) {
                    binding.overlay.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Writes the last thumbnail as a PNG through ImageSaver. It does nothing when no capture
     * exists and logs only on success.
     */
    private fun saveScreenshotToGallery() {
        screenShot?.let { bitmap ->
            if (ImageSaver.saveAsPng(requireContext(), bitmap)) {
                Log.d("RootFragment", "截图保存成功")
            }
        }
    }

    /**
     * Order matters here. The typefaces must exist before any tab text is styled, and the adapter
     * must be assigned before restoreTabState or isVideoTabPosition read it.
     */
    private fun setupView() {
        // 初始化Typeface
        boldTypeface = ResourcesCompat.getFont(requireContext(), R.font.sourcehansanscbbold)
        mediumTypeface = ResourcesCompat.getFont(requireContext(), R.font.sourcehansanscnmedium)
        
        // 设置底部导航栏适配
        setupNavigationBarInsets()

        // 设置键盘状态监听
        setupKeyboardListener()


        // Scoped to the activity, so the instance and its savedTabPosition outlive this fragment
        // and are shared with other fragments of the same activity.
        tabViewModel = ViewModelProvider(requireActivity()).get(TabViewModel::class.java)
        tabViewModel.init(requireActivity())
        // 初始化金币奖励工具
        CoinRewardUtils.bindViewModel(tabViewModel)
        CoinRewardUtils.bindLifecycle(lifecycleScope)

        // Starts with no pages. setupDynamicTabs later calls updateData once configs arrive.
        viewPagerAdapter = DynamicViewPagerAdapter(this, emptyList(), null)

        // 初始状态下隐藏AI助手悬浮按钮，等配置数据加载完成后再决定是否显示
        binding.centerFloatingIcon.visibility = View.GONE

        // With state saving off, ViewPager2 does not restore its own page; the position comes back
        // through tabViewModel.savedTabPosition in setupDynamicTabs.
        binding.viewPage.isSaveEnabled = false
        binding.viewPage.adapter = viewPagerAdapter
        // Swiping is disabled, so pages change only through tab selection or swtichToTab.
        binding.viewPage.isUserInputEnabled = false
        binding.viewPage.scaleTouchSlop(4)
        binding.viewPage.setPageTransformer(NoAnimationPageTransformer())
        binding.viewPage.offscreenPageLimit = ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT

        // 请求最新的地址列表
        getNormalAddress()

        // 启动多个并行任务
        lifecycleScope.launch {
            async { runVersionUpdateJob(this@RootFragment) }
            async { runWebsiteListJob(this@RootFragment) }
            async { runWebsiteManagementListJob(this@RootFragment) }
            async { runFilterScriptJob(this@RootFragment) }
            //  tabbar数据配置
            tabViewModel.tablist().collect(TabDataCollector(this@RootFragment))
            isNeedReport()
            // Before night time only a log line is written. After it, the local bind state is
            // updated and the prize-winner config is fetched.
            if (!InputUtils.isNightTime()) {
                Log.d("Tag", "不在八点后")
            } else {
                // 在过了八点后才进行请求
                AccountBind.updateLocalBindState(null)
                tabViewModel.configActivity("prize-winner")
                    .collect(PrizeWinnerCollector(this@RootFragment))
            }
        }
    }

    /**
     * Cancelling dismisses the dialog, tracks the close and opens the pending link. Submitting
     * keeps the dialog open until the submit result decides. If building or showing the dialog
     * throws, the pending link is opened instead, so the chain still ends in a navigation attempt.
     */
    fun showInviteCodeDialogAndThenNavigate(imgUrl: String ) {
        Log.d("RootFragment", "Showing invite code dialog: $imgUrl")
        try {
            val dlg = InviteCodeDialog(requireActivity(), imgUrl, true)
            dlg.setOnCancel {
                Log.d("RootFragment", "Invite code dialog closed")
                dlg.dismiss()
                // 统计-关闭
                AnalyticsTracker.trackDialogClosed()
                // 打开 pending link 对应的页面
                navigateToPendingLinkIfExists()
            }
            dlg.setOnSubmit { inputCode ->
                Log.d("RootFragment", "Submitting invite code: $inputCode")
                submitInviteCodeAndNavigate(inputCode, dlg)
            }
            dlg.show()
        } catch (e: Exception) {
            Log.e("RootFragment", "Error showing invite code dialog", e)
            navigateToPendingLinkIfExists()
        }
    }

    /**
     * Exceptions from the submit flow are only logged. In that case the dialog stays open and the
     * pending link is not consumed.
     */
    private fun submitInviteCodeAndNavigate(code: String, dialog: InviteCodeDialog) {
        lifecycleScope.launch {
            try {
                tabViewModel.submitCode(code).collect(InviteSubmitCollector(dialog, this@RootFragment))
            } catch (e: Exception) {
                Log.e("RootFragment", "Error submitting invite code", e)
            }
        }
    }

    /**
     * Confirm opens ActivityDetailPage with the link when it is non-empty, and cancel only
     * dismisses. Neither path calls navigateToPendingLinkIfExists, so a stored pending link is
     * left in place.
     */
    private fun showInviteDrawDialog(imgUrl: String, link: String) {
        Log.d("RootFragment", "showInviteDrawDialog: url=$imgUrl, link=$link")
        val dlg = InviteCodeDialog(requireActivity(), imgUrl)
        dlg.setOnConfirm {
            Log.d("RootFragment", "Invite-draw dialog button clicked")
            dlg.dismiss()
            if (link.isNotEmpty()) {
                LoginHelper.navigate(requireContext(), "ActivityDetailPage", mapOf("link" to link))
            }
        }
        dlg.setOnCancel {
            Log.d("RootFragment", "Invite-draw dialog dismissed")
            dlg.dismiss()
        }
        dlg.show()
    }

    /**
     * Entry point of the invite chain. Any exception while collecting the "input-invitation-code"
     * config falls back to the pending link.
     */
    private fun showInviteCodePopupFromLogin() {
        lifecycleScope.launch {
            try {
                // 获取邀请码配置
                tabViewModel.configActivity("input-invitation-code")
                    .collect(InviteCodeConfigCollector(this@RootFragment, this))
            } catch (e: Exception) {
                Log.e("RootFragment", "Error loading invite code config", e)
                navigateToPendingLinkIfExists()
            }
        }
    }

    /**
     * The link is cleared before it is opened, so it is used at most once even if opening fails.
     * Later calls do nothing until a new link is stored. Null or empty links open nothing.
     */
    fun navigateToPendingLinkIfExists() {
        val pending = AppSession.pendingLink()
        Log.d("RootFragment", "navigateToPendingLinkIfExists: link=$pending")
        // 清除 pending link
        AppSession.clearPendingLink()
        if (pending?.isNotEmpty() == true) {
            Log.d("RootFragment", "Navigating to pending link: $pending")
            try {
                WebViewActivity.openUrlFromSource(requireContext(), pending)
            } catch (e: Exception) {
                Log.e("RootFragment", "Error navigating to link", e)
            }
        }
    }

    /**
     * Confirm opens WebViewPage with the link when it is non-empty; cancel only dismisses.
     */
    fun showWelcomeDialog(imgUrl: String, link:String){
        val dlg = InviteCodeDialog(requireActivity(), imgUrl)
        dlg.setOnConfirm {
            dlg.dismiss()
            if (link.isNotEmpty()) {
                LoginHelper.navigate(requireContext(), "WebViewPage", mapOf("link" to link))
            }
        }
        dlg.setOnCancel {
            dlg.dismiss()
        }
        dlg.show()
    }

    private fun showWelcomeDialog(imgUrl: String, link: String, flag: Boolean) {
        val dlg = InviteCodeDialog(requireActivity(), imgUrl)
        dlg.setOnConfirm {
            dlg.dismiss()
            if (link.isNotEmpty()) {
                LoginHelper.navigate(requireContext(), "WebViewPage", mapOf("link" to link))
            }
        }
        dlg.setOnCancel {
            dlg.dismiss()
        }
        dlg.show()
    }

    /**
     * Kept so removeKeyboardListener can unregister the same instance.
     */
    private var keyboardListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    /**
     * Kept so the previous mediator can be detached before setupDynamicTabs creates a new one.
     */
    private var tabLayoutMediator: TabLayoutMediator? = null
    /**
     * Kept so each rebuild removes the old listener before adding a new one; otherwise listeners
     * would pile up across tab list emissions.
     */
    private var tabSelectedListener: com.google.android.material.tabs.TabLayout.OnTabSelectedListener? = null
    /**
     * Loaded in setupView. While null, setTabTextStyle falls back to the default typeface.
     */
    private var boldTypeface: Typeface? = null
    private var mediumTypeface: Typeface? = null

    private lateinit var viewPagerAdapter: DynamicViewPagerAdapter
    /**
     * Public because the inner collectors reach it through the fragment reference. It is assigned
     * in setupView, and reading it earlier throws.
     */
    lateinit var tabViewModel: TabViewModel

    /**
     * Non-game configs only; the config at index i is shown at pager position i + 1.
     */
    private var tabConfigs: List<MiddlePageConfigData> = emptyList()
    private var gameConfig: MiddlePageConfigData? = null

    private val scaleFactor = 1.0735294f

    /**
     * True while a child fragment styles the bar. It is set by hh and setBottomBarChildControl and
     * cleared when a non-zero tab is selected.
     */
    private var childControl = false
    
    // 标记是否有AI功能，默认为false，等数据加载后确定
    private var hasAiFeature = false

    /**
     * Does nothing without a view. The capture runs 10 ms later on the captured rootView. The
     * pipeline is view bitmap, then crop (falling back to the uncropped bitmap when cropBitmap
     * returns null), then rounded corners with the same fallback. The result is stored and
     * reported to MultiWindowManager. Any exception inside, including requireActivity after
     * detaching, is printed and the previous screenshot is kept.
     */
    fun updateScreenshot() {
        // Capture screenshot to update page thumbnail
        getView()?.let { rootView ->
            getView()?.postDelayed({
                try {
                    val src = createViewBitmap(rootView)
                    if (src != null) {
                        val cropped = ImageSaver.cropBitmap((src), 180, scaleFactor)
                        val output = cropped ?: src
                        val rounded = ImageSaver.roundBitmapCorners(requireActivity(), output, 32f)
                        val finalOutput = rounded ?: output
                        screenShot = finalOutput
                        MultiWindowManager.onUpdateWindow(
                            true,
                            WindowItem("", rootFragmentId, screenShot)
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }, 10)
        }
    }

    companion object {
        /**
         * Logs and returns a new fragment; each instance gets its own rootFragmentId and so counts
         * as a new window.
         */
        fun newInstance(filterType: String? = null): RootFragment {
            WindowLogger.log("RootFragment, newInstance")
            return RootFragment()
        }
    }

    // 常量定义
    private val tabTitles = listOf("推荐", "我的")
    private val tabIcons = arrayListOf(R.drawable.selector_tab_home, R.drawable.selector_tab_mine)

    private val selectedTextColor = R.color.tab_color_select_text
    private val unselectedTextColor = R.color.tab_color_no_text

    // ==================== 核心功能方法 ====================

    /**
     * 判断是否为暗色模式
     */
    private fun isDarkMode(): Boolean {
        // Masks uiMode down to its night bits and compares them with UI_MODE_NIGHT_YES, so "not
        // set" and "no" both count as light mode.
        return resources.configuration.uiMode and android.content.res.Configuration.UI_MODE_NIGHT_MASK ==
                android.content.res.Configuration.UI_MODE_NIGHT_YES
    }

    /**
     * 更新Tab样式和背景
     * @param position 当前选中的Tab位置
     */
    private fun updateBottomBarStyle(position: Int) {
        // While a child fragment controls the bar, nothing is restyled, including the icon pass at
        // the end.
        if (childControl) {
            Log.d("RootFragment", "底部栏由子Fragment控制,跳过更新")
            return
        }
        // The two branches differ only in background colour and in hiding the overlay for video; a
        // white bar leaves the overlay as it was.
        val isVideo = isVideoTabPosition(position)

        // 更新背景色
        if (isVideo) {
            // 视频页面：黑色背景
            binding.tabLayout.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.black))
            // 更新所有Tab的文字样式
            val tabCount = binding.tabLayout.tabCount

            for (i in 0 until tabCount) {
                val tab = binding.tabLayout.getTabAt(i)
                tab?.customView?.let { customView ->
                    val tabText = customView.findViewById<TextView>(R.id.tab_text)
                    val isTabSelected = (i == position)
                    setTabTextStyle(tabText, isTabSelected)
                }
            }
            // 视频须隐藏遮罩
            binding.overlay.visibility = View.GONE
        } else {
            // 非视频页面：白色背景
            binding.tabLayout.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.white))
            // 更新所有Tab的文字样式
            val tabCount = binding.tabLayout.tabCount

            for (i in 0 until tabCount) {
                val tab = binding.tabLayout.getTabAt(i)
                tab?.customView?.let { customView ->
                    val tabText = customView.findViewById<TextView>(R.id.tab_text)
                    val isTabSelected = (i == position)
                    setTabTextStyle(tabText, isTabSelected)
                }
            }
        }

        updateAllTabIcons(position)
    }

    /**
     * 判断指定位置是否为视频Tab
     * @param position Tab位置
     * @return true如果是视频Tab
     */
    private fun isVideoTabPosition(position: Int): Boolean {
        // The position layout assumed here is first tab, then the configs, then an optional game
        // tab, then "我的". For example, with 6 items, a game tab and tabConfigs [A, 视频, C],
        // position 2 maps to configIndex 1 and returns true, while positions 4 and 5 return false
        // early. An index past tabConfigs also returns false.
        val totalTabs = viewPagerAdapter.itemCount
        val hasGameTab = viewPagerAdapter.hasGameConfig()

        return when {
            position == 0 -> false // 推荐Tab
            position == totalTabs - 1 -> false // 我的Tab
            hasGameTab && position == totalTabs - 2 -> false // 游戏Tab
            else -> {
                val configIndex = position - 1
                configIndex < tabConfigs.size && tabConfigs[configIndex].name == "视频"
            }
        }
    }

    /**
     * 使用Glide加载Tab图标
     * 根据当前主题模式和选中状态加载对应的图标
     * @param imageView 目标图标ImageView
     * @param config Tab配置数据
     * @param isSelected 是否选中状态
     * @param forceDarkMode 未使用，默认false
     */
    private fun loadTabIcon(
        imageView: android.widget.ImageView,
        config: MiddlePageConfigData,
        isSelected: Boolean,
        forceDarkMode: Boolean = false
    ) {
        // Selection table: in dark mode imgUrl3 is used when selected and imgUrl4 otherwise; in
        // light mode imgUrl1 is used when selected and imgUrl2 otherwise.
        val isDarkMode = isDarkMode()
        val iconUrl = when {
            isDarkMode && isSelected -> config.imgUrl3  // 暗色模式选中态
            isDarkMode && !isSelected -> config.imgUrl4  // 暗色模式默认态
            !isDarkMode && isSelected -> config.imgUrl1  // 亮色模式选中态
            else -> config.imgUrl2  // 亮色模式默认态
        }

        // Glide.with(this) ties the request to this fragment's lifecycle.
        Glide.with(this)
            .load(iconUrl)
            .into(imageView)
    }

    /**
     * 安全切换到指定名称的Tab
     * @param name Tab名称，如"推荐"、"我的"、"游戏"等
     * @note 如果指定名称的Tab不存在，只记录警告日志
     */
    fun swtichToTab(name: String) {
        Log.d("RootFragment", "Switching to tab by name: $name")
        try {
            // Reading viewPagerAdapter before setupView throws, and that exception is caught and
            // logged below.
            val pageCount = viewPagerAdapter.itemCount

            // 遍历所有页面查找匹配的标题
            for (i in 0 until pageCount) {
                val pageTitle = viewPagerAdapter.getPageTitle(i)
                Log.d("RootFragment", "Checking position $i, title: $pageTitle")
                // The first page whose title matches exactly wins. Only the pager is moved here;
                // TabLayoutMediator then syncs the tab selection, which in turn runs
                // onTabSelected.
                if (pageTitle == name) {
                    // 找到匹配的标题，切换到对应位置
                    val currentPosition = binding.viewPage.currentItem
                    if (currentPosition != i) {
                        binding.viewPage.setCurrentItem(i, false)
                        Log.d("RootFragment", "Successfully switched to tab '$name' at position $i")
                    } else {
                        Log.d("RootFragment", "Already at tab '$name'")
                    }
                    return
                }
            }

            // 如果没有找到匹配的标题
            Log.w("RootFragment", "Tab with name '$name' not found. Available tabs: ${(0 until pageCount).joinToString(", ") { viewPagerAdapter.getPageTitle(it) }}")

        } catch (e: Exception) {
            Log.e("RootFragment", "Error switching to tab '$name'", e)
        }
    }

    /**
     * 设置 tab 文本样式（字体、颜色、gravity）
     * @param tabText TextView 对象
     * @param isSelected 是否选中
     */
    private fun setTabTextStyle(tabText: TextView, isSelected: Boolean) {
        // The colours come from c_text_2 and c_text_4. The typefaces must already be loaded by
        // setupView to take effect.
        if (isSelected) {
            // 选中状态：加粗字体 + 选中颜色 + 居中
            tabText.typeface = boldTypeface
            tabText.setTextColor(ContextCompat.getColor(requireContext(), R.color.c_text_2))
            tabText.gravity = Gravity.CENTER
        } else {
            // 未选中状态：中等字体 + 未选中颜色 + 居中
            tabText.typeface = mediumTypeface
            tabText.setTextColor(ContextCompat.getColor(requireContext(), R.color.c_text_4))
            tabText.gravity = Gravity.CENTER
        }
    }

    /**
     * 创建自定义Tab布局
     * @param tab TabLayout.Tab对象
     * @param position Tab位置
     */
    private fun setupCustomTab(tab: com.google.android.material.tabs.TabLayout.Tab, position: Int) {
        // Called by TabLayoutMediator once per pager position during attach. It is inflated
        // without a parent because TabLayout places the custom view itself.
        val customView =
            LayoutInflater.from(requireActivity()).inflate(R.layout.custom_tab_layout, null)
        val tabText = customView.findViewById<TextView>(R.id.tab_text)
        val redPoint = customView.findViewById<View>(R.id.red_point)

        val totalTabs = viewPagerAdapter.itemCount
        val hasGameTab = viewPagerAdapter.hasGameConfig()
        BackgroundUtils.applyBackground(
            redPoint,
            BackgroundUtils
                .radius(3)
                .fillColor(BackgroundUtils.cornerRadius(ContextCompat.getColor(requireContext(), R.color.red_color)))
        )
        // 使用公共方法设置文本样式（包括gravity）
        val isTabSelected = (position == 0)
        setTabTextStyle(tabText, isTabSelected)

        // 设置Tab文本
        when (position) {
            0 -> tabText.text = tabTitles[0] // 推荐
            totalTabs - 1 -> {
                tabText.text = tabTitles[1] // 我的
                if (VersionUtils.isUpdateAvailable()) {
                    ViewVisibilityUtils.show(redPoint)
                }
                // Started each time the last tab is built, so every tab rebuild launches another
                // job tied to the fragment's lifecycleScope.
                lifecycleScope.launch {
                    RedPointCollectJob(redPoint).run()
                }
            }

            else -> {
                if (hasGameTab && position == totalTabs - 2) {
                    // 游戏Tab
                    val gameConfig = viewPagerAdapter.gameConfig
                    // Relies on hasGameConfig() meaning gameConfig is non-null.
                    tabText.text = gameConfig!!.name
                } else {
                    // 普通配置Tab
                    val configIndex = position - 1
                    // Config tabs with no matching entry keep the layout's default text.
                    if (configIndex < tabConfigs.size) {
                        tabText.text = tabConfigs[configIndex].name
                    }
                }
            }
        }

        tab.customView = customView
    }

    /**
     * 设置动态TabLayout
     */
    fun setupDynamicTabs() {
        // The adapter must hold the new configs before the mediator attaches, because attach
        // creates one tab per adapter item.
        viewPagerAdapter.updateData(tabConfigs, gameConfig)

        // 根据配置决定是否显示AI助手悬浮按钮
        // 只有当配置数据中包含"小尺AI"时才显示
        binding.centerFloatingIcon.visibility = if (hasAiFeature) View.VISIBLE else View.GONE

        // Clears the previous mediator, listener and tabs so a repeated emission rebuilds the bar
        // without duplicating them.
        tabLayoutMediator?.detach()
        tabSelectedListener?.let { binding.tabLayout.removeOnTabSelectedListener(it) }
        binding.tabLayout.removeAllTabs()
        // With autoRefresh false, later adapter changes do not rebuild the tabs, which is why this
        // whole method reruns for each new list.
        tabLayoutMediator = TabLayoutMediator(
            binding.tabLayout,
            binding.viewPage,
            false // 不自动刷新
        ) { tab, position ->
            setupCustomTab(tab, position)
        }
        tabLayoutMediator?.attach()

        // 处理 TabLayout 的选中/未选中以及 ViewPager 同步
        tabSelectedListener = object :
            com.google.android.material.tabs.TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: com.google.android.material.tabs.TabLayout.Tab?) {
                tab?.let {
                    FuncUtil.printCallStack()
                    binding.viewPage.setCurrentItem(it.position, false)
                    tabViewModel.savedTabPosition = it.position
                    // 离开首页时收回子Fragment的底部栏控制权
                    if (it.position != 0) {
                        childControl = false
                    }
                    updateBottomBarStyle(it.position)
                    updateTabSelection(it.position)
                }
            }

            override fun onTabUnselected(tab: com.google.android.material.tabs.TabLayout.Tab?) {
                tab?.let { updateTabUnselection(it.position) }
            }

            override fun onTabReselected(tab: com.google.android.material.tabs.TabLayout.Tab?) {
                // 重新选择同一个Tab，不需要特殊处理
            }
        }
        binding.tabLayout.addOnTabSelectedListener(tabSelectedListener!!)

        // 设置默认选中的Tab：恢复保存的位置或默认为位置0
        val savedPosition = tabViewModel.savedTabPosition
        // A saved position is reused only when it is inside the new item count; for example, a
        // saved 3 with only 3 items falls back to 0.
        val defaultPosition = if (savedPosition > 0 && savedPosition < viewPagerAdapter.itemCount) {
            savedPosition
        } else {
            0
        }
        
        binding.viewPage.setCurrentItem(defaultPosition, false)
        // If this tab is not already selected, selectTab also fires the listener above, which
        // repeats the pager, save and style work.
        binding.tabLayout.selectTab(binding.tabLayout.getTabAt(defaultPosition))
        updateTabSelection(defaultPosition)
        updateBottomBarStyle(defaultPosition)
        // 更新当前选中的Tab位置
        tabViewModel.savedTabPosition = defaultPosition
    }

    // ==================== Tab切换相关子方法 ====================

    /**
     * 更新Tab选中状态
     * @param position 选中的Tab位置
     */
    private fun updateTabSelection(position: Int) {
        // Applies the selected text style to the tab at this position; a missing tab or custom
        // view leaves it untouched.
        val tab = binding.tabLayout.getTabAt(position)
        tab?.customView?.let { customView ->
            val tabText = customView.findViewById<TextView>(R.id.tab_text)
            // 使用公共方法设置文本样式
            setTabTextStyle(tabText, true)

            val totalTabs = viewPagerAdapter.itemCount
            val hasGameTab = viewPagerAdapter.hasGameConfig()
            when (position) {
                0 -> {} // 推荐Tab 不需要图标
                totalTabs - 1 -> {} // 我的Tab 不需要图标
                else -> {
                    if (hasGameTab && position == totalTabs - 2) {
                        // 游戏Tab
                        val gameConfig = viewPagerAdapter.gameConfig!!
                    } else {
                        // 普通配置Tab
                        val configIndex = position - 1
                        if (configIndex < tabConfigs.size) {
                        }
                    }
                }
            }
        }
    }

    /**
     * 更新Tab未选中状态
     * @param position 未选中的Tab位置
     */
    private fun updateTabUnselection(position: Int) {
        // Applies the unselected text style when the tab and its custom view exist.
        val tab = binding.tabLayout.getTabAt(position)
        tab?.customView?.let { customView ->
            val tabText = customView.findViewById<TextView>(R.id.tab_text)
            // 使用公共方法设置文本样式
            setTabTextStyle(tabText, false)

            val totalTabs = viewPagerAdapter.itemCount
            val hasGameTab = viewPagerAdapter.hasGameConfig()
            when (position) {
                0 -> {} // 推荐Tab
                totalTabs - 1 -> {} // 我的Tab
                else -> {
                    if (hasGameTab && position == totalTabs - 2) {
                        // 游戏Tab
                        val gameConfig = viewPagerAdapter.gameConfig!!
                    } else {
                        // 普通配置Tab
                        val configIndex = position - 1
                        if (configIndex < tabConfigs.size) {
                        }
                    }
                }
            }
        }
    }

    /**
     * 遍历各Tab的配置，目前不加载图标
     * @param selectedPosition 当前选中的Tab位置
     */
    private fun updateAllTabIcons(selectedPosition: Int) {
        // 检查当前Tab是否为视频Tab
        val isVideoTab = isVideoTabPosition(selectedPosition)
        val totalTabs = viewPagerAdapter.itemCount
        val hasGameTab = viewPagerAdapter.hasGameConfig()

        for (i in 0 until totalTabs) {
            val tab = binding.tabLayout.getTabAt(i)
            tab?.customView?.let { customView ->
                when (i) {
                    0 -> {
                        // 推荐Tab
                    }
                    totalTabs - 1 -> {
                        // 我的Tab
                    }
                    else -> {
                        if (hasGameTab && i == totalTabs - 2) {
                            // 游戏Tab
                            val config = viewPagerAdapter.gameConfig!!
                        } else {
                            // 普通配置Tab
                            val configIndex = i - 1
                            if (configIndex < tabConfigs.size) {
                            }
                        }
                    }
                }
            }
        }
    }

    private fun updateAllTabIconsWithDarkMode(selectedPosition: Int, forceDarkMode: Boolean) {
        val totalTabs = viewPagerAdapter.itemCount
        val hasGameTab = viewPagerAdapter.hasGameConfig()

        for (i in 0 until totalTabs) {
            val tab = binding.tabLayout.getTabAt(i)
            tab?.customView?.let { customView ->
                when (i) {
                    0, totalTabs - 1 -> {
                        // 推荐Tab和我的Tab - 不显示图标，只显示文字
                    }
                    else -> {
                        if (hasGameTab && i == totalTabs - 2) {
                            // 游戏Tab
                            val config = viewPagerAdapter.gameConfig!!
                        } else {
                            // 普通配置Tab
                            val configIndex = i - 1
                            if (configIndex < tabConfigs.size) {
                            }
                        }
                    }
                }
            }
        }
    }
    private fun setupNavigationBarInsets() {
        // Example: a 48px navigation bar gives the main tab a bottom padding of 48px, replacing
        // whatever bottom padding the layout set; the other sides are kept.
        androidx.core.view.ViewCompat.setOnApplyWindowInsetsListener(binding.mainTab) { view, windowInsets ->
            val insets = windowInsets.getInsets(androidx.core.view.WindowInsetsCompat.Type.navigationBars())
            
            // 为底部导航栏添加底部内边距，避免被系统导航栏遮挡
            view.updatePadding(
                left = view.paddingLeft,
                top = view.paddingTop,
                right = view.paddingRight,
                bottom = insets.bottom
            )
            
            // 返回insets，允许其他view也接收
            windowInsets
        }
    }

    /**
     * 设置键盘状态监听
     */
    private fun setupKeyboardListener() {
        // Runs on every global layout pass of the activity content. keypadHeight is the part of
        // the content view below the visible frame. For example, with a height of 2000 and
        // rect.bottom of 1200, 800 is above the 300 threshold, so the keyboard counts as shown.
        val contentView = requireActivity().window.decorView.findViewById<View>(android.R.id.content)
        keyboardListener = ViewTreeObserver.OnGlobalLayoutListener {
            val rect = Rect()
            contentView.getWindowVisibleDisplayFrame(rect)
            val screenHeight = contentView.height
            val keypadHeight = screenHeight - rect.bottom
            val isKeyboardVisible = keypadHeight > screenHeight * 0.15
            
            // This listener changes visibility even while childControl is set. When the keyboard
            // closes, the overlay is shown for non-zero, non-video pages but is not hidden for the
            // others.
            if (isKeyboardVisible) {
                // 键盘弹出时隐藏底部导航栏和遮罩层
                withBinding {
                    it.tabLayout.visibility = View.GONE
                    it.overlay.visibility = View.GONE
                }
            } else {
                // 键盘关闭时显示底部导航栏，非首页且非视频页面时显示遮罩层
                withBinding {
                    it.tabLayout.visibility = View.VISIBLE
                    if (it.viewPage.currentItem != 0 && !isVideoTabPosition(it.viewPage.currentItem)) {
                        it.overlay.visibility = View.VISIBLE
                    }
                }
            }
        }
        contentView.viewTreeObserver.addOnGlobalLayoutListener(keyboardListener)
    }

    /**
     * Runs the block only while the view exists, so late layout callbacks become no-ops.
     */
    private fun withBinding(block: (FragmentRootBinding) -> Unit) {
        _binding?.let(block)
    }

    /**
     * Only the first game page becomes gameConfig, but all game pages are filtered out of
     * tabConfigs, so any extra game pages are dropped. hasAiFeature checks the full list for an
     * exact name. No UI changes here; setupDynamicTabs must follow.
     */
    fun processTabData(data: List<MiddlePageConfigData>) {
        // 分离game页面和普通页面
        val gameConfig = data.find { isGamePage(it) }
        val normalConfigs = data.filter { !isGamePage(it) }
        tabConfigs = normalConfigs
        this.gameConfig = gameConfig
        
        // 检查是否包含"小尺AI"功能
        hasAiFeature = data.any { it.name == "小尺AI" }

        // 打印统计信息
        val normalCount = normalConfigs.size
        val gameName = gameConfig?.name ?: "无"
        Log.d("TabActivity", "普通页面数量: $normalCount, 游戏页面: $gameName, AI功能: $hasAiFeature")
    }

    /**
     * 判断是否为游戏页面
     */
    private fun isGamePage(config: MiddlePageConfigData): Boolean {
        return config.name.contains("游戏", ignoreCase = true)
    }

    // ==================== ViewModel业务逻辑方法 ====================

    /**
     * 请求最新的地址列表
     */
    fun getNormalAddress() {
        // Each call starts a new collection into NormalAddressCollector, tied to the fragment's
        // lifecycleScope.
        lifecycleScope.launch {
            tabViewModel.getAddressList().collect(NormalAddressCollector)
        }
    }

    /**
     * 设置暗色模式适配，并由子Fragment接管底部栏控制
     * 修改底部导航栏颜色，调整各Tab文字样式
     * @param darkMode 是否为暗色模式
     */
    fun hh(darkMode: Boolean) {
        // Setting childControl makes updateBottomBarStyle and restoreTabState skip styling until
        // it is cleared. The text styles here always mark tab 0 as selected, whatever page is
        // showing. The light branch leaves the overlay as it was.
        childControl = true
        if (darkMode) {
            // 暗色模式：黑色背景
            binding.tabLayout.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.black))
            // 更新所有Tab的文字样式
            val tabCount = binding.tabLayout.tabCount
            for (i in 0 until tabCount) {
                val tab = binding.tabLayout.getTabAt(i)
                tab?.customView?.let { customView ->
                    val tabText = customView.findViewById<TextView>(R.id.tab_text)
                    val isTabSelected = (i == 0) // 默认推荐Tab为选中状态
                    setTabTextStyle(tabText, isTabSelected)
                }
            }
            // 隐藏遮罩层
            binding.overlay.visibility = View.GONE

            updateAllTabIconsWithDarkMode(0, true)
        } else {
            // 正常模式：白色背景
            binding.tabLayout.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.white))
            Log.d("TabHomeFragment2", darkMode.toString())
            val tabCount = binding.tabLayout.tabCount
            for (i in 0 until tabCount) {
                val tab = binding.tabLayout.getTabAt(i)
                tab?.customView?.let { customView ->
                    val tabText = customView.findViewById<TextView>(R.id.tab_text)
                    val isTabSelected = (i == 0) // 默认推荐Tab为选中状态
                    setTabTextStyle(tabText, isTabSelected)
                }
            }

            updateAllTabIconsWithDarkMode(0, false)
        }
    }

    /**
     * Only flips the flag. The bar is restyled the next time updateBottomBarStyle or
     * restoreTabState runs without control.
     */
    fun setBottomBarChildControl(isChildControl: Boolean) {
        childControl = isChildControl
        Log.d("RootFragment", "底部栏控制权转移: $isChildControl")
    }

    /**
     * 检查是否需要上报
     */
    fun isNeedReport() {
        // Each call starts its own collection, and this is called from both onResume and
        // setupView, so several can be active at once.
        lifecycleScope.launch {
            tabViewModel.isNeedReport().collect(com.melvadex.syrotro.window.NeedReportCollector(this@RootFragment))
        }
    }

    /**
     * 创建View的Bitmap快照（兼容性更好）
     */
    private fun createViewBitmap(view: View): Bitmap? {
        // A view with zero width or height makes createBitmap throw, which returns null here, so
        // updateScreenshot skips the report. view.draw renders the view hierarchy onto the
        // bitmap-backed canvas.
        return try {
            val width = view.width
            val height = view.height
            
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = android.graphics.Canvas(bitmap)
            view.draw(canvas)
            
            bitmap
        } catch (e: Exception) {
            null
        }
    }

}
