/*
 * Hosts a DWebView that loads a link built from the fragment arguments and exposes a JsApi bridge
 * that page scripts call to close the page, open native screens, show toasts and dialogs, run
 * reward ads, save images, report events and switch to fullscreen. initData offsets the WebView
 * from the top, then calls setupWebView, which configures settings, URL routing and downloads and
 * registers the bridge, and then loads the URL. JsApi keeps the activity, WebView and fragment
 * handed to it during setupWebView. setFullScreen calls back into setWebViewFullscreen, which
 * stores and restores the top margin through savedTopMargin. Links on the same host as the
 * argument link load in place, and other links go to an ACTION_VIEW intent.
 */
package com.melvadex.syrotro.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.URLUtil
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.galtelix.eventbus.ext.runOnMainThread
import com.syrotro.utils.DeviceInfoUtils
import com.melvadex.syrotro.activity2.DisplayUtils
import com.syrotro.utils.PrefKeys
import com.tencent.mmkv.MMKV
import com.tencent.smtt.sdk.WebChromeClient
import com.melvadex.syrotro.TabActivity
import com.melvadex.syrotro.activity2.ThemeManager
import com.melvadex.syrotro.activity2.WebActivity
import com.melvadex.syrotro.base.BaseFragment
import com.melvadex.syrotro.biz.campaign.retention.newuser.NewUserManager
import com.melvadex.syrotro.biz.webview.RewardVideo
import com.melvadex.syrotro.biz.webview.WebViewFuc
import com.melvadex.syrotro.common.component.BottomDialog
import com.melvadex.syrotro.common.component.CenterDialog
import com.melvadex.syrotro.common.datareport.DataReport
import com.melvadex.syrotro.common.datareport.ReportEvent
import com.melvadex.syrotro.common.download.DownloadProxy
import com.melvadex.syrotro.databinding.FragmentWebviewBinding
import app.analytics.AnalyticsTracker
import app.analytics.DebugLogger
import app.analytics.ToastHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import wendu.dsbridge.CompletionHandler
import wendu.dsbridge.DWebView

/**
 * Reads its link, login flag and extra query text from the arguments written by newInstance, and
 * its binding comes from initBinding.
 */
class WebViewFragment : BaseFragment<FragmentWebviewBinding>() {


    class JsApi {

        /**
         * Receives finish, startActivity and dialog calls from every bridge method that acts on
         * the host screen.
         */
        private lateinit var activityInstance: FragmentActivity
        private lateinit var webView: DWebView
        /**
         * Nullable, so setFullScreen skips the layout change through the safe call when
         * setFragment was never made.
         */
        private var fragment: WebViewFragment? = null
        /**
         * Holds the last bottom dialog so that a newer one can dismiss it before taking its place.
         */
        private var dialog: BottomDialog? = null

        fun setActivity(activity: FragmentActivity) {
            this.activityInstance = activity
        }

        fun getActivity(): FragmentActivity {
            return activityInstance
        }

        fun setWebView(webView: DWebView) {
            this.webView = webView
        }

        fun getWebView(): DWebView {
            return webView
        }

        fun setFragment(fragment: WebViewFragment) {
            this.fragment = fragment
        }

        /**
         * 是否全屏
         */
        private var fullscreen = false


        /**
         * Ignores arg and replies with the Boolean from ThemeManager.isDarkTheme, using the
         * WebView's context.
         */
        @JavascriptInterface
        fun getThemeMode(arg: Any?): Any {
            val context = webView.context
            return ThemeManager.isDarkTheme(context)
        }


        /**
         * 关闭页面
         */
        @JavascriptInterface
        fun closePage(arg: Any?): Any? {
            // Finishes the whole host activity, not only this fragment.
            activityInstance.finish()
            return "{success:true}"
        }

        /**
         * 显示Toast
         */
        @JavascriptInterface
        fun showToast(arg: Any?): Any? {
            // A null arg shows nothing, and the reply is an empty string either way.
            arg?.let { ToastHelper.show(it) }
            return ""
        }

        /**
         * 获取应用字体大小
         */
        @JavascriptInterface
        fun getAppFontSize(arg: Any?): Any? {
            // A fixed reply, whatever arg holds.
            return "{size:normal}"
        }

