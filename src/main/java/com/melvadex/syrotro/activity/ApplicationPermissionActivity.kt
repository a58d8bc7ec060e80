/*
 * Shows a permissions page from the web inside this screen's WebView, under a title bar whose back
 * handling comes from BackClickListener. initData configures the WebView, attaches
 * ApplicationUrlClient and only then starts the load, so every link followed from the page goes
 * back through that client and stays in the same view.
 */
package com.melvadex.syrotro.activity

import android.webkit.WebView
import android.webkit.WebViewClient
import annotations.ActivityBindingMarker
import com.melvadex.syrotro.base.BaseActivity
import com.melvadex.syrotro.utils.TitleBarHelper
import com.melvadex.syrotro.databinding.ApplicationPermissionBinding

/**
 * 应用权限活动类，用于展示应用权限信息
 * 继承自BaseActivity，并使用ApplicationPermissionBinding进行视图绑定
 */
class ApplicationPermissionActivity: BaseActivity<ApplicationPermissionBinding>() {

    companion object {
        @JvmField
        val initialFlag = 0
    }

    /**
     * 初始化数据
     * 配置WebView的各种设置，包括JavaScript支持、缩放控制、文件访问等，
     * 并设置WebView客户端和标题栏
     */
    override fun initData() {
        // Wide viewport with overview mode lays the page out at its own width and then scales it
        // to fit the screen; zoom support must be on for the built-in pinch controls to work.
        binding.webView.settings.apply {
            javaScriptEnabled = true
            setSupportZoom(true)
            builtInZoomControls = true
            useWideViewPort = true
            loadWithOverviewMode = true
            allowFileAccess = false
            domStorageEnabled = true
        }
        // The client is attached before loadUrl so that navigations from the very first page are
        // already intercepted.
        binding.webView.webViewClient = ApplicationUrlClient()
        binding.webView.loadUrl("https://policy.example/Permission.html")
        // 设置标题栏统一配置
        // 使用TitleBarHelper统一配置标题栏
        TitleBarHelper.setupTitleBar(binding.titleBar, BackClickListener(3, this@ApplicationPermissionActivity))

    }

    /**
     * 初始化视图绑定
     * @return ApplicationPermissionBinding 绑定的视图对象
     */
    @ActivityBindingMarker
    override fun initBinding(): ApplicationPermissionBinding {
        return ApplicationPermissionBinding.inflate(layoutInflater)
    }

    /**
     * 应用URL客户端内部类，用于处理WebView的URL加载事件
     */
    class ApplicationUrlClient : WebViewClient() {
        /**
         * 拦截URL加载，在当前WebView中处理URL跳转
         *
         * @param view WebView视图对象
         * @param url 将要加载的URL地址
         * @return 返回true表示由当前WebView处理该URL，false表示由系统处理
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // 非空检查后再加载URL
            if (url != null && view != null) {
                view.loadUrl(url)
            }
            return true // 表示由当前webview处理该URL
        }
    }
}
