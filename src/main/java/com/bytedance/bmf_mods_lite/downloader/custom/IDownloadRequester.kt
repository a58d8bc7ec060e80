/*
 * Retrofit-style service with a single GET on the root path that returns the raw response body.
 */
package com.bytedance.bmf_mods_lite.downloader.custom

import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.mime.TypedInput

interface IDownloadRequester {
    @GET("/")
    fun downloadFile(): Call<TypedInput>
}
