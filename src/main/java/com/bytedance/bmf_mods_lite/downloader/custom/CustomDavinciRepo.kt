/*
 * Asks a per-host requester which files make up a model and passes the outcome to a callback, and
 * downloads one file by trying its URLs in turn. getDownloadUrl keeps one requester per host in a
 * concurrent map. It sends transport failures, HTTP failures, nonzero status codes and malformed
 * bodies to the callback as distinct codes. downloadFile blocks the calling thread and stops at
 * the first URL whose body is copied in full.
 */
package com.bytedance.bmf_mods_lite.downloader.custom

import com.bytedance.bmf_mods_lite.common.FileUtils
import com.bytedance.bmf_mods_lite.common.Logger
import com.bytedance.bmf_mods_lite.downloader.custom.bean.ArithmeticsBean
import com.bytedance.bmf_mods_lite.downloader.custom.bean.CakeCook
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.SsResponse
import java.io.File
import java.util.concurrent.ConcurrentHashMap

object CustomDavinciRepo {
    private val apis = ConcurrentHashMap<String, ICustomDavinciRequester>()

    fun getDownloadUrl(
        host: String,
        accessKey: String,
        modelName: String,
        deviceType: String,
        appId: String? = null,
        appVersion: String? = null,
        platformSdkVersion: String? = null,
        deviceId: String? = null,
        callback: (code: Int, errorMessage: String?, items: List<CakeCook>?) -> Unit
    ) {
        // A requester is created on the first request to a host and reused for later ones.
        if (!apis.containsKey(host)) {
            apis[host] = ICustomDavinciRequester.create(host)
        }
        apis[host]?.arithmetics(
            accessKey,
            modelName,
            deviceType,
            appId,
            appVersion,
            platformSdkVersion,
            deviceId
        )?.enqueue(object : Callback<ArithmeticsBean> {
            // -4000 marks a transport failure and carries the throwable's message.
            override fun onFailure(call: Call<ArithmeticsBean?>, t: Throwable) {
                callback.invoke(-4000, t.message, null)
            }

            override fun onResponse(
                call: Call<ArithmeticsBean?>,
                response: SsResponse<ArithmeticsBean?>
            ) {
                if (response.isSuccessful) {
                    if (response.body()!!.statusCode == 0) {
                        // takeIf drops the whole list if any item lacks a nonempty uri or urlList.
                        // For example, three items where one has an empty urlList give null and so
                        // -4001. An empty list passes takeIf but is still caught as empty below.
                        val items = response.body()!!.data?.arithmetics?.cakeCook?.takeIf {
                            it.all {
                                it.fileUrl?.uri.isNullOrEmpty().not() && it.fileUrl?.urlList.isNullOrEmpty().not()
                            }
                        }
                        if (items.isNullOrEmpty()) {
                            callback.invoke(-4001, "Response is successful but malformed", null)
                        } else {
                            callback.invoke(0, "", items)
                        }
                    } else {
                        // A nonzero server status is passed on as the code, together with the HTTP
                        // message.
                        callback.invoke(response.body()!!.statusCode, response.message(), null)
                    }
                } else {
                    // -4002 marks a non-successful HTTP response.
                    callback.invoke(-4002, response.message(), null)
                }
            }
        })
    }

    fun downloadFile(urlList: List<String>?, file: File): Boolean {
        var success = false
        // A null urlList means no attempt is made and false is returned.
        for (url in urlList.orEmpty()) {
            // Each attempt starts without the file left by an earlier attempt.
            FileUtils.deleteIfExist(file)
            val realUrl = if (url.contains("?")) url else "${url}?module=model"
            try {
                val resp =
                    FileDownloadRequester.create(realUrl).downloadFile().execute()
                if (!resp.isSuccessful) {
                    Logger.e(
                        "bmf_mods_lite",
                        "Download with url $realUrl failed, code: ${resp.code()}, msg: ${resp.message()}"
                    )
                } else {
                    // use closes both streams even when copyTo throws; the catch below then logs
                    // the error and moves to the next URL.
                    resp.body()!!.`in`().use { input ->
                        file.outputStream().use { os ->
                            input.copyTo(os)
                        }
                    }
                    success = true
                }
            } catch (e: Throwable) {
                Logger.e("bmf_mods_lite", "Download with url $realUrl failed, ${e.message}")
            }

            if (success) {
                break
            }
        }
        return success
    }
}
