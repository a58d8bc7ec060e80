/*
 * Contract for fetching one model, or several by name, into a cache directory. It takes a tag, an
 * SDK version, extra params and a StringBuilder for the model path, and reports results through an
 * IDownloadCallback.
 */
package com.bytedance.bmf_mods_lite.downloader

import com.bytedance.bmf_mods_lite.callback.IDownloadCallback

interface IDownloader {
    fun download(
        modelName: String,
        cacheDirName: String,
        tag: String?,
        sdkVersion: String,
        modelPathBuilder: StringBuilder,
        params: Map<String, String>,
        downloadCallback: IDownloadCallback
    )

    fun download(
        modelNames: Array<String>,
        cacheDirName: String,
        tag: String?,
        sdkVersion: String,
        modelPathBuilder: StringBuilder,
        params: Map<String, String>,
        fileNameTrimTrailingMd5: Boolean = false,
        downloadCallback: IDownloadCallback
    )
}
