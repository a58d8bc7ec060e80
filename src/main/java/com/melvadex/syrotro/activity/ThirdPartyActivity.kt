/*
 * Shows a third-party SDK declaration page in a WebView under a title bar configured by
 * TitleBarHelper. No WebViewClient is installed, so only the settings below and the initial load
 * shape how the view behaves.
 */
package com.melvadex.syrotro.activity

import annotations.ActivityBindingMarker
import com.melvadex.syrotro.base.BaseActivity
import com.melvadex.syrotro.utils.TitleBarHelper
import com.melvadex.syrotro.databinding.ThirdPartyBinding

/**
 * 第三方库活动类，继承自BaseActivity，用于显示第三方库相关的WebView内容
 */
class ThirdPartyActivity: BaseActivity<ThirdPartyBinding>() {

    /**
     * 伴生对象，用于存储常量
     */
    companion object {
        // 初始化标志位
        @JvmField
        val initialFlag: Int = 0
    }

    /**
     * 初始化数据方法，重写父类的抽象方法
     * 配置WebView的各种设置并加载指定的URL
     */
    override fun initData() {
        // 配置WebView的设置选项
        binding.webView.settings.apply {
            javaScriptEnabled = true     // 启用JavaScript支持
            setSupportZoom(true)         // 支持缩放
            builtInZoomControls = true   // 显示内置缩放控件
            useWideViewPort = true      // 使用宽视图模式
            loadWithOverviewMode = true  // 以概览模式加载页面
            allowFileAccess = true       // 允许访问文件系统
            domStorageEnabled = true     // 启用DOM存储API
        }
        // 加载第三方库声明页面
        binding.webView.loadUrl("https://policy.example/sdk.html")
        // 设置标题栏统一配置
        // 使用TitleBarHelper统一配置标题栏
        TitleBarHelper.setupTitleBar(binding.titleBar, BackClickListener(19, this@ThirdPartyActivity))
    }

    /**
     * 初始化视图绑定方法，重写父类的抽象方法
     * 使用ThirdPartyBinding初始化布局
     * @return 返回绑定后的ThirdPartyBinding实例
     */
    @ActivityBindingMarker
    override fun initBinding(): ThirdPartyBinding {
        return ThirdPartyBinding.inflate(layoutInflater)
    }

}