        /**
         * 打开页面
         */
        @JavascriptInterface
        fun openPage(arg: Any?): Any? {
            DebugLogger.error("openPage ${arg}")
            // Expects a JSON object with a "url" name and an optional "param" object.
            val jsonObj = JSONObject(arg.toString())
            val param = jsonObj.optJSONObject("param")
            // The url value is resolved to an activity class, and null here means no match.
            val cls = WebViewFuc.getClassFromName(jsonObj.optString("url"))
            // TabActivity is the only target that receives extras. For param
            // {"index":"2","subIndex":"1"} the intent carries extral_tab "2" and extral_sub_tab
            // "1" under the switch action.
            if(cls == TabActivity::class.java){
                val index = param?.optString("index")
                val subIndex = param?.optString("subIndex")
                val intent = Intent(activityInstance,TabActivity::class.java)
                // index is null only when param is absent. If param exists without "index",
                // optString yields "", so the switch action is still set with an empty tab.
                if(index != null){
                    intent.action = "action_webview_switch_root_fragment"
                    intent.putExtra("extral_tab",index)
                    intent.putExtra("extral_sub_tab", subIndex)
                }

                activityInstance.startActivity(intent)
                return "{success:true}"
            }

            // Any other resolved class is started plainly, without extras.
            if (cls != null) {
                val intent = Intent(activityInstance, cls)
                activityInstance.startActivity(intent)
                return "{success:true}"
            }

            // Reached only when no class matched the url value.
            ToastHelper.show("打开失败")
            return "{success:false}"
        }


        @JavascriptInterface
        fun getStatusbarHeight(arg: Any?): Int? {
            return try {
                // An exception gives the page null instead of a height.
                DisplayUtils.getStatusBarHeight(activityInstance)
            } catch (e: Exception) {
                android.util.Log.e("WebViewFragment", "获取状态栏高度失败", e)
                null
            }
        }

        @JavascriptInterface
        fun getNavigationbarHeight(arg: Any?): Any? {
            return try {
                // Same pattern as getStatusbarHeight: failures are logged and turned into null.
                WebViewFuc.getNavigationbarHeight(activityInstance)
            } catch (e: Exception) {
                android.util.Log.e("WebViewFragment", "获取导航栏高度失败", e)
                null
            }
        }


        @JavascriptInterface
        fun onActionEvent(arg: Any?): Any {
            // Null or empty input is reported as success without any action.
            if (arg == null || arg.toString().isEmpty()) {
                return "{success:true}"
            }
            try {
                val activity = this.getActivity()
                val gson = Gson()
                // Gson reads the JSON object into a Map. Input that parses to JSON null also
                // returns success early.
                val data: Map<String, Any?> = gson.fromJson(arg.toString(), Map::class.java) as Map<String, Any?>? ?: return "{success:true}"
                // A blank actionID becomes null. It then matches no branch, like an unknown ID,
                // and the method still reports success.
                val actionID = data["actionID"]?.toString()?.ifBlank { null }
                
                when (actionID) {
                    "share" -> {
                        // Launching in the activity's lifecycleScope runs the share on the main
                        // thread and drops it if the activity is destroyed.
                        activity.lifecycleScope.launch {
                            val title = data["title"]?.toString() ?: ""
                            val text = data["text"]?.toString() ?: ""
                            DeviceInfoUtils.shareText(activity, title, text)
                        }
                    }
                    
                    "search" -> {
                        // A search runs only for non-blank text, and an empty search is silently
                        // ignored.
                        val content = data["text"]?.toString()
                        if (!content.isNullOrBlank()) {
                            activity.lifecycleScope.launch {
                                // One UUID is given to both the WebActivity launch and the report
                                // event so that the two can be matched.
                                val uuid = java.util.UUID.randomUUID().toString()
                                WebActivity.startFromSearch(activity, content ,uuid)
                                val reportEvent = ReportEvent("search")
                                reportEvent.params["type"] = "search"
                                reportEvent.params["deviceId"] = DeviceInfoUtils.getDeviceId(activity)
                                reportEvent.params["content"] = content
                                reportEvent.params["uuid"] = uuid
                                DataReport.reportEvent(reportEvent)

                            }
                        }
                    }
                }
                // Success is returned before the launched coroutines run, so it does not mean the
                // share or search finished.
                return "{success:true}"
            } catch (e: Exception) {
                // Parse or cast failures become {success:false}.
                e.printStackTrace()
                return "{success:false}"
            }
        }

