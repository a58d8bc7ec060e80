/*
 * Provides a base activity for view-binding screens that sets up layout, status bar styling, touch
 * tracking and WeChat authorization results. onCreate builds the binding, scales display density,
 * sets the content view, applies ImmersionBar, runs the subclass hooks initData and initObserver,
 * then creates the gesture detector and the BindWechatViewModel. Every touch passes through the
 * gesture detector, which logs gestures, reports single taps as "click", and feeds scroll deltas
 * into a debounced flow that reports "scroll". WeChat results reach the view model two ways:
 * through the SDK intent callback in onNewIntent and onResume, and through the FlowBus bind-result
 * events collected while started.
 */
package com.melvadex.syrotro.base

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewbinding.ViewBinding
import com.bytedance.sdk.djx.utils.NetworkUtils
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.OSUtils
import com.syrotro.utils.DisplayScaler
import com.syrotro.utils.PrefKeys
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mmkv.MMKV
import com.melvadex.syrotro.R
import com.melvadex.syrotro.activity2.ThemeManager
import com.melvadex.syrotro.behavior.BehaviorReporter
import com.melvadex.syrotro.biz.account.BindWechatViewModel
import com.melvadex.syrotro.biz.campaign.retention.newuser.NewUserManager
import com.melvadex.syrotro.biz.withdraw.WithdrawLogger
import com.melvadex.syrotro.myapp.MyApplication
import com.melvadex.syrotro.network.NetworkException
import com.melvadex.syrotro.window.FlowBus
import app.analytics.DebugLogger
import app.analytics.ToastHelper
import com.melvadex.syrotro.dialog.LoadingDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch
import kotlin.UninitializedPropertyAccessException

abstract class BaseActivity<VB : ViewBinding> : AppCompatActivity() {



    /**
     * 处理微信回调Intent
     */
    fun handleWechatIntent(intent: Intent) {
        try {
            // onResp maps the SDK response to a WechatAuthResult on bindWechatViewModel; if an
            // UninitializedPropertyAccessException is thrown inside this try, the intent is
            // skipped with only a debug log.
            MyApplication.wxApi.handleIntent(intent, object : IWXAPIEventHandler {
                override fun onReq(req: BaseReq) {
                    // 一般微信不会主动向 app 发起请求
                    DebugLogger.debugWithTag("BindWechatViewModel"," wechat onReq "+req.type)
                }

                override fun onResp(resp: BaseResp) {
                    // 登录成功后，向业务层返回结果（如授权码）
                    DebugLogger.debugWithTag("BindWechatViewModel"," wechat onResp "+resp.type)
                    // Responses of any other type are only logged and never reach the view model.
                    if (resp.type == 1) { // 1 代表微信登录授权
                        when (resp.errCode) {
                            // The success path requires a non-null code; the !! throws if the SDK
                            // returns none.
                            BaseResp.ErrCode.ERR_OK -> {
                                // 注意这里已经强制转换为微信的 SendAuth.Resp 类型
                                val authResp = resp as SendAuth.Resp
                                val code = authResp.code
                                bindWechatViewModel.setWechatAuthResult(
                                    BindWechatViewModel.WechatAuthResult.Success(code!!))
                            }

                            // Denied and user-cancelled both collapse into the single Cancelled
                            // result.
                            BaseResp.ErrCode.ERR_AUTH_DENIED,
                            BaseResp.ErrCode.ERR_USER_CANCEL -> {
                                bindWechatViewModel.setWechatAuthResult(
                                    BindWechatViewModel.WechatAuthResult.Cancelled)
                            }

                            else -> {
                                // Every other error code becomes a Failure whose text embeds
                                // errStr, which a string template prints as "null" when absent.
                                val errorMsg = "授权失败: ${resp.errStr}"
                                bindWechatViewModel.setWechatAuthResult(
                                    BindWechatViewModel.WechatAuthResult.Failure(errorMsg))
                            }
                        }
                    }
                }
            })
        } catch (e: UninitializedPropertyAccessException) {
            // 忽略，未初始化
            DebugLogger.debugWithTag("BaseActivity","wechatApi not initialized, skip handleWechatIntent")
        }
    }

