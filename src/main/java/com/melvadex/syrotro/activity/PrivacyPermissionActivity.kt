/*
 * Loads the privacy policy page into a WebView and frames it with a title bar set up by
 * TitleBarHelper. Settings are applied first, then PrivacyUrlClient is attached, then the page is
 * requested, so the first load and every later link use the same configuration and stay inside
 * this activity.
 */
package com.melvadex.syrotro.activity

import android.webkit.WebView
import android.webkit.WebViewClient
import annotations.ActivityBindingMarker
import com.melvadex.syrotro.base.BaseActivity
import com.melvadex.syrotro.utils.TitleBarHelper
import com.melvadex.syrotro.databinding.PrivacyPermissionBinding

/**
 * 隐私权限设置界面Activity类，继承自BaseActivity
 * 负责展示隐私政策页面，并提供标题栏返回功能
 * 基于PrivacyPermissionBinding进行视图绑定
 */
class PrivacyPermissionActivity: BaseActivity<PrivacyPermissionBinding>() {

    /**
     * 伴生对象，用于存储常量
     */
    companion object {
        /**
         * 初始标志位常量
         */
        @JvmField
        val initialFlag = 0
    }

    /**
     * 初始化Activity的数据和UI组件
     * 配置WebView属性并加载隐私政策页面，同时设置标题栏
     */
    override fun initData() {
        binding.webView.settings.apply {
            javaScriptEnabled = true
            setSupportZoom(true)
            builtInZoomControls = true
            useWideViewPort = true
            loadWithOverviewMode = true
            allowFileAccess = false
            domStorageEnabled = true
        }
        binding.webView.webViewClient = PrivacyUrlClient()
        binding.webView.loadUrl("https://policy.example/PrivacyPolicy.html")
        // 设置标题栏统一配置
        // 使用TitleBarHelper统一配置标题栏
        TitleBarHelper.setupTitleBar(binding.titleBar, BackClickListener(17, this@PrivacyPermissionActivity))
    }

    /**
     * 初始化视图绑定
     * 使用ActivityBindingMarker注解标记，创建PrivacyPermissionBinding实例
     */
    @ActivityBindingMarker
    override fun initBinding(): PrivacyPermissionBinding {
        return PrivacyPermissionBinding.inflate(layoutInflater)
    }

    /**
     * 自定义WebView客户端，处理页面内部的URL加载
     * 防止在外部浏览器中打开新页面
     */
    class PrivacyUrlClient : WebViewClient() {
        /**
         * 拦截URL加载请求，确保所有页面跳转都在当前WebView中处理
         * @param view 当前WebView实例
         * @param url 需要加载的URL地址
         * @return 返回true表示URL加载由当前WebView处理，不交由系统处理
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // 非空检查后再加载URL
            if (url != null && view != null) {
                // Loading the URL here and returning true cancels the original navigation, so the
                // target opens once, in this view; when either argument is null the navigation is
                // simply dropped, because true is still returned.
                view.loadUrl(url)
            }
            return true // 表示由当前webview处理该URL
        }
    }

}
