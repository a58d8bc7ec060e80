package com.melvadex.syrotro.room

import android.app.Activity
import android.content.Intent
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import java.io.File
import kotlinx.coroutines.launch

/**
 * The download records for the downloads screen, newest first.
 */
class DownloadViewModel(private val repository: DownloadRepository) : ViewModel() {

    val allDownloads: LiveData<List<DownloadItem>> = repository.observeAllDownloads().asLiveData()

    /**
     * Removes the record; the downloaded file stays.
     */
    fun deleteDownload(item: DownloadItem) {
        viewModelScope.launch { repository.deleteDownload(item) }
    }

    /**
     * Opens the downloaded file in an app that views its type, through the app's FileProvider
     * (as DownloadService's notifications do). Throws when no app takes it.
     */
    fun openFile(activity: Activity, item: DownloadItem) {
        val file = File(item.filePath)
        val uri = FileProvider.getUriForFile(activity, "${activity.packageName}.fileprovider", file)
        val mimeType = item.mimeType
            ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase())
            ?: "*/*"
        activity.startActivity(
            Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, mimeType)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        )
    }
}