        /**
         * 启动激励广告
         */
        @JavascriptInterface
        fun startRewardAd(arg: Any?, completionHandler: CompletionHandler<Any>): Any? {
            // The ad result reaches the page through completionHandler, not through the return
            // value. For {"list":[3,1]}, adList becomes [3,1] and the group reward path is used.
            var adList : IntArray? = null
            // A null arg becomes the text "null", which is not empty. JSONObject then fails on it,
            // and adList stays null.
            if(!TextUtils.isEmpty(arg.toString())){
                adList = try {
                    val json = JSONObject(arg.toString())
                    if (json.has("list")) {
                        val array = json.getJSONArray("list")
                        val numbers = mutableListOf<Int>()
                        for (i in 0 until array.length()) {
                            // getInt throws on a non-numeric element, and the catch below then
                            // drops the whole list.
                            numbers.add(array.getInt(i))
                        }
                        numbers.toIntArray()
                    } else {
                        null
                    }
                } catch (e: Exception) {
                    DebugLogger.errorWithThrowable("WebViewFragment", "解析 JSON 失败", e)
                    null
                }
            }
            if(adList == null){
                val mmkv = MMKV.defaultMMKV()
                // With no list, this stored flag picks the route: true goes to the Tencent reward
                // and the default false goes to the Pan reward.
                val fail = mmkv.getBoolean("drama_rewardvideo_pan_fail", false)
                if(fail){
                    WebViewFuc.showVideoRewardTencent(activityInstance,completionHandler)
                }else{
                    WebViewFuc.showVideoRewardPan(activityInstance,completionHandler)
                }

            }else{
                RewardVideo.showGroupRewardVideo(activityInstance,completionHandler,adList)
            }
            // Returns at once, while the ad keeps running and later answers through
            // completionHandler.
            return ""
        }


        @JavascriptInterface
        fun setStatusbarTransparent(arg: Any?): Any? {
            DebugLogger.debugWithTag("WebViewFragment", "setStatusbarTransparent ${arg}")
            // Marks fullscreen, but unlike setFullScreen it leaves the fragment's top margin
            // unchanged.
            fullscreen = true
            return try {
                val activity = getActivity()
                // A non-Boolean arg fails the cast, and the catch replies with {success:false}
                // plus the exception message.
                WebViewFuc.setStatubarTransparent(activity, arg as Boolean)
                "{success:true}"
            } catch (e: Exception) {
                android.util.Log.e("WebViewFragment", "设置状态透明失败: $arg", e)
                "{success:false, message:'${e.message}'}"
            }
        }

        @JavascriptInterface
        fun setFullScreen(arg: Any?): Any? {
            DebugLogger.debugWithTag("WebViewFragment", "setFullScreen ${arg}")
            // The same Boolean controls both status bar transparency and the fragment's top
            // margin.
            fullscreen = arg as Boolean
            WebViewFuc.setStatubarTransparent(activityInstance, arg)
            // Goes through setWebViewFullscreen, which applies the margin change on the main
            // thread.
            fragment?.setWebViewFullscreen(fullscreen)
            return "{success:true}"
        }

        /**
         * 下载函数
         */
        private fun saveDownloadedImage(jsApi: JsApi,jsonstr: Any?) {
            // Hands the raw bridge argument on as text, along with this JsApi's activity and
            // WebView.
            WebViewFuc.downloadImage(jsApi.getActivity(),jsApi.getWebView(),jsonstr?.toString())
        }


        @JavascriptInterface
        fun downloadImage(jsonstr: Any?): Any? {
            // The download call is posted to the main thread, and the page gets an empty reply
            // without waiting for it.
            runOnMainThread {
                saveDownloadedImage(this@JsApi,jsonstr)
            }
            return  ""
        }

