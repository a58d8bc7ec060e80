package com.melvadex.syrotro.room

import com.melvadex.syrotro.common.download.DownloadStatus
import kotlinx.coroutines.flow.Flow

/**
 * The download records as DownloadService and DownloadViewModel reach them, over DownloadDao.
 */
class DownloadRepository(private val dao: DownloadDao) {

    fun observeAllDownloads(): Flow<List<DownloadItem>> = dao.getAllDownloadsFlow()

    /**
     * Returns the new row's id.
     */
    suspend fun insertDownload(item: DownloadItem): Long = dao.insert(item)

    suspend fun updateDownload(item: DownloadItem) = dao.update(item)

    suspend fun deleteDownload(item: DownloadItem) = dao.delete(item)

    suspend fun updateStatus(id: Long, status: DownloadStatus) = dao.updateStatus(id, status, null)

    /**
     * Stores the bytes written so far and keeps the row DOWNLOADING.
     */
    suspend fun updateProgress(id: Long, downloadedSize: Long) =
        dao.updateProgress(id, DownloadStatus.DOWNLOADING, downloadedSize)
}
