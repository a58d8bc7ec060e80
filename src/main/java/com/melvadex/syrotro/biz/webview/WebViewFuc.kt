/*
 * Provides static helpers for a web bridge: saving images to the device gallery, styling the
 * system bars, reading the navigation bar height, resolving classes by name, and running rewarded
 * video ads from two ad SDKs. Image saving enters through downloadImage, which routes by prefix.
 * http(s) URLs are fetched with OkHttp on an IO coroutine, data URIs are Base64-decoded in place,
 * and blob URLs are handed to page JavaScript that reads the blob and calls back over dsBridge
 * with a data URI. Each path that decodes a bitmap ends in saveBitmapToGallery, which writes
 * through MediaStore on Android 10+ or into the public Pictures directory below it, then requests
 * a media scan. The ad flows load an ad, show it on success, report a JSON string through the
 * dsbridge CompletionHandler, and store a per-network failure flag in the default MMKV.
 */
package com.melvadex.syrotro.biz.webview

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Base64
import androidx.core.content.ContextCompat
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.gyf.immersionbar.ImmersionBar
import com.galtelix.eventbus.ext.runOnMainThread
import com.kc.openset.ad.listener.OSETRewardAdLoadListener
import com.kc.openset.ad.listener.OSETRewardListener
import com.kc.openset.ad.reward.OSETRewardAd
import com.kc.openset.ad.reward.OSETRewardVideo
import com.melvadex.syrotro.activity2.DisplayUtils
import com.tencent.mmkv.MMKV
import com.melvadex.syrotro.R
import com.melvadex.syrotro.activity2.ThemeManager
import app.analytics.DebugLogger
import app.analytics.ToastHelper
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import wendu.dsbridge.CompletionHandler
import wendu.dsbridge.DWebView

/**
 * All behaviour lives in the companion object, so callers use WebViewFuc.method directly and no
 * instance is ever needed.
 */
class WebViewFuc {

