/*
 * Hosts the SDK's draw-style video widget inside a tab and passes the host fragment's visibility
 * and lifecycle state on to the widget's own fragment. initData registers startListener with
 * SdkSettingLoader, and that listener calls initDrawWidget. initDrawWidget builds the widget at
 * most once and commits its fragment into draw_style_frame. onResume, onPause, onHiddenChanged and
 * setUserVisibleHint forward their state only when drawWidget is set. onDestroy unregisters the
 * listener.
 */
package com.melvadex.syrotro.fragment

import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.bytedance.sdk.dp.DPWidgetDrawParams
import com.bytedance.sdk.dp.IDPDrawListener
import com.bytedance.sdk.dp.IDPWidget
import com.gyf.immersionbar.ImmersionBar
import com.melvadex.syrotro.R
import com.melvadex.syrotro.TabActivity
import com.melvadex.syrotro.base.BaseFragment
import com.melvadex.syrotro.databinding.FragmentTabvideoBinding
import com.melvadex.syrotro.viewmodel.HomeViewModel
import ja.SdkSettingLoader

class TabVideoFragment : BaseFragment<FragmentTabvideoBinding>() {
    private lateinit var homeViewModel: HomeViewModel
    /**
     * Stays null until initDrawWidget succeeds and is never reset, so lifecycle events that arrive
     * before the SDK starts are dropped rather than queued.
     */
    private var drawWidget: IDPWidget? = null

    // 启动监听器
    private val startListener: () -> Unit = {
        Log.d("TAG", "DPSdk启动成功,开始初始化组件")
        initDrawWidget()
    }

    /**
     * Passes false for attach because the fragment framework adds the returned root to the
     * container itself.
     */
    override fun initBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentTabvideoBinding {
        return FragmentTabvideoBinding.inflate(inflater, container, false)
    }


    private fun log(msg: String) {
        Log.d("TAG", msg)
    }

    private fun updateRootBottomBarStyle() {
        // If the activity is not a TabActivity or the found fragment is not a RootFragment, the
        // safe casts yield null and hh is skipped. requireActivity throws when the fragment is
        // detached, and that exception is logged and swallowed here.
        try {
            // 从TabActivity获取RootFragment的调用
            val rootFragment = (requireActivity() as? TabActivity)?.supportFragmentManager?.
            findFragmentById(R.id.fragmentContainer) as? com.melvadex.syrotro.window.RootFragment
            rootFragment?.hh(true)
        } catch (e: Exception) {
            Log.e("TabVideoFragment", "更新底部导航栏失败: ${e.message}")
        }
    }

    /**
     * The first guard stops creation before the SDK has started or while the fragment is detached,
     * because the child fragment manager needs an attached host. The second guard keeps a repeated
     * start callback from building and committing a second widget.
     */
    private fun initDrawWidget() {
        if (!SdkSettingLoader.isStarted() || !isAdded) {
            Log.w("TAG", "initDrawWidget: DPSdk未启动或Fragment未添加")
            return
        }
        if (drawWidget != null) {
            Log.d("TAG", "initDrawWidget: 组件已初始化,跳过")
            return
        }

        // 通过SdkSettingLoader创建组件
        drawWidget = SdkSettingLoader.createDrawWidget(
            DPWidgetDrawParams.obtain()
             .liveAdCodeId("971650358")
                .adOffset(0)
                .hideChannelName(true)
                .drawContentType(1)
                .drawChannelType(1)
                .hideChannelName(true)
                .hideClose(true, null)
                .listener(DrawListener())
        )

        // 将组件加载到页面
        drawWidget?.let { widget ->
            widget.getFragment()?.setUserVisibleHint(userVisibleHint)
            // The widget fragment is given the current userVisibleHint first, which covers
            // setUserVisibleHint calls that arrived while drawWidget was still null.
            // commitNowAllowingStateLoss applies the replace synchronously and does not throw if
            // state was already saved.
            val ft = childFragmentManager.beginTransaction()
            ft.replace(R.id.draw_style_frame, widget.getFragment())
            ft.commitNowAllowingStateLoss()
        }

    }

