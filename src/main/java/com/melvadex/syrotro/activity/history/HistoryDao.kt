/*
 * Declares the Room queries on the browser_history table that HistoryRepository calls. Flow reads
 * run again whenever the table changes, while suspend reads return a single snapshot, and both
 * sort the newest visit first. Writes cover insert-or-replace, update, single and bulk delete, and
 * a synced flag that can be read and set one row at a time.
 */
package com.melvadex.syrotro.activity.history

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.melvadex.syrotro.room.HistoryItem
import kotlinx.coroutines.flow.Flow

@Dao
interface HistoryDao {
    @Query("SELECT * FROM browser_history ORDER BY visitTime DESC")
    fun getAll(): Flow<List<HistoryItem>>

    @Query("SELECT * FROM browser_history ORDER BY visitTime DESC LIMIT :limit")
    fun getRecent(limit: Int): Flow<List<HistoryItem>>

    // 分页查询
    @Query("SELECT * FROM browser_history ORDER BY visitTime DESC LIMIT :limit OFFSET :offset")
    suspend fun getPaged(limit: Int, offset: Int): List<HistoryItem>

    // 分页搜索
    @Query("SELECT * FROM browser_history WHERE title LIKE :query OR url LIKE :query ORDER BY visitTime DESC LIMIT :limit OFFSET :offset")
    suspend fun searchPaged(query: String, limit: Int, offset: Int): List<HistoryItem>

    // 获取所有记录
    @Query("SELECT * FROM browser_history ORDER BY visitTime DESC")
    suspend fun getAllOnce(): List<HistoryItem>

    /**
     * Counts every row and ignores any search filter, so it does not give the total for
     * searchPaged results.
     */
    @Query("SELECT COUNT(*) FROM browser_history")
    suspend fun getCount(): Int

    // 根据URL查询
    @Query("SELECT * FROM browser_history WHERE url = :url")
    suspend fun getByUrl(url: String): HistoryItem?

    @Query("SELECT * FROM browser_history WHERE title LIKE :query OR url LIKE :query ORDER BY visitTime DESC")
    fun search(query: String): Flow<List<HistoryItem>>

    /**
     * With REPLACE, an item whose primary key already exists overwrites that row instead of
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(item: HistoryItem)

    @Update
    suspend fun update(item: HistoryItem)

    @Delete
    suspend fun delete(item: HistoryItem)

    @Query("DELETE FROM browser_history")
    suspend fun clearAll()

    /**
     * synced is stored as 0 or 1. A row returned here stays in this list until markSynced is
     * called with its id.
     */
    @Query("SELECT * FROM browser_history WHERE synced = 0 ORDER BY visitTime DESC")
    suspend fun getUnsyncedHistory(): List<HistoryItem>

    @Query("UPDATE browser_history SET synced = 1 WHERE id = :id")
    suspend fun markSynced(id: Long)

    // 删除超过一定时间的记录
    @Query("DELETE FROM browser_history WHERE visitTime < :timestamp")
    suspend fun deleteOlderThan(timestamp: Long)
}
