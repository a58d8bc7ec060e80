package com.syrotro.utils

import android.content.Context
import android.os.Environment
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import javax.net.ssl.HttpsURLConnection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

class VersionApkDownloadManager(
    private val context: Context,
    private val partialChild: String,
    private val finalFileChild: String
) {
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    // Uses the platform host name verifier
    private val httpClient = OkHttpClient.Builder()
        .hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier())
        .build()

    private var downloadJob: Job? = null

    private val downloadDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)!!
    private val partialFile =
        File(downloadDir, partialChild)
    private val finalFile =
        File(downloadDir, finalFileChild)

    fun cancelDownload(){
        downloadJob?.cancel()
    }

    /**
     * Downloads a file from a URL with resume support
     * @param url The URL to download from
     * @param onProgress (current, total) called on the main thread
     * @param onSuccess called on the main thread with final file
     * @param onError called on the main thread with throwable
     */
    fun download(
        url: String,
        onProgress: (Long, Long) -> Unit,
        onSuccess: (File) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        // Cancel previous download if any
        downloadJob?.cancel()

        downloadJob = scope.launch {
            try {
                val resumePos = if (partialFile.exists()) partialFile.length() else 0L
                val reqBuilder = Request.Builder().url(url)
                if (resumePos > 0) {
                    // Resume the download from last byte
                    reqBuilder.header("Range", "bytes=$resumePos-")
                }

                httpClient.newCall(reqBuilder.build()).execute().use { resp ->
                    if (!resp.isSuccessful) throw IOException("HTTP ${resp.code}")

                    val body = resp.body!!
                    val startPos = if (resumePos > 0 && resp.code == 206) resumePos else 0L
                    val total = body.contentLength() + startPos

                    // Ensure parent exists
                    partialFile.parentFile?.mkdirs()
                    RandomAccessFile(partialFile, "rw").use { raf ->
                        if (startPos > 0) raf.seek(startPos) else raf.setLength(0)
                        val out = DownloadFileStream(raf)
                        val inputStream = body.byteStream().buffered()

                        val buffer = ByteArray(8 * 1024)
                        var read: Int
                        var current = startPos

                        inputStream.use { raw ->
                            while (raw.read(buffer).also { read = it } != -1) {
                                out.write(buffer, 0, read)
                                current += read

                                // Progress callback on main thread
                                withContext(Dispatchers.Main) {
                                    onProgress(current, total)
                                }
                            }
                        }
                    }

                    // Rename to final filename
                    if (finalFile.exists()) finalFile.delete()
                    partialFile.renameTo(finalFile)

                    withContext(Dispatchers.Main) {
                        onSuccess(finalFile)
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    onError(e)
                }
            }
        }
    }
}