        /**
         * 展示对话框
         */
        @JavascriptInterface
        fun showDialog(arg: Any?): Any? {
            // optString returns "" for any missing key, so absent fields produce empty titles,
            // content or button text.
            val jsonObj = JSONObject(arg.toString())
            val type = jsonObj.optString("type")
            val title = jsonObj.optString("title")
            val content = jsonObj.optString("content")
            val text = jsonObj.optString("buttontext")
            runOnMainThread {
            // Only "bottom" and "center" show anything. Any other type still gets {success:true}.
            if(type == "bottom"){
                // Only one bottom dialog is tracked, and a showing one is dismissed before the new
                // one replaces it.
                if(dialog != null && dialog!!.isShowing){
                    dialog?.dismiss()
                }

                dialog = BottomDialog(activityInstance)
                    .setDialogTitle(title)
                    .setContent(content)
                    .setButtonText(text)
                dialog?.show()
            }else if(type == "center"){
                // Center dialogs are not kept in a field and are built with no buttons.
                CenterDialog(activityInstance)
                    .setDialogTitle(title)
                    .setDialogContent(content)
                    .withButtonMode(CenterDialog.ButtonMode.NONE_BUTTON)
                    .show()
            }
            }
            // Replies before the posted dialog code has run.
            return "{success:true}"
        }

        @JavascriptInterface
        fun onBlobToBase64Success(base64Data: Any?): Any? {
            val context = activityInstance
            if (context == null) {
                android.util.Log.e("WebViewFragment", "Context为空，无法保存图片")
                return ""
            }

            try {
                android.util.Log.d("WebViewFragment", "收到Base64数据，长度: ${base64Data?.toString()?.length}")

                // Only data URLs with an image MIME type are saved. "data:image/png;base64,..."
                // passes, while null or "data:text/plain,..." shows the conversion-failure toast.
                if (base64Data != null && base64Data.toString().startsWith("data:image/")) {
                    WebViewFuc.saveBase64Image(context, base64Data.toString())
                    ToastHelper.show("图片保存成功")
                } else {
                    android.util.Log.e("WebViewFragment", "无效的Base64数据: $base64Data")
                    ToastHelper.show("Blob数据转换失败")
                }
            } catch (e: Exception) {
                android.util.Log.e("WebViewFragment", "处理Blob数据失败: ${e.message}", e)
                ToastHelper.show("图片保存失败")
            }

            return ""
        }

        @JavascriptInterface
        fun onBlobToBase64Error(error: String?) {
            // Has no return value, so the page gets nothing back.
            android.util.Log.e("WebViewFragment", "Blob转换失败: $error")
            ToastHelper.show("Blob图片转换失败: $error")
        }

        /**
         * 新用户视频任务点击处理
         */
        @JavascriptInterface
        fun onNewUserVideoTaskTap(jsonStr: Any?): Any? {
            // optInt returns 0 when "type" is missing, which matches neither branch and does
            // nothing.
            val jsonObj = JSONObject(jsonStr.toString())
            val type = jsonObj.optInt("type")
            if(type == 1){
                val intent = Intent(activityInstance, TabActivity::class.java)
                intent.action = "action_webview_switch_root_fragment"
                intent.putExtra("extral_tab","视频")
                // The new-user flags are set before the tab activity starts: loginShowFlag becomes
                // true and step becomes -1.
                NewUserManager.getInstance(activityInstance).loginShowFlag = true
                NewUserManager.getInstance(activityInstance).step = -1
                activityInstance.startActivity(intent)
                val reportEvent = ReportEvent("newUserActivity")
                reportEvent.params["deviceId"] = DeviceInfoUtils.getDeviceId(activityInstance)
                reportEvent.params["type"] = "newuser_three_sd_second_goclick"
                DataReport.reportEvent(reportEvent)

            }else if(type == 2){
                // Type 2 closes the host and clears loginShowFlag, without reporting an event.
                activityInstance.finish()
                NewUserManager.getInstance(activityInstance).loginShowFlag = false

            }


            return ""
        }
        /**
         * 上报事件
         */
        @JavascriptInterface
        fun onPostEvent(jsonStr: Any?): String {
            val context = getActivity()
            // A null arg is sent to the tracker as an empty string.
            val eventJson = jsonStr?.toString() ?: ""

            AnalyticsTracker.trackEventFromJson(context, eventJson)

            return ""
        }
    }

