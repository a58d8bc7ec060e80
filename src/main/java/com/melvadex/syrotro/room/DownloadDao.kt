package com.melvadex.syrotro.room

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.melvadex.syrotro.common.download.DownloadStatus
import kotlinx.coroutines.flow.Flow

/**
 * 下载记录DAO接口
 */
@Dao
interface DownloadDao {
    
    /**
     * 插入下载记录
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(item: DownloadItem): Long
    
    /**
     * 更新下载记录
     */
    @Update
    suspend fun update(item: DownloadItem)
    
    /**
     * 删除下载记录
     */
    @Delete
    suspend fun delete(item: DownloadItem)
    
    /**
     * 根据ID删除下载记录
     */
    @Query("DELETE FROM download_items WHERE id = :id")
    suspend fun deleteById(id: Long)
    
    /**
     * 根据ID获取下载记录
     */
    @Query("SELECT * FROM download_items WHERE id = :id")
    suspend fun getById(id: Long): DownloadItem?

    /**
     * 获取所有下载记录的Flow
     */
    @Query("SELECT * FROM download_items ORDER BY createTime DESC")
    fun getAllDownloadsFlow(): Flow<List<DownloadItem>>
    
    /**
     * 根据状态获取下载记录的Flow
     */
    @Query("SELECT * FROM download_items WHERE status = :status ORDER BY createTime DESC")
    fun getDownloadsByStatusFlow(status: DownloadStatus): Flow<List<DownloadItem>>
    
    /**
     * 更新下载进度
     */
    @Query("UPDATE download_items SET downloadedSize = :downloadedSize, status = :status WHERE id = :id")
    suspend fun updateProgress(id: Long, status: DownloadStatus, downloadedSize: Long)
    
    /**
     * 更新下载状态和错误信息
     */
    @Query("UPDATE download_items SET status = :status, errorMessage = :errorMessage, updateTime = CURRENT_TIMESTAMP WHERE id = :id")
    suspend fun updateStatus(id: Long, status: DownloadStatus, errorMessage: String?)
    
    /**
     * 更新下载任务ID
     */
    @Query("UPDATE download_items SET downloadTaskId = :taskId WHERE id = :id")
    suspend fun updateTaskId(id: Long, taskId: Int)
    
    /**
     * 更新文件信息
     */
    @Query("UPDATE download_items SET fileName = :fileName, filePath = :filePath WHERE id = :id")
    suspend fun updateFileInfo(id: Long, fileName: String, filePath: String)
    
    /**
     * 更新文件总大小
     */
    @Query("UPDATE download_items SET totalSize = :fileSize WHERE id = :id")
    suspend fun updateFileSize(id: Long, fileSize: Long)
}
