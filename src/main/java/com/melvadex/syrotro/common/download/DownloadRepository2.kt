/*
 * Thin suspend wrapper over the Room DownloadDao from BrowserDatabase: whole-row insert, update
 * and delete, a Flow of all items, lookup by id, and column updates for path, size, progress,
 * status and task id.
 */
package com.melvadex.syrotro.common.download

import android.content.Context
import com.melvadex.syrotro.room.BrowserDatabase
import com.melvadex.syrotro.room.DownloadDao
import com.melvadex.syrotro.room.DownloadItem
import kotlinx.coroutines.flow.Flow

class DownloadRepository2(context: Context) {
    
    private val dao: DownloadDao = BrowserDatabase.getDatabase(context).downloadDao()
    
    // 插入下载项
    suspend fun insertItem(item: DownloadItem) = dao.insert(item)
    
    // 更新下载项
    suspend fun updateItem(item: DownloadItem) = dao.update(item)
    
    // 删除下载项
    suspend fun deleteItem(item: DownloadItem) = dao.delete(item)
    
    // 监听所有下载项
    fun observeItems(): Flow<List<DownloadItem>> = dao.getAllDownloadsFlow()
    
    // 获取下载项
    suspend fun getItem(id: Long): DownloadItem? = dao.getById(id)
    
    // 更新文件路径
    suspend fun updateFilePath(id: Long, filePath: String?, fileName: String?) {
        // orEmpty turns a null name or path into an empty string, so the DAO never receives null
        // here.
        dao.updateFileInfo(id, fileName = fileName.orEmpty(), filePath = filePath.orEmpty())
    }
    
    // 更新文件大小
    suspend fun updateFileSize(id: Long, fileSize: Long) {
        dao.updateFileSize(id, fileSize)
    }
    
    // 更新状态和进度
    suspend fun updateStatusAndSize(id: Long, status: DownloadStatus, downloadedSize: Long) {
        dao.updateProgress(id, status, downloadedSize)
    }

    // 更新状态
    suspend fun updateStatus(id: Long, status: DownloadStatus, errorMessage: String? = null) {
        // errorMessage defaults to null, so a status change made without a message passes null to
        // the DAO.
        dao.updateStatus(id, status, errorMessage)
    }
    
    // 更新任务ID
    suspend fun updateTaskId(id: Long, taskId: Int) {
        dao.updateTaskId(id, taskId)
    }
}