    companion object {
        /**
         * 创建WebViewFragment实例的工厂方法
         * @param link 基础链接地址
         * @param isNeedLogin 是否需要添加登录token
         * @param extra 额外的URL参数
         * @return WebViewFragment实例
         */
        fun newInstance(link: String, isNeedLogin: Boolean, extra: String): WebViewFragment {
            // The argument keys written here are the ones read by initData and by the same-host
            // check in setupWebView.
            val fragment = WebViewFragment()
            val args = Bundle()
            args.putString("link", link)
            args.putBoolean("isNeedLogin", isNeedLogin)
            args.putString("extra", extra)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Left null until setupWebView runs.
     */
    var jsApi : JsApi? = null

    /**
     * -1 means nothing is saved. The first switch into fullscreen stores the current top margin
     * here.
     */
    private var savedTopMargin: Int = -1

    /**
     * Adds no overrides, so the WebView gets default chrome-client behavior.
     */
    class ChromeClient: WebChromeClient() {

    }

    /**
     * Has to run before loadUrl so that the settings, the URL routing and the bridge are in place
     * for the first page.
     */
    private fun setupWebView() {
        // 配置 WebSettings
        binding.webView.settings.apply {
            // JavaScript must be on for the page to reach the JsApi bridge.
            javaScriptEnabled = true
            domStorageEnabled = true
            // 设置为标准布局
            loadWithOverviewMode = true
            useWideViewPort = true
            // 支持缩放
            builtInZoomControls = true
            displayZoomControls = false
            setSupportZoom(true)
            defaultTextEncodingName = "utf-8"
            // 支持文件访问
            allowFileAccess = true
            allowContentAccess = true
            // 支持混合内容
            mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            // 设置数据库启用
            databaseEnabled = true
            // 设置缓存模式
            cacheMode = android.webkit.WebSettings.LOAD_DEFAULT
        }

        // 设置 User-Agent
        val version =
            requireContext().packageManager.getPackageInfo(requireContext().packageName, 0).versionName ?: "1.0.0"
        // A fixed browser string ending in the app's version name. If versionName is "2.3.1" it
        // ends with "/2.3.1", and a null versionName gives "/1.0.0".
        binding.webView.settings.userAgentString =
            "Mozilla/5.0 (Linux; Android 13; SM-G998B) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/112.0.0.0 Mobile Safari/537.36 LightYear/${version}"
        // 设置WebViewClient以处理URL
        binding.webView.webViewClient = object : com.tencent.smtt.sdk.WebViewClient() {
            private fun handleUrl(view: View, url: String): Boolean {
                // 判断是否为同站点的 HTTP/HTTPS 链接
                val trustedHost = android.net.Uri.parse(arguments?.getString("link") ?: "").host
                return if ((url.startsWith("http://") || url.startsWith("https://")) && android.net.Uri.parse(url).host == trustedHost) {
                    // 检查View类型，WebView和com.tencent.smtt.sdk.WebView有不同的loadUrl方法
                    when (view) {
                        is android.webkit.WebView -> view.loadUrl(url)
                        is com.tencent.smtt.sdk.WebView -> view.loadUrl(url)
                    }
                    true
                } else {
                    // 使用Intent处理非HTTP协议及外部站点链接
                    try {
                        val intent = android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url))
                        // Clearing component and selector means the intent is resolved only by its
                        // action, data and category.
                        intent.addCategory(android.content.Intent.CATEGORY_BROWSABLE)
                        intent.component = null
                        intent.selector = null
                        startActivity(intent)
                        true
                    } catch (e: Exception) {
                        android.util.Log.e("WebViewError", "不支持的协议: $url，错误: ${e.message}")
                        // Links that no app can open are logged and still consumed.
                        true
                    }
                }
            }

            override fun onPageFinished(view: com.tencent.smtt.sdk.WebView, url: String) {
                super.onPageFinished(view, url)
                Log.d("WebViewFragment", "页面加载完成: $url")
            }


            override fun shouldOverrideUrlLoading(view: com.tencent.smtt.sdk.WebView, url: String): Boolean {
                return handleUrl(view, url)
            }
        }

        // 设置WebChromeClient
        binding.webView.webChromeClient = ChromeClient()

        // 设置下载监听器
        binding.webView.setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            val fileName = URLUtil.guessFileName(url, contentDisposition, mimetype)
            // 获取下载代理实例并提交下载请求
            val proxy = DownloadProxy.getInstance(requireContext())
            proxy.enqueueDownload(requireContext(), url, fileName, contentLength)
        }