    /**
     * 可覆写：初始化 ImmersionBar，某些页面可以不设置状态栏（比如全屏页面）
     */
    open fun initImmersionBar() {
        // Dark status bar icons are chosen only when night mode is not active, so a light theme
        // gets dark icons; it runs again on each onResume.
        ImmersionBar.with(this)
            .statusBarColor(R.color.title_bg)
            .navigationBarColor(R.color.layout_bg)
            .statusBarDarkFont(!ThemeManager.isNightModeActive())
            .fitsSystemWindows(false)
            .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            .init()
    }

    // 存放 ViewBinding
    lateinit var binding: VB

    // 提供给子类初始化 ViewBinding 的方法
    abstract fun initBinding(): VB

    /**
     * Called in onCreate after setContentView and before bindWechatViewModel is assigned, so work
     * here must not reach handleWechatIntent.
     */
    abstract fun initData()

    /**
     * Default does nothing; it runs right after initData.
     */
    open fun initObserver(){}


    // 初始化手势检测器
    private lateinit var gestureDetector: GestureDetector

    /**
     * Carries one onScroll call's distance deltas into scrollFlow.
     */
    data class ScrollData(val distanceX: Float, val distanceY: Float)

    // 创建 SharedFlow 实例
    val scrollFlow = MutableSharedFlow<ScrollData>()


    /**
     * Launched while the activity is constructed and cancelled with lifecycleScope; debounce(100)
     * reports only a scroll followed by 100 ms of quiet, so scroll calls 16 ms apart yield one
     * report about 100 ms after the last.
     */
    private val job = lifecycleScope.launch(Dispatchers.IO) {
        scrollFlow.debounce(100).collect { scrollData ->
            Log.d(
                "GlobalGesture", "滚动 - 距离: (${scrollData.distanceX}, ${scrollData.distanceY})"
            )
             BehaviorReporter.reportBehavior("scroll",application)
        }
    }

