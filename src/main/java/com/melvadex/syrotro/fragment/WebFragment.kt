/*
 * Shows a web page in a full-screen WebView and handles back navigation, links, downloads and the
 * soft keyboard. The page URL goes in through newInstance as the "web_url" argument, and initData
 * reads it back. initData first configures the WebView and its back handling, then adds the
 * keyboard scroll helper, and only then loads the page. lastBackPressTime is shared by successive
 * back presses and drives the press-twice-to-exit rule. Pausing or hiding the fragment hides the
 * keyboard.
 */
package com.melvadex.syrotro.fragment

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.webkit.URLUtil
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import com.gyf.immersionbar.ImmersionBar
import com.tencent.mmkv.MMKV
import com.melvadex.syrotro.R
import com.melvadex.syrotro.activity2.ThemeManager
import com.melvadex.syrotro.base.BaseFragment
import com.melvadex.syrotro.common.download.DownloadProxy
import com.melvadex.syrotro.databinding.FragmentWebBinding
import app.analytics.ToastHelper

class WebFragment : BaseFragment<FragmentWebBinding>() {

    companion object {
        /**
         * The URL is stored in the arguments Bundle under "web_url", the same key initData reads
         * when it loads the page.
         */
        fun newInstance(url: String): WebFragment {
            return WebFragment().apply {
                arguments = Bundle().apply {
                    putString("web_url", url)
                }
            }
        }
    }
    /**
     * Time in milliseconds of the last back press that showed the exit toast; 0 until the first
     * such press.
     */
    private var lastBackPressTime: Long = 0
    private val backPressIntervalMillis = 2000L