        // 注册JS API对象
        jsApi = JsApi().also { api ->
            api.setActivity(requireActivity())
            api.setWebView(binding.webView)
            api.setFragment(this)
            binding.webView.addJavascriptObject(api, null)
        }

    }

    /**
     * 检查WebView是否可以返回
     */
    fun canGoBack(): Boolean {
        // Lets the host route the back key into the page history before leaving.
        return binding.webView.canGoBack()
    }

    /**
     * WebView返回
     */
    fun goBack() {
        binding.webView.goBack()
    }

    override fun initData() {

        // The offset is applied only when the params are RelativeLayout.LayoutParams.
        val topMarginToPx = DisplayUtils.getTopOffset(requireContext())
        val layoutParams =  binding.webView.layoutParams
        if (layoutParams is RelativeLayout.LayoutParams) {
            layoutParams.topMargin = topMarginToPx
        }
        binding.webView.layoutParams = layoutParams
        // 设置WebView
        setupWebView()

        // 从参数中获取各项参数
        val link = arguments?.getString("link") ?: ""
        val isNeedLogin = arguments?.getBoolean("isNeedLogin", false) ?: false
        val extra = arguments?.getString("extra") ?: ""

        // 构建完整URL
        val fullUrl = if (isNeedLogin) {
            // With token t and extra "&x=1", the URL becomes link?token=t&x=1. extra is appended
            // straight after the token, and without login it follows the "?" directly.
            val token = MMKV.defaultMMKV().getString(PrefKeys.getTokenKey(),"")
            "${link}?token=${token}${extra}"
        } else {
            "${link}?${extra}"
        }
        Log.d("tag",link)
        // 加载URL
        binding.webView.loadUrl(fullUrl)

        android.util.Log.e("Tag",link)

        binding.webView.showDebugView("")

    }

    /**
     * 销毁WebView
     */
    override fun onDestroyView() {
        // Destroys the WebView while the binding is still usable, before the base class handles
        // the view's teardown.
        binding.webView.destroy()
        super.onDestroyView()
    }


    /**
     * Runs on the main thread in the fragment's lifecycleScope, and does nothing unless the params
     * are ConstraintLayout.LayoutParams. Example: with a margin of 96, entering fullscreen saves
     * 96 and sets 0. A second enter keeps 96 saved, and leaving restores 96 and resets the saved
     * value to -1.
     */
    fun setWebViewFullscreen(fullscreen: Boolean) {
        lifecycleScope.launch(Dispatchers.Main) {
            val webView = binding.webView
            val layoutParams = webView.layoutParams as? ConstraintLayout.LayoutParams ?: return@launch

            if (fullscreen) {
                // 全屏：设置 topMargin 为 0
                if (savedTopMargin == -1) {
                    // 首次进入全屏，保存原始 topMargin
                    savedTopMargin = layoutParams.topMargin
                }
                layoutParams.topMargin = 0
            } else {
                // 非全屏：恢复原始 topMargin
                // 如果没有保存过（savedTopMargin == -1），使用计算出的顶部偏移
                layoutParams.topMargin = if (savedTopMargin != -1) {
                    savedTopMargin
                } else {
                    // Leaving fullscreen with nothing saved falls back to the computed top offset.
                    DisplayUtils.getTopOffset(requireContext())
                }
                savedTopMargin = -1 // 重置保存值
            }
            webView.layoutParams = layoutParams
        }
    }

    override fun initBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentWebviewBinding {
        // Inflates without attaching, leaving attachment to the fragment framework.
        return FragmentWebviewBinding.inflate(inflater,container,false)
    }
}
