/*
 * Hosts the app's home screen, where each "window" is a RootFragment placed in one fragment
 * container, and keeps the MultiWindowManager told when windows are created, shown, closed or
 * cleared. Intents from onNewIntent, and close commands on the shared eventFlow, add, switch,
 * clear or remove entries in rootFragments. A close of the current window is only marked in
 * pendingRootFragmentClose and is carried out on the next onResume. On startup it also reads a
 * base64 product link from the clipboard, refreshes the logged-in user and fetches an ad widget
 * that shows while the activity is resumed.
 */
package com.melvadex.syrotro

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.ImmersionBar
import com.tencent.mmkv.MMKV
import com.melvadex.syrotro.activity.GMActivity
import com.melvadex.syrotro.activity.ProductDetailActivity
import com.melvadex.syrotro.activity2.ThemeManager
import com.melvadex.syrotro.base.BaseActivity
import com.melvadex.syrotro.common.permission.PermissionUtils
import com.melvadex.syrotro.data.AdWidgetConfig
import com.melvadex.syrotro.databinding.ActivityMainBinding
import com.melvadex.syrotro.network.NetworkManager
import com.melvadex.syrotro.network.NetworkResult
import com.syrotro.utils.ClipboardUtils
import com.syrotro.utils.DeviceInfoUtils
import com.syrotro.utils.PrefKeys
import com.melvadex.syrotro.view.ActivityWidgetHelper
import com.melvadex.syrotro.window.MultiWindowManager
import com.melvadex.syrotro.window.RootFragment
import com.melvadex.syrotro.window.WindowItem
import com.melvadex.syrotro.window.WindowLogger
import app.analytics.ToastHelper
import event.EventUserLogin
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Only showRootFragment changes which RootFragment sits in the container, so currentRootFragment
 * and the container stay in step only while every switch goes through it.
 */
class TabActivity : BaseActivity<ActivityMainBinding>() {

    private var lastBackPressTime: Long = 0L
    private val backPressInterval = 2000L // 2秒内连续按两次退出
    private val rootFragments = mutableListOf<RootFragment>()

    private var currentRootFragment: RootFragment? = null

    /**
     * Set when the shown window was removed from rootFragments; showRootFragment clears it, and
     * onResume acts on it.
     */
    private var pendingRootFragmentClose = false

    /**
     * True only between a restored onCreate and the next onResume, which registers the fragment
     * the FragmentManager recreated.
     */
    private var restoredFromState = false

    /**
     * Generated once per instance, so the ad widget view this id tags can be found again to show,
     * hide or remove.
     */
    private val containerId: Int = View.generateViewId()

    init {
        // 监听窗口命令，窗口被关闭时移除对应的 RootFragment
        fragmentJob = lifecycleScope.launch {
            // Every command is acted on in order. Only command 1 removes a window; all other
            // commands are ignored here.
            eventFlow.collect { command ->
                if (command.command == MultiWindowManager.WindowCommand.COMMAND_CLOSEWINDOW) {
                    // Runs on the main dispatcher of lifecycleScope, so the list is changed on the
                    // same thread as the intent and resume handlers.
                    removeRootFragment(command.id)
                }
            }
        }
    }

    private fun switchTab(tab: String) {
        currentRootFragment?.swtichToTab(tab)
    }

    /**
     * Needs a RootFragment already in the container; if none is found, the !! throws
     * NullPointerException. The fragment is reported as both created and shown.
     */
    private fun registerInitialFragment() {
        currentRootFragment = findCurrentRootFragment()
        rootFragments.add(currentRootFragment!!)

        MultiWindowManager.onCreatedWindow(true, WindowItem("首页", currentRootFragment!!.rootFragmentId, null))
        MultiWindowManager.onShownWindow(true, WindowItem("首页", currentRootFragment!!.rootFragmentId, null))
    }

    /**
     * Gives null when the container is empty or holds some other fragment type.
     */
    fun findCurrentRootFragment(): RootFragment? {
        val fragment = supportFragmentManager.findFragmentById(R.id.fragmentContainer)
        return if (fragment != null && fragment is RootFragment) {
            fragment
        } else {
            null
        }
    }

    companion object {
        var fragmentJob : Job? = null

        /**
         * No replay and no buffer: a command emitted while no instance is collecting is lost, and
         * emit suspends until the collector takes it.
         */
        val eventFlow = MutableSharedFlow<MultiWindowManager.WindowCommand>()
    }