    /**
     * Clears the WebView's focus, then asks to hide the keyboard from both the activity's focused
     * view and the WebView's window. Any exception is only logged, for example when requireContext
     * or requireActivity fails because the fragment is no longer attached.
     */
    private fun hideKeyboard() {
        try {
            val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            binding.webView.clearFocus()
            val parent = requireActivity().currentFocus
            if (parent != null) {
                imm.hideSoftInputFromWindow(parent.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
            imm.hideSoftInputFromWindow(binding.webView.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        } catch (e: Exception) {
            Log.e("WebFragment", "隐藏键盘失败: ${e.message}")
        }
    }

    private fun setupWebView() {
        binding.webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true

            loadWithOverviewMode = true
            useWideViewPort = true
            // 支持缩放（触控缩放）
            builtInZoomControls = true
            displayZoomControls = false // 隐藏缩放控件按钮（可选）
            setSupportZoom(true)

            // 解决乱码问题
            defaultTextEncodingName = "utf-8" // 设置默认编码

            allowFileAccess = true // 允许文件访问
            allowContentAccess = true // 允许内容访问
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE // 混合内容兼容（根据需求调整）
            // 启用数据库存储
            databaseEnabled = true
            cacheMode = WebSettings.LOAD_DEFAULT
            val sdkInt = Build.VERSION.SDK_INT

            // 设置 UA
            val baiduUserAgent = "Mozilla/5.0 (Linux; Android 13; SM-G998B) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/112.0.0.0 Mobile Safari/537.36"
            binding.webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            binding.webView.settings.userAgentString = baiduUserAgent

            if (sdkInt >= Build.VERSION_CODES.Q) {
                // Android 10 (API 29) 及以上
                binding.webView.settings.forceDark = MMKV.defaultMMKV().getInt("theme_mode", ThemeManager.ThemeMode.FOLLOW_SYSTEM.value)
            }
            // Android 13 新 API：算法化深色模式
            if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
                binding.webView.settings.isAlgorithmicDarkeningAllowed = true
            }
        }

        // 设置 WebViewClient
        binding.webView.webViewClient = object : WebViewClient() {
            // Non-null request URLs are logged and handed to handleUrl; a missing request or URL
            // returns false, so the WebView loads it itself.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                return request?.url?.toString()?.let {
                    Log.e("Tag", it)
                    handleUrl(view, it)
                } ?: false
            }
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // The older overload used by earlier API levels sends non-null URLs through the
                // same handleUrl logic.
                return url?.let { handleUrl(view, it) } != false
            }
            private fun handleUrl(view: WebView?, url: String): Boolean {
                // http and https links are loaded into this same WebView, and returning true stops
                // the WebView from also loading them itself.
                return if (url.startsWith("http://") || url.startsWith("https://")) {
                    Log.e("Tag",url)
                    view?.loadUrl(url)
                    true
                } else {
                    // Any other scheme goes to an ACTION_VIEW intent so another app can open it.
                    // If no app can start it, the error is logged and true is still returned, so
                    // the WebView never tries to load that URL.
                    try {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        startActivity(intent)
                        true
                    } catch (e: Exception) {
                        Log.e("WebViewError", "不支持的协议: $url，错误: ${e.message}")
                        true
                    }
                }
            }
        }
        // The file name is guessed from the URL, Content-Disposition and MIME type, then the
        // download is handed to DownloadProxy along with the reported length.
        binding.webView.setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            // 调用封装的下载方法
            val fileName = URLUtil.guessFileName(url, contentDisposition, mimetype)
            // 直接调用下载类进行下载
            DownloadProxy.getInstance(requireContext()).enqueueDownload(requireContext(),url, fileName, contentLength)

        }
        // 配置返回键回调
        val onBackPressedCallback = object : OnBackPressedCallback(true) {
            // Back first walks the WebView history. With no history left, two presses within 2000
            // ms finish the activity. For example, a press at 10000 ms shows the toast, and a
            // press at 11500 ms exits because 1500 < 2000. A press at 12500 ms instead shows the
            // toast again and resets the timer.
            override fun handleOnBackPressed() {
                if (binding.webView.canGoBack()) {
                    binding.webView.goBack()
                } else {
                    val currentTime = System.currentTimeMillis()
                    if ((currentTime - lastBackPressTime) < backPressIntervalMillis) {
                        isEnabled = false
                        requireActivity().finish()
                        isEnabled = true
                    } else {
                        ToastHelper.show("再按一次退出应用")
                        lastBackPressTime = currentTime
                    }
                }
            }
        }
        // Tying the callback to viewLifecycleOwner removes it when this fragment's view is
        // destroyed.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, onBackPressedCallback)
    }

    /**
     * 监听 WebView 点击事件，滚动输入框到可见区域
     */
    private fun setupWebViewKeyboardFix() {
        // On each touch-down, a script runs after a 100 ms post and then a further 300 ms JS
        // timeout. If an input, textarea or editable element has focus, it scrolls that element to
        // a quarter of the viewport height from the top. For example, with pageYOffset 200,
        // rect.top 900 and innerHeight 800, it scrolls to 200 + 900 − 200 = 900. The result is
        // clamped at 0.
        binding.webView.setOnTouchListener { _, event ->
            if (event.action == android.view.MotionEvent.ACTION_DOWN) {
                binding.webView.postDelayed({
                    binding.webView.evaluateJavascript("""
                        (function() {
                            setTimeout(function() {
                                var activeElement = document.activeElement;
                                if (activeElement && 
                                    (activeElement.tagName === 'INPUT' || 
                                     activeElement.tagName === 'TEXTAREA' ||
                                     activeElement.isContentEditable)) {
                                    
                                    // 滚动到输入框,留出键盘空间
                                    var rect = activeElement.getBoundingClientRect();
                                    var scrollY = window.pageYOffset + rect.top - (window.innerHeight / 4);
                                    
                                    window.scrollTo({
                                        top: Math.max(0, scrollY),
                                        behavior: 'smooth'
                                    });
                                }
                            }, 300); // 延迟300ms等待键盘弹出
                        })();
                    """.trimIndent(), null)
                }, 100)
            }
            // Returning false leaves the touch unconsumed, so the WebView still scrolls, clicks
            // and focuses normally.
            false
        }
    }
    /**
     * Settings, client and back handling must be in place before loadUrl so they apply to the
     * first page load.
     */
    override fun initData() {
        setupWebView()
        setupWebViewKeyboardFix()
        binding.webView.loadUrl(arguments?.getString("web_url").toString())
    }

    override fun initBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentWebBinding {
        return FragmentWebBinding.inflate(inflater, container, false)
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this, false)
            .fitsSystemWindows(false, R.color.white)
            .statusBarColor(android.R.color.transparent)
            .navigationBarColor(android.R.color.white)//导航栏背景颜色
            .statusBarDarkFont(true) // 设置状态栏文字颜色为深色（适用于浅色背景）
            .init()
    }

    /**
     * Hiding the fragment, for example when another tab is shown, also dismisses any keyboard the
     * page opened.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            hideKeyboard()
        }
    }

    /**
     * The keyboard is hidden whenever the fragment pauses, so it does not stay open over other
     * screens.
     */
    override fun onPause() {
        super.onPause()
        hideKeyboard()
    }
}