    /**
     * The ViewModel is set up before the listener is registered, so it is ready before any start
     * callback builds the widget.
     */
    override fun initData() {
        homeViewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
        homeViewModel.init(requireContext())
        // 注册SDK启动监听
        SdkSettingLoader.addStartListener(startListener)
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this, false)
            .fitsSystemWindows(false,R.color.black)
            .statusBarColor(android.R.color.transparent)
            .navigationBarColor(android.R.color.black)
            .statusBarDarkFont(false)  // 设置状态栏文字为白色
            .init()
    }

    /**
     * Removes the same lambda instance that was registered. If it stayed registered, a later start
     * would reach a destroyed fragment, where the isAdded guard returns early.
     */
    override fun onDestroy() {
        super.onDestroy()
        SdkSettingLoader.removeStartListener(startListener)
    }

    /**
     * The host's show/hide state is copied to the widget fragment by hand. Before the widget
     * exists, only the log line runs.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Log.d("TAG","onHiddenChanged $hidden")
        if (drawWidget !=null) {
            drawWidget!!.getFragment()?.onHiddenChanged(hidden)
        }
    }
    override fun onPause() {
        super.onPause()
        Log.d("TAG","onPause")
        if (drawWidget !=null) {
            drawWidget!!.getFragment()?.onPause()
        }
    }


    /**
     * The widget resume is conditional, but the bottom bar update runs on every resume, even when
     * no widget exists yet.
     */
    override fun onResume() {
        super.onResume()
        if (drawWidget !=null) {
            drawWidget!!.getFragment()?.onResume()
        }
        // 每次显示时强制更新导航栏样式
        updateRootBottomBarStyle()
    }

    /**
     * This can run before initData or before the widget exists. In that case the value is still
     * stored in userVisibleHint and is applied when initDrawWidget creates the widget.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        Log.d("TAG","setUserVisibleHint $isVisibleToUser")
        if (drawWidget !=null) {
            drawWidget!!.getFragment()?.setUserVisibleHint(isVisibleToUser)
        }
    }

    // 视频组件的事件监听，只记录日志
    class DrawListener : IDPDrawListener() {
        override fun onDPVideoOver(map: Map<*, *>) {
            Log.d("TAG", "onDPVideoOver")
        }

        override fun onDPVideoPlay(map: Map<*, *>) {
            Log.d("TAG", "onDPVideoPlay")
        }
        override fun onDPVideoPause(map: Map<*, *>) {
            Log.d("TAG", "onDPVideoPause")
        }
        override fun onDPVideoContinue(map: Map<*, *>) {
            Log.d("TAG", "onDPVideoContinue")
        }
        /**
         * This callback logs under TAG2, unlike the other callbacks, which log under TAG.
         */
        override fun onDPPageChange(position: Int) {
            Log.d("TAG2","onDPPageChange: $position")
        }

        override fun onDPClickAvatar(map: Map<*, *>) {
            Log.d("TAG", "onDPClickAvatar")
        }
        override fun onDPClickLike(isLiked: Boolean, map: Map<*, *>) {
            Log.d("TAG", "onDPClickLike")
        }

        override fun onDPClickComment(map: Map<*, *>) {
            Log.d("TAG", "onDPClickComment")
        }

        /**
         * This is the only callback that logs its map, and the map can be null here.
         */
        override fun onDPClickShare(map: Map<*, *>?) {
            Log.d("TAG", "onDPClickShare $map")
        }

        override fun onDPClose() {
            Log.d("TAG", "onDPClose")
        }

        override fun onDPClickAuthorName(map: Map<*, *>) {
            Log.d("TAG", "onDPClickAuthorName")
        }

        override fun onDPVideoCompletion(map: Map<*, *>) {
            Log.d("TAG", "onDPVideoCompletion: ")
        }
        override fun onDPRequestStart(map: Map<*, *>?) {
            Log.d("TAG", "onDPRequestStart")
        }

        override fun onDPRequestSuccess(list: List<*>) {
            Log.d("TAG", "onDPRequestSuccess")
        }

        /**
         * The failure code and message are received but not included in the log.
         */
        override fun onDPRequestFail(code: Int, msg: String, map: Map<*, *>?) {
            Log.d("TAG", "onDPRequestFail")
        }

        override fun onDPRefreshFinish() {
            Log.d("TAG", "onDPRefreshFinish")
        }

        override fun onChannelTabChange(tabIndex: Int) {
            Log.d("TAG", "onChannelTabChange, is $tabIndex")
        }
    }
}