    override fun initData() {
        window.setSoftInputMode(18)
        // Two presses within backPressInterval finish the activity. Example: a press at 10000 ms
        // only toasts and records the time; a press at 11500 gives 1500 < 2000 and finishes; at
        // 12500 it gives 2500, so it toasts again and restarts the window. The first press always
        // toasts, because lastBackPressTime starts at 0.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // 处理返回键事件
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastBackPressTime < backPressInterval) {
                    // 连续点击两次返回键，退出应用
                    finish()
                } else {
                    // 第一次点击返回键，提示用户
                    ToastHelper.show("再按一次退出应用")
                    lastBackPressTime = currentTime
                }
            }
            
        }
        onBackPressedDispatcher?.addCallback(this, callback)

        if (Constants.TRUE_VALUE) {
            binding.fab.visibility = View.GONE
        }
        
        binding.fab.setOnClickListener {
            startActivity(Intent(this, GMActivity::class.java))
        }
        // Posting defers the clipboard read until the decor view's queue runs, after this setup
        // returns.
        window.decorView.post {
            getClipDate()
        }
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.title_bg)
            .navigationBarColor(R.color.layout_bg)
            .statusBarDarkFont(!ThemeManager.isNightModeActive())
            .fitsSystemWindows(false)
            .init()
    }

    /**
     * 1001 is the request code openAdLink is given from the widget click; if the user is logged in
     * on return and an ad config is cached, the ad link is opened again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1001 && MMKV.defaultMMKV().decodeBool(PrefKeys.loginStateKey(), false)) {
            val config = ActivityWidgetHelper.adConfig
            if (config != null) {
                ActivityWidgetHelper.openAdLink(this, config, 1001)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        WindowLogger.log("TabActivity, onCreate")
        
        // On a fresh start the first window is created here; after a restore the FragmentManager
        // brings back the old fragment itself, so registration waits for onResume, when it is in
        // the container.
        if (savedInstanceState == null) {
            WindowLogger.log("TabActivity, onCreate, savedInstanceState = null")

            restoredFromState = false

            createRootFragment()
        } else {
            WindowLogger.log("TabActivity, onCreate, savedInstanceState != null")
            restoredFromState = true
        }
        
        // 注册EventBus
        EventBus.getDefault().register(this)

        // 登录
        refreshLoginUser()

        // 活动挂件
        lifecycleScope.launch { fetchHomeAdWidget() }
        
        // 仅在首次创建时申请通知权限
        if (savedInstanceState == null) {
            PermissionUtils.requestNotificationPermissionIfNeeded(this)
        }
    }
    
    /**
     * The widget view is removed before super.onDestroy while binding.root is still usable; the
     * window list is cleared because it describes this activity's fragments.
     */
    override fun onDestroy() {
        ActivityWidgetHelper.removeViewById(binding.root, containerId)
        super.onDestroy()
        // 取消注册EventBus
        EventBus.getDefault().unregister(this)

        MultiWindowManager.clearWindows()
        
        WindowLogger.log("TabActivity, onDestroy")
    }

    override fun onNewIntent(intent: Intent) {
        WindowLogger.log("TabActivity, onNewIntent.")

        super.onNewIntent(intent)
        // 更新当前Intent，确保后续的getIntent()能获取到新的Intent
        setIntent(intent)
        // Runs after setIntent, so anything reading getIntent while handling sees the new intent.
        handleIntent(intent)

        // 登录
        refreshLoginUser()
    }
    
    override fun onPause() {
        super.onPause()
        WindowLogger.log("TabActivity, onPause")
    }
    
    override fun onResume() {
        super.onResume()

        WindowLogger.log("TabActivity, onResume")

        if (restoredFromState) {
            restoredFromState = false
            registerInitialFragment()
        }

        // Example: windows [A, B] with B shown; closing B leaves [A] and sets the flag, so this
        // resume shows A. Closing the last window empties the list, so a fresh RootFragment is
        // added instead.
        if (pendingRootFragmentClose) {

            WindowLogger.log("TabActivity, current RootFragment should be closed.")

            if (rootFragments.size < 1) {
                addNewRootFragment()
            } else {
                switchToRootFragment(rootFragments[0].rootFragmentId)
            }
        }
    }

    override fun initBinding(): ActivityMainBinding {
        return ActivityMainBinding.inflate(layoutInflater)
    }

    /**
     * Uses whatever ad config was cached last, after a 300 ms pause.
     */
    private suspend fun showHomeAdWidgetLater() {
        // 稍延迟再显示，避免与首页布局冲突
        delay(300)
        val config = ActivityWidgetHelper.adConfig
        if (config != null) {
            showHomeAdWidget(config)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserLoginEvent(event: EventUserLogin) {
        if (event.login) {
            refreshLoginUser()
        }
    }

    fun openWindowManager() {
        if (currentRootFragment == null) {
            currentRootFragment = findCurrentRootFragment()
        }

        if (currentRootFragment != null) {
            // The screenshot is taken before the window manager opens, so its entry for this
            // window shows the latest content.
            currentRootFragment?.updateScreenshot()

            MultiWindowManager.openWindowManager(this, currentRootFragment?.rootFragmentId.toString())
        }
    }

    private fun getClipDate() {
        val base64String = ClipboardUtils.readClipboard(this)

        if (base64String == null) return
        
        try {
            val decodedString = DeviceInfoUtils.base64Decode(base64String)

            if (decodedString.isEmpty()) return

            val decodedUri = Uri.parse(decodedString)
            val productId = decodedUri.getQueryParameter("product_id")
            if (!productId.isNullOrEmpty()) {
                // 跳转
                val intent = Intent(this, ProductDetailActivity::class.java)
                val bundle = Bundle()
                bundle.putString("PRODUCT_ID", productId)
                //把bundle数据添加到Intent中
                intent.putExtras(bundle)
                startActivity(intent)

                // 清除剪贴板内容
                ClipboardUtils.clearClipboard(this)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Every new window is added and reported as created, but only the first entry in an empty list
     * is put into the container here; callers show later ones themselves.
     */
    private fun createRootFragment() : RootFragment {
        val rootFragment = RootFragment.newInstance()
        rootFragments.add(rootFragment)

        MultiWindowManager.onCreatedWindow(true, WindowItem("", rootFragment.rootFragmentId, null))

        if (rootFragments.size == 1) {
            showRootFragment(rootFragment)
        }

        return rootFragment
    }

    /**
     * After clear the new fragment is the sole entry, so createRootFragment also shows it,
     * replacing whatever the container held.
     */
    private fun resetRootFragments() {
        rootFragments.clear()

        //add new RootFragment
        val rootFragment = createRootFragment()

        MultiWindowManager.onClearedWindow(true, WindowItem("", rootFragment.rootFragmentId, null))
    }

    /**
     * With more than one window, closing the current one only marks it pending, while closing
     * another drops it from the list; an unknown id is still reported as closed. With one window
     * left, the current one is removed whatever id was passed, and the !! throws if no current
     * fragment is set. An empty list does nothing.
     */
    fun removeRootFragment(fragmentId: String) {
        if (rootFragments.size > 1) {
            if (currentRootFragment != null && fragmentId == currentRootFragment!!.rootFragmentId) {
                pendingRootFragmentClose = true
                rootFragments.remove(currentRootFragment)
            } else {
                val fragment = rootFragments.firstOrNull { it.rootFragmentId == fragmentId }
                if (fragment != null) {
                    rootFragments.remove(fragment)
                }
            }

            MultiWindowManager.onClosedWindow(true, WindowItem("", fragmentId, null))
        } else if (rootFragments.size == 1) {
            pendingRootFragmentClose = true
            rootFragments.remove(currentRootFragment)

            MultiWindowManager.onClosedWindow(true, WindowItem("", currentRootFragment!!.rootFragmentId, null))
        }
    }

    private fun addNewRootFragment() {
        //add new RootFragment
        val rootFragment = createRootFragment()

        WindowLogger.log("cmd: Create, RootFragment{${rootFragment.rootFragmentId}} Created")

        // createRootFragment has already shown it when it is the sole entry.
        if (rootFragments.size > 1) showRootFragment(rootFragment)
    }

    /**
     * Unknown or null actions do nothing; a missing tab or fragment id extra also does nothing.
     */
    private fun handleIntent(intent: Intent) {

        when (intent.action) {
            "action_webview_switch_root_fragment" -> {
                val tab = intent.getStringExtra("extral_tab")
                if (tab != null) {
                    switchTab(tab)
                }
            }
            "action_new_root_fragment" -> {
                WindowLogger.log("TabActivity, handleIntent -> ACTION_NEW_ROOT_FRAGMENT.")
                addNewRootFragment()
            }
            "action_switch_root_fragment" -> {
                WindowLogger.log("TabActivity, handleIntent -> ACTION_SWITCH_ROOT_FRAGMENT.")
                val extraFragmentId = intent.getStringExtra("extra_fragment_id")
                if (extraFragmentId != null) {
                    switchToRootFragment(extraFragmentId)
                }
            }
            "action_clear_root_fragment" -> {
                WindowLogger.log("TabActivity, handleIntent -> ACTION_CLEAR_ROOT_FRAGMENT.")
                resetRootFragments()
            }
        }
    }

    /**
     * Only an empty stored token skips the request; a null token still goes on to call lastLogin.
     */
    private fun refreshLoginUser() {
        lifecycleScope.launch {
            val userToken = MMKV.defaultMMKV()
                .getString(PrefKeys.userTokenKey(), "")

            if (userToken != null && userToken.isEmpty()) {
                return@launch
            }

            // On success the user id and nickname are stored; errors and other results leave the
            // stored values as they were.
            when (val result = NetworkManager.getInstance(this@TabActivity).repository.lastLogin()) {
                is NetworkResult.Success -> {
                    MMKV.defaultMMKV()
                        .encode(PrefKeys.userIdKey(), result.data.id)
                    MMKV.defaultMMKV()
                        .encode(PrefKeys.nicknameKey(), result.data.nickname)
                }

                else -> {
                }
            }
        }
    }

    private suspend fun fetchHomeAdWidget() {
        val repo = NetworkManager.getInstance(this).repository
        when (val res = repo.getHomeAdWidgetConfig()) {
            is NetworkResult.Success -> {
                val config = res.data
                // A missing config or an image URL that is blank stops here, so no widget is
                // shown.
                if (config == null || config.imgUrl.isBlank()) return
                showHomeAdWidget(config)
            }
            is NetworkResult.Error -> {
                Log.e("TabActivity", "获取活动挂件配置失败: ${res.exception.message}")
            }

            is NetworkResult.Loading -> {

            }
        }
    }

    /**
     * Polls for the TabLayout up to 20 times, 50 ms apart, about one second in all, and gives up
     * without showing anything if it never appears.
     */
    private fun showHomeAdWidget(config: AdWidgetConfig) {
        lifecycleScope.launch {
            // 等待 TabLayout 可用
            var tabLayout: TabLayout? = findViewById<View>(R.id.main_tab)?.findViewById(R.id.tab)
            var waitCount = 0
            while (tabLayout == null && waitCount < 20) {
                delay(50)
                tabLayout = findViewById<View>(R.id.main_tab)?.findViewById(R.id.tab)
                waitCount++
            }
            val tabs = tabLayout ?: return@launch

            // Hides the widget container when the selected tab's text matches one of the listed
            // names and shows it for any other tab; tabs without a tab_text TextView leave it as
            // it is.
            val listener = object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    val textView = tab?.customView
                        ?.findViewById<View>(R.id.tab_text) as? TextView

                    if (textView != null) {
                        val name = textView.text
                        ActivityWidgetHelper.setViewVisibility(
                        binding.root,
                        containerId,
                        name != "视频" && name != "金币" && name != "金帀" && name != "小尺AI")
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {

                }

                override fun onTabReselected(tab: TabLayout.Tab?) {

                }
            }

            tabs.addOnTabSelectedListener(listener)

            // Cached so onActivityResult can reopen the ad after a login.
            ActivityWidgetHelper.adConfig = config

            // 显示挂件
            lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                if (ActivityWidgetHelper.closed) {
                    return@repeatOnLifecycle
                }

                ActivityWidgetHelper.showWidget(
                    binding.root,
                    containerId,
                    adUrl = config.imgUrl,
                    onCloseListener = {
                        tabs.removeOnTabSelectedListener(listener)
                    },
                    onAdClickListener = {
                        ActivityWidgetHelper.openAdLink(this@TabActivity, config, 1001)
                    })
            }
        }
    }

    /**
     * commit is asynchronous, so the fragment is in the container only after the transaction runs;
     * the tag is the window id. Showing any window clears a pending close.
     */
    private fun showRootFragment(rootFragment: RootFragment) {
        // 替换容器里的内容
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, rootFragment, rootFragment.rootFragmentId)
            .commit()

        currentRootFragment = rootFragment
        MultiWindowManager.onShownWindow(true, WindowItem("首页", currentRootFragment!!.rootFragmentId, null))
        pendingRootFragmentClose = false
    }

    /**
     * An id not in rootFragments is ignored. A second onShownWindow follows the one from
     * showRootFragment and carries the window's screenshot.
     */
    private fun switchToRootFragment(rootFragmentId: String) {
        val rootFragment = rootFragments.firstOrNull { it.rootFragmentId == rootFragmentId }
        if (rootFragment != null) {
            showRootFragment(rootFragment)
            MultiWindowManager.onShownWindow(true, WindowItem("", rootFragment.rootFragmentId, rootFragment.screenShot))
        }
    }

}
