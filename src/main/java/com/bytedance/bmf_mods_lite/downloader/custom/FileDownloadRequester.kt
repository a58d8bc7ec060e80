/*
 * Builds a download requester on an SsRetrofit instance whose base address is the given URL.
 */
package com.bytedance.bmf_mods_lite.downloader.custom

import com.bytedance.ttnet.utils.RetrofitUtils

object FileDownloadRequester {
    fun create(host: String): IDownloadRequester {
        return RetrofitUtils.getSsRetrofit(host)
            .create(IDownloadRequester::class.java)
    }
}