    /**
     * The detector's result is ignored, so views still receive every event normally;
     * gestureDetector must already be assigned by onCreate.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // 将触摸事件传递给手势检测器
        gestureDetector.onTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    /**
     * The message is chosen before the toast check, so with showErrorToast false nothing is shown
     * at all.
     */
    fun handleError(exception: NetworkException, showErrorToast: Boolean = true) {
        val errorMessage = when (exception) {
            is NetworkException.NetworkError -> "网络连接异常，请检查网络设置"
            is NetworkException.TimeoutError -> "请求超时，请稍后重试"
            is NetworkException.BusinessError -> exception.message.toString()
            is NetworkException.ServerError -> "服务器异常，请稍后重试"
            is NetworkException.UnknownError -> "未知错误：${exception.message}"
        }

        if (!showErrorToast) {
            // 如果不需要显示 Toast，直接返回
            return
        }

        // When NetworkUtils reports no active network, the connection message replaces any type,
        // e.g. a TimeoutError while offline shows the network-settings text.
        if (!NetworkUtils.isActive(this)) {
            ToastHelper.show("网络连接异常，请检查网络设置")
        } else {
            ToastHelper.show(errorMessage)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 初始化 ViewBinding
        binding = initBinding()

        // Runs after the binding exists and before the layout is attached, with 375f as the
        // scaling argument.
        DisplayScaler.adaptDensity(this, application, 375f)

        // 设置布局
        setContentView(binding.root)

        // 初始化 ImmersionBar
        initImmersionBar()

        // 执行初始化操作
        initData()

        initObserver()

        // 初始化手势检测器
        gestureDetector = GestureDetector(this, object : GestureDetector.SimpleOnGestureListener() {
            // Returns from these listeners do not change dispatch, since dispatchTouchEvent
            // discards the detector's result.
            override fun onDown(e: MotionEvent): Boolean {
                // 当触摸事件开始时调用
                Log.d("GlobalGesture", "触摸开始: (${e.x}, ${e.y})") // 记录触摸开始的坐标
                return true // 返回true表示事件被处理
            }

            override fun onSingleTapUp(e: MotionEvent): Boolean {
                // 当单击事件发生时调用
                Log.d("GlobalGesture", "单击事件: (${e.x}, ${e.y})") // 记录单击的坐标
                // Only single taps are reported; double taps, long presses and flings are only
                // logged.
                BehaviorReporter.reportBehavior("click",application)
                return true // 返回true表示事件被处理
            }

            override fun onLongPress(e: MotionEvent) {
                // 当长按事件发生时调用
                Log.d("GlobalGesture", "长按事件: (${e.x}, ${e.y})") // 记录长按的坐标
            }

            override fun onFling(
                e1: MotionEvent?,
                e2: MotionEvent,
                velocityX: Float,
                velocityY: Float
            ): Boolean {
                // 当快速滑动事件发生时调用
                val velocityStrX = String.format("%.1f", velocityX)
                // Velocities are logged with one decimal, e.g. 1234.56 becomes "1234.6".
                val velocityStrY = String.format("%.1f", velocityY)
                Log.d(
                    "GlobalGesture", "快速滑动 - 速度: ($velocityStrX, $velocityStrY)"
                )
                return true // 返回true表示事件被处理
            }

            override fun onScroll(
                e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float
            ): Boolean {
                // 只发射事件，处理逻辑由 scrollFlow 的消费者处理
                CoroutineScope(Dispatchers.IO).launch {
                    scrollFlow.emit(ScrollData(distanceX, distanceY))
                }
                return true // 返回true表示事件被处理
            }

            override fun onDoubleTap(e: MotionEvent): Boolean {
                // 当双击事件发生时调用
                Log.d("GlobalGesture", "双击事件: (${e.x}, ${e.y})") // 记录双击的坐标
                return true // 返回true表示事件被处理
            }
        })

        // Assigned after the subclass hooks; both WeChat result paths write to this instance.
        bindWechatViewModel =
        ViewModelProvider(this).get(BindWechatViewModel::class.java)


        // Must follow the view model assignment because the collector writes to it.
        observeWxBindState()
    }

    /**
     * The new intent is handled directly here; since setIntent is not called, the later onResume
     * still handles the activity's launch intent.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // 当activity实例已经存在时，系统会调用onNewIntent
        handleWechatIntent(intent)
    }

    private lateinit var bindWechatViewModel: BindWechatViewModel

    override fun onResume() {
        super.onResume()
        // 设置状态栏样式
        initImmersionBar()
        // On EMUI 3.x a default ImmersionBar init is applied again after the custom styling.
        if (OSUtils.isEMUI3_x()) {
            // 适配华为EMUI 3.x版本
            ImmersionBar.with(this).init()
        }



        // 新用户弹窗检查
        if (shouldCheckNewUserPopup()) {
            val isLogin = MMKV.defaultMMKV().getBoolean(PrefKeys.LoginKeys.loginKey(), false)
            // Runs on every resume while shouldCheckNewUserPopup returns true; subclasses override
            // that hook to skip the check.
            NewUserManager.getInstance(this).checkDays(this)
        }

        // 处理微信回调intent
        handleWechatIntent(intent)
    }

    // 是否检查新用户弹窗
    open fun shouldCheckNewUserPopup(): Boolean = true


    // 用于显示或隐藏加载动画
    fun showLoading(isLoading: Boolean) {
        val loadingDialog = LoadingDialog.create(this)
        if (isLoading) {
            loadingDialog.show(this)
        } else {
            loadingDialog.dismiss()
        }
    }

    // 用于显示Toast
    fun showToast(message: String) {
        ToastHelper.show(message)
    }


    /**
     * Collects only while the lifecycle is at least STARTED and restarts on each start. Each bus
     * result goes to setWechatAuthResult, as the WeChat callback's does.
     */
    private fun observeWxBindState() {
        WithdrawLogger.log("WithDrawalActivity, setupBindStateMonitor")
        lifecycleScope.launch {
            // Collection stops when the activity drops below STARTED and begins again on each
            // start, so this collector only runs while the screen is started.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                FlowBus.bindResultEventsFlow.collect { result ->
                    WithdrawLogger.log("WithDrawalActivity, bindStateMonitor, result:$result")
                    bindWechatViewModel.setWechatAuthResult(result)
                }
            }
        }
    }

}