    companion object {
        /**
         * Written by downloadBlobImage with the application context rather than the passed one, so
         * holding it does not keep an Activity alive.
         */
        private var currentContext: Context? = null
        /**
         * One shared client for every URL download, so its connection pool and dispatcher threads
         * are reused across calls.
         */
        val client = OkHttpClient()
        /**
         * Log tag for every DebugLogger call in this object.
         */
        const val TAG = "WebViewFragment"
        /**
         * 获取网络图片下载
         */
        private fun downloadFromUrl(context: Context, imageUrl: String) {
            // The blocking execute() below must not run on the main thread, so the whole fetch
            // runs on the IO dispatcher; the scope is created per call and is not tied to any
            // lifecycle, so the download continues after the caller goes away.
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val request = Request.Builder()
                        .url(imageUrl)
                        .build()

                    // execute() is synchronous; connection or read failures throw IOException,
                    // which the outer catch turns into the network-failure toast.
                    val response = client.newCall(request).execute()

                    // use closes the response on every branch below, including the non-success
                    // ones.
                    response.use {
                        if (response.isSuccessful) {
                            val inputStream = response.body?.byteStream()
                            // decodeStream returns null for a null stream or bytes that are not a
                            // decodable image; that leads to the decode-failure toast rather than
                            // an exception.
                            val bitmap = BitmapFactory.decodeStream(inputStream)

                            if (bitmap != null) {
                                // Saving runs on this IO thread; if it throws, for example
                                // SecurityException without storage permission on older Android,
                                // control jumps to the catch and the user sees the network-failure
                                // toast.
                                saveBitmapToGallery(context, bitmap, "downloaded_image")
                                // Toasts are shown on Main because this coroutine runs on IO.
                                withContext(Dispatchers.Main) {
                                    ToastHelper.show("图片下载成功")
                                }
                            } else {
                                withContext(Dispatchers.Main) {
                                    ToastHelper.show("图片解码失败")
                                }
                            }
                        } else {
                            withContext(Dispatchers.Main) {
                                // Any non-2xx reply lands here with its code, so a 404 shows the
                                // failure text followed by 404.
                                ToastHelper.show("下载失败: ${response.code}")
                            }
                        }
                    }
                } catch (e: Exception) {
                    DebugLogger.errorWithThrowable(TAG, "网络下载失败: ${e.message}", e)
                    withContext(Dispatchers.Main) {
                        ToastHelper.show("网络下载失败")
                    }
                }
            }
        }


        /**
         * 检查外部存储权限
         */
        private fun hasExternalStoragePermission(context: Context): Boolean {
            // Only the pre-Android 10 path calls this; the MediaStore path does not check it.
            return ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        }

        /**
         * 保存Bitmap到图库
         */
        @Throws(IOException::class)
        internal fun saveBitmapToGallery(context: Context, bitmap: Bitmap, fileNamePrefix: String) {
            try {
                // RELATIVE_PATH and IS_PENDING, used by saveToMediaStore, exist from API 29 (Q),
                // so the split follows that level.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    saveToMediaStore(context, bitmap, fileNamePrefix)
                } else {
                    saveToExternalStorage(context, bitmap, fileNamePrefix)
                }
            } catch (e: Exception) {
                DebugLogger.errorWithThrowable(TAG, "保存图片到图库失败: ${e.message}", e)
                // Rethrows after logging so callers pick the user message; downloadFromUrl and
                // saveBase64Image both catch it and show a failure toast.
                throw e
            }
        }

        /**
         * Writes the PNG straight into shared Pictures; without WRITE_EXTERNAL_STORAGE it throws
         * SecurityException, which is not an IOException and so bypasses the inner catch and
         * reaches saveBitmapToGallery's.
         */
        @Throws(FileNotFoundException::class)
        private fun saveToExternalStorage(context: Context, bitmap: Bitmap, fileNamePrefix: String) {
            // 检查权限
            if (!hasExternalStoragePermission(context)) {
                DebugLogger.warnWithTag(TAG, "没有外部存储权限")
                throw SecurityException("需要外部存储权限")
            }

            val directory =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            if (!directory.exists()) {
                // The mkdirs result is not checked; if the folder still does not exist, the
                // FileOutputStream below throws FileNotFoundException, an IOException that is
                // logged and rethrown.
                directory.mkdirs()
            }

            // The timestamp includes milliseconds, so saves with the same prefix in quick
            // succession get distinct names instead of overwriting each other.
            val fileName = "${fileNamePrefix}_${
                SimpleDateFormat(
                    "yyyyMMdd_HHmmss_SSS",
                    Locale.getDefault()
                ).format(Date())
            }.png"
            // The file sits directly in Pictures, named prefix, underscore, timestamp, then .png.
            val file = File(directory, fileName)

            try {
                // PNG is lossless, so the quality value 100 has no effect; use closes the stream
                // even when compress throws.
                FileOutputStream(file).use { outputStream ->
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                }

                // 通知图库刷新
                val contentUri = Uri.fromFile(file)
                refreshGallery(context, contentUri)
            } catch (e: IOException) {
                DebugLogger.errorWithThrowable(TAG, "保存到外部存储失败: ${e.message}", e)
                throw e
            }
        }

        /**
         * Inserts a pending row, streams the PNG into it, then clears the pending flag, so the
         * image is not visible to other apps until its bytes are written.
         */
        @Throws(IOException::class)
        private fun saveToMediaStore(context: Context, bitmap: Bitmap, fileNamePrefix: String) {
            val contentResolver = context.contentResolver
            val contentValues = ContentValues().apply {
                // The display name uses epoch milliseconds rather than the formatted timestamp of
                // the legacy path.
                put(
                    MediaStore.MediaColumns.DISPLAY_NAME,
                    "${fileNamePrefix}_${System.currentTimeMillis()}.png"
                )
                put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
                // Places the image in the shared Pictures collection without needing a file path.
                put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                put(MediaStore.MediaColumns.IS_PENDING, 1)
            }

            val uri = contentResolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                contentValues
            ) ?: throw IOException("无法创建MediaStore URI")

            try {
                // use closes and flushes the stream before the pending flag is cleared below.
                contentResolver.openOutputStream(uri)?.use { outputStream ->
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                }

                // Cleared before reuse so the update sends only IS_PENDING and not the name, type
                // and path again.
                contentValues.clear()
                contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0)
                contentResolver.update(uri, contentValues, null, null)

                // 通知图库刷新
                refreshGallery(context, uri)
            } catch (e: IOException) {
                DebugLogger.errorWithThrowable(TAG, "保存到MediaStore失败: ${e.message}", e)
                // Removes the pending row after a failed write, so no empty entry is left behind.
                contentResolver.delete(uri, null, null)
                throw e
            }
        }

        /**
         * 刷新图库
         */
        private fun refreshGallery(context: Context, uri: Uri) {
            // Both the legacy scan broadcast and a direct MediaScannerConnection scan are issued
            // for the same Uri.
            val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            mediaScanIntent.data = uri
            context.sendBroadcast(mediaScanIntent)

            // The scan uses uri.path; for the legacy path that is the absolute file path of the
            // new PNG, and the completion callback only logs it.
            MediaScannerConnection.scanFile(
                context,
                arrayOf(uri.path),
                arrayOf("image/png")
            ) { path, scannedUri ->
                DebugLogger.debugWithTag(TAG, "图库刷新完成: $path")
            }
        }

        /**
         * Switches between edge-to-edge transparent bars and solid layout_bg bars; context must be
         * an Activity, or the cast inside throws ClassCastException. The work goes through
         * runOnMainThread, since system-bar changes have to be made on the UI thread.
         */
        fun setStatubarTransparent(context: Context, fullscreen: Boolean) {
            runOnMainThread {
                // Full screen: content draws under the bars (fitsSystemWindows false) with light
                // status icons, and keyboardEnable lets ImmersionBar adjust the layout for the
                // soft keyboard.
                if (fullscreen) {
                    //全屏
                    ImmersionBar.with(context as Activity)
                        .transparentBar()
                        .statusBarDarkFont(false)
                        .fitsSystemWindows(false)
                        .navigationBarColor(R.color.layout_bg)
                        .keyboardEnable(true)
                        .init()
                } else {
                    // Windowed: content is padded below the bars, and status icons are dark in day
                    // mode and light in night mode because of the negated night-mode check.
                    ImmersionBar
                        .with(context as Activity)
                        .statusBarColor(R.color.layout_bg)
                        //非全屏
                        .navigationBarColor(R.color.layout_bg)
                        .statusBarDarkFont(!ThemeManager.isNightModeActive())
                        .fitsSystemWindows(true)
                        .init()
                }
            }
        }


        /**
         * Attaches the interaction listener before showing the ad, so show-time callbacks reach
         * it; with a null ad both ?. calls are skipped and nothing is reported to the handler from
         * here.
         */
        internal fun showPanVideoReward(
            activity: Activity,
            ttRewardVideoAd: TTRewardVideoAd?,
            completionHandler: CompletionHandler<Any>
        ) {
            ttRewardVideoAd?.setRewardAdInteractionListener(object :
                TTRewardVideoAd.RewardAdInteractionListener {
                override fun onAdShow() {
// 广告展示回调
                    DebugLogger.errorWithTag(TAG, "onAdShow")
                }

                override fun onAdVideoBarClick() {
// 广告点击回调
                    DebugLogger.errorWithTag(TAG, "onAdVideoBarClick")
                }

                // Closing does not complete the handler; the page's answer comes from the reward,
                // skip or error callbacks.
                override fun onAdClose() {
// 广告关闭回调
                    DebugLogger.errorWithTag(TAG, "onAdClose")
                }

                override fun onVideoComplete() {
// 视频播放完成回调
                    DebugLogger.errorWithTag(TAG, "onVideoComplete")
                }

                override fun onVideoError() {
// 视频播放错误回调
                    DebugLogger.errorWithTag(TAG, "onVideoError")
                    // A playback error reports success true with status 0, the same shape as a
                    // skip, so the page sees no reward but not a load failure, which uses status
                    // 2.
                    val result = JSONObject()
                    result.put("success", true)
                    result.put("status", 0)
                    completionHandler.complete(result.toString())
                    // The JSON result is sent first, then the no-argument complete(); every
                    // reporting callback in this file ends with this pair.
                    completionHandler.complete()
                }

                override fun onRewardArrived(
                    isRewardValid: Boolean,
                    rewardType: Int,
                    extraInfo: Bundle
                ) {
// 视频播放完成，奖励到账回调
// isRewardValid：是否有效
                    DebugLogger.errorWithTag(TAG, "onRewardArrived")
                    val result = JSONObject()
                    result.put("success", true)
                    // Maps validity to status, so a valid reward sends {"success":true,"status":1}
                    // and an invalid one the same with status 0.
                    result.put("status", if (isRewardValid) 1 else 0)
                    completionHandler.complete(result.toString())
                    completionHandler.complete()
                }

                // Only logs; the result the page receives comes from onRewardArrived.
                override fun onRewardVerify(
                    isRewardValid: Boolean,
                    rewardAmount: Int, rewardName: String, errorCode: Int, errorMsg: String
                ) {
// 视频播放完成，服务器验证回调结果
// isRewardValid 是否有效
// errorMsg 错误信息
                    DebugLogger.errorWithTag(TAG, "onRewardVerify")
                }

                override fun onSkippedVideo() {
// 视频播放跳过回调
                    DebugLogger.errorWithTag(TAG, "onSkippedVideo")
                    val result = JSONObject()
                    result.put("success", true)
                    // A skipped video counts as no reward: status 0 with success true.
                    result.put("status", 0)
                    completionHandler.complete(result.toString())
                    completionHandler.complete()
                }
            })
            ttRewardVideoAd?.showRewardVideoAd(activity)

        }

        /**
         * 展示腾讯激励视频广告
         */
        internal fun showTencentRewardAd(
            activity: Activity,
            mOSETRewardAd: OSETRewardAd?,
            completionHandler: CompletionHandler<Any>
        ) {
            DebugLogger.errorWithTag(TAG, "showTencentRewardAd")
            // The listener is passed with showAd; only onReward and onError complete the handler,
            // and onClose reports nothing.
            mOSETRewardAd?.showAd(activity, object : OSETRewardListener {
                override fun onShow() {
                    DebugLogger.errorWithTag(TAG, "onShow")
                }

                override fun onClick() {
                    DebugLogger.errorWithTag(TAG, "onClick")
                }

                override fun onReward() {
                    DebugLogger.errorWithTag(TAG, "onReward")
                    val result = JSONObject()
                    result.put("success", true)
                    // A granted reward is reported as status 1.
                    result.put("status", 1)
                    completionHandler.complete(result.toString())
                    completionHandler.complete()
                }

                override fun onClose() {
                    DebugLogger.errorWithTag(TAG, "onClose")
                }

                override fun onError(code: String, msg: String) {
                    DebugLogger.errorWithTag(TAG, "onError $code  $msg ")
                    val result = JSONObject()
                    // An error while showing reports success true with status 0, unlike a load
                    // failure in showVideoRewardTencent, which sends success false with status 2.
                    result.put("success", true)
                    result.put("status", 0)
                    completionHandler.complete(result.toString())
                    completionHandler.complete()
                }

                override fun onServiceResponse(responseCode: Int) {
                    DebugLogger.errorWithTag(TAG, "onServiceResponse")
                }

                override fun onVideoStart() {
                    DebugLogger.errorWithTag(TAG, "onVideoStart")
                }

                override fun onVideoEnd() {
                    DebugLogger.errorWithTag(TAG, "onVideoEnd")
                }
            });
        }

        /**
         * Blob图片下载方法
         * 通过JavaScript在页面中将Blob转换为Base64，然后处理
         */
        fun downloadBlobImage(context: Context, webView: DWebView?, blobUrl: String?) {
            // Both a WebView and a non-empty URL are needed, since the blob is read inside the
            // page.
            if (webView == null || blobUrl.isNullOrEmpty()) {
                ToastHelper.show("WebView或Blob URL为空")
                return
            }

            currentContext = context.applicationContext

            // A blob: URL lives inside the page, so the page itself fetches it, reads it as a data
            // URL with FileReader and passes the result to dsBridge methods onBlobToBase64Success
            // or onBlobToBase64Error, whose names have to match methods exposed on the native
            // side. JSONObject.quote turns the URL into a JavaScript string literal, so quotes
            // inside it cannot end the script early.
            try {
                // 通过JavaScript在WebView中将Blob转为Base64
                val jsCode = """
                    (function(blobUrl) {
                        fetch(blobUrl)
                            .then(response => {
                                if (!response.ok) {
                                    throw new Error('HTTP error! status: ' + response.status);
                                }
                                return response.blob();
                            })
                            .then(blob => {
                                const reader = new FileReader();
                                reader.onload = function() {
                                    // 通过dsbridge回调Android方法
                                    try {
                                        dsBridge.call('onBlobToBase64Success', reader.result);
                                    } catch (e) {
                                        console.error('dsBridge call failed:', e);
                                    }
                                };
                                reader.onerror = function() {
                                    try {
                                        dsBridge.call('onBlobToBase64Error', '读取blob失败');
                                    } catch (e) {
                                        console.error('dsBridge error call failed:', e);
                                    }
                                };
                                reader.readAsDataURL(blob);
                            })
                            .catch(error => {
                                console.error('Blob conversion error:', error);
                                try {
                                    dsBridge.call('onBlobToBase64Error', error.message || 'Blob转换失败');
                                } catch (e) {
                                    console.error('dsBridge error call failed:', e);
                                }
                            });
                        return 'processing';
                    })(${JSONObject.quote(blobUrl)})
                """.trimIndent()

                // evaluateJavascript returns at once; its callback receives the JSON-encoded
                // return value "processing", not the image, which arrives later through the
                // bridge.
                webView.evaluateJavascript(jsCode) { result ->
                    DebugLogger.debugWithTag(TAG, "JavaScript执行结果: $result")
                }

            } catch (e: Exception) {
                DebugLogger.errorWithThrowable(TAG, "Blob图片下载失败: ${e.message}", e)
                ToastHelper.show("图片下载失败")
            }
        }

        /**
         * 保存Base64格式的图片
         */
        fun saveBase64Image(context: Context, base64Data: String) {
            // Runs on the calling thread: decoding and saving happen synchronously before the
            // success toast.
            try {
                // A data URI such as data:image/png;base64,AAAA splits into the header and the
                // payload; Base64 has no commas, so any other part count means malformed input.
                val parts = base64Data.split(",")
                if (parts.size != 2) {
                    ToastHelper.show("数据格式错误")
                    return
                }

                // Base64.decode throws IllegalArgumentException on invalid input, which the catch
                // below turns into the save-failure toast.
                val imageBytes = Base64.decode(parts[1], Base64.DEFAULT)
                val bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)

                if (bitmap != null) {
                    // The save may throw, for example without storage permission on older Android;
                    // that also ends in the failure toast, never the success one.
                    saveBitmapToGallery(context, bitmap, "base64_image")
                    ToastHelper.show("图片保存成功")
                } else {
                    ToastHelper.show("图片解码失败")
                }
            } catch (e: Exception) {
                DebugLogger.errorWithThrowable(TAG, "Base64图片保存失败: ${e.message}", e)
                ToastHelper.show("图片保存失败")
            }
        }

        /**
         * 根据图片数据或URL进行下载（普通URL方式）
         * 支持：
         * 1. 网络图片URL (http/https)
         * 2. Base64格式图片数据 (data:image/...)
         * 3. Blob URL (需要WebView实例)
         *
         * @param context 上下文
         * @param urlOrData 图片URL或Base64数据
         */
        fun downloadImage(context: Context, urlOrData: String?) {
            // No WebView is passed, so blob: URLs are refused with a toast on this overload.
            downloadImage(context, null, urlOrData)
        }

        /**
         * 根据图片数据或URL进行下载（支持WebView时可处理Blob）
         *
         * @param context 上下文
         * @param webView WebView实例（可为null）
         * @param urlOrData 图片URL、Base64数据或Blob URL
         */
        fun downloadImage(context: Context, webView: DWebView?, urlOrData: String?) {
            if (urlOrData.isNullOrEmpty()) {
                ToastHelper.show("图片数据为空")
                return
            }

            try {
                when {
                    // 1. 处理普通网络图片URL
                    urlOrData.startsWith("http://") || urlOrData.startsWith("https://") -> {
                        // Returns as soon as the coroutine is launched; result toasts come later,
                        // so this catch only sees errors raised before the download starts.
                        WebViewFuc.downloadFromUrl(context, urlOrData)
                    }
                    // 2. 处理Base64图片数据
                    urlOrData.startsWith("data:image/") -> {
                        WebViewFuc.saveBase64Image(context, urlOrData)
                    }
                    // 3. 处理Blob URL（需要特殊方法）
                    urlOrData.startsWith("blob:") -> {
                        if (webView != null) {
                            downloadBlobImage(context, webView, urlOrData)
                        } else {
                            DebugLogger.warnWithTag(TAG, "Blob URL下载需要WebView实例: $urlOrData")
                            ToastHelper.show("图片下载需要WebView支持")
                        }
                    }
                    else -> {
                        DebugLogger.warnWithTag(TAG, "未知的图片数据格式: $urlOrData")
                        ToastHelper.show("不支持的图片格式")
                    }
                }
            } catch (e: Exception) {
                DebugLogger.errorWithThrowable(TAG, "下载图片失败: ${e.message}", e)
                ToastHelper.show("下载图片失败: ${e.message}")
            }
        }

        /**
         * Returns null instead of throwing when the name cannot be resolved; Class.forName also
         * runs static initializers, and their failures surface as Errors, which these Exception
         * catches do not handle.
         */
        fun getClassFromName(className: String): Class<*>? {
            try {
                // 将className转换为Class对象
                return Class.forName(className)
            } catch (e: ClassNotFoundException) {
                DebugLogger.errorWithThrowable(TAG, "类未找到: $className", e)
            } catch (e: Exception) {
                DebugLogger.errorWithThrowable(TAG, "获取类失败: $className", e)
            }
            return null
        }

        /**
         * 获取底部导航栏高度（单位：dp）
         * @param context 应用上下文
         * @return 导航栏高度（dp值），获取失败返回 0
         */
        fun getNavigationbarHeight(context: Context): Int {
            return try {
                val resources = context.applicationContext.resources
                // getIdentifier returns 0 when the framework has no such dimen, which the check
                // below turns into a height of 0.
                val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")

                if (resourceId > 0) {
                    // 获取像素值
                    val heightPx = resources.getDimensionPixelSize(resourceId)

                    // 转换为 dp 值
                    DisplayUtils.pxToDp(context, heightPx.toFloat())
                } else {
                    0 // 无导航栏时返回 0
                }
            } catch (e: Exception) {
                DebugLogger.errorWithThrowable(TAG, "获取导航栏高度失败", e)
                // Any failure while reading resources yields 0, the same value as a missing
                // resource.
                0
            }
        }

        /**
         * Loads a rewarded video through TTAdSdk with TTAdLoadType.LOAD and shows it as soon as it
         * loads; the load outcome is stored in MMKV under drama_rewardvideo_pan_fail.
         */
        fun showVideoRewardPan(activity: Activity, completionHandler: CompletionHandler<Any>) {
            val mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity)
            val adSlot = AdSlot.Builder()
                .setCodeId("YOUR_PANGLE_CODE_ID")
                .setAdLoadType(TTAdLoadType.LOAD)
                .build()
            val mttAdLoadListener = object : TTAdNative.RewardVideoAdListener {
                // This load-failure path sets success false. errcode and errmsg carry the
                // SDK's code and message to the caller.
                override fun onError(code: Int, msg: String?) {
                    DebugLogger.errorWithTag(TAG, "onError code:$code msg:$msg")
                    val result = JSONObject()
                    result.put("success", false)
                    // Status 2 with success false marks a load failure, distinct from the status 0
                    // and 1 results sent while an ad is shown.
                    result.put("status", 2)
                    result.put("errcode", code)
                    result.put("errmsg", msg)
                    completionHandler.complete(result.toString())
                    completionHandler.complete()
                    // The failure flag is written after the handler is completed.
                    MMKV.defaultMMKV().putBoolean("drama_rewardvideo_pan_fail",true)
                }

                // Both cache callbacks only log; showing starts from onRewardVideoAdLoad and does
                // not wait for caching.
                override fun onRewardVideoCached(ad: TTRewardVideoAd?) {
                    DebugLogger.errorWithTag(TAG, "onRewardVideoCached")

                }

                override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
                    DebugLogger.errorWithTag(TAG, "onRewardVideoAdLoad")
                    showPanVideoReward(activity, ad, completionHandler)
                    // The flag is cleared once showing has started, so it reflects the load and
                    // not whether a reward was earned.
                    MMKV.defaultMMKV().putBoolean("drama_rewardvideo_pan_fail",false)
                }

                override fun onRewardVideoCached() {
                    DebugLogger.errorWithTag(TAG, "onRewardVideoCached")
                    //缓存完成时出现
                }
            }
            mTTAdNative.loadRewardVideoAd(adSlot, mttAdLoadListener)
        }


        /**
         * Uses the shared OSETRewardVideo instance to load an ad, shows it on success and records
         * the outcome in MMKV under drama_rewardvideo_tencent_fail.
         */
        fun showVideoRewardTencent(activity: Activity, completionHandler: CompletionHandler<Any>) {
            DebugLogger.errorWithTag(TAG, "showVideoRewardTencent")
            val mOSETRewardAd: OSETRewardVideo = OSETRewardVideo.getInstance()
            mOSETRewardAd
                .setContext(activity)
                .setUserId("")//自定义参数
                .setPosId("YOUR_OSET_POS_ID")
                .loadAd(object : OSETRewardAdLoadListener {
                    override fun onLoadSuccess(osetRewardAd: OSETRewardAd) {
                        DebugLogger.errorWithTag(TAG, "onLoadSuccess")
                        // The loaded ad is shown immediately with the same handler, so the page's
                        // answer comes from the show-time listener.
                        showTencentRewardAd(activity, osetRewardAd, completionHandler)
                        MMKV.defaultMMKV().putBoolean("drama_rewardvideo_tencent_fail",false)
                    }

                    override fun onLoadFail(errorCode: String, errorMsg: String) {
                        //激励广告加载失败
                        ToastHelper.show("加载广告失败");

                        DebugLogger.errorWithTag(
                            TAG,
                            "load ad faill $errorCode  $errorMsg "
                        )
                        val result = JSONObject()
                        result.put("success", false)
                        result.put("status", 2)
                        // The error code here is the SDK's String value, while the Pangle path
                        // puts an Int, so the page sees a JSON string here and a number there.
                        result.put("errcode", errorCode)
                        result.put("errmsg", errorMsg)
                        completionHandler.complete(result.toString())
                        completionHandler.complete()
                        // Set after the toast and the handler result, so the failure is recorded
                        // even though the page has already been answered.
                        MMKV.defaultMMKV().putBoolean("drama_rewardvideo_tencent_fail",true)
                    }
                })

        }
    }
}
