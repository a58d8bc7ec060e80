/*
 * Room DAO for the view_history table, where each row carries a type, a key, a JSON data string
 * and a viewTime. Every method is a plain blocking call rather than suspend, so it runs on the
 * caller's thread. Listing queries sort by viewTime descending with id descending as a tiebreak,
 * so rows with equal times keep a fixed order from page to page.
 */
package com.melvadex.syrotro.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface ViewHistoryDao {
    /**
     * REPLACE means a row that clashes on its primary key or a unique index is deleted and the new
     * one inserted.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(item: ViewHistoryItem)

    @Update
    fun update(item: ViewHistoryItem)

    @Query("SELECT * FROM view_history WHERE type = :type ORDER BY viewTime DESC, id DESC LIMIT :limit OFFSET :offset")
    fun getPage(type: String, limit: Int, offset: Int): List<ViewHistoryItem>

    @Query("SELECT * FROM view_history WHERE type = :type ORDER BY viewTime DESC, id DESC")
    fun getAllByType(type: String): List<ViewHistoryItem>

    @Query("SELECT * FROM view_history WHERE type = :type AND key = :key LIMIT 1")
    fun getByKey(type: String, key: String): ViewHistoryItem?

    @Query("SELECT * FROM view_history WHERE type = :type AND key LIKE :keyPrefix || '%' ORDER BY viewTime DESC, id DESC LIMIT 1")
    fun getByKeyPrefix(type: String, keyPrefix: String): ViewHistoryItem?

    @Query("SELECT * FROM view_history WHERE type = :type AND key LIKE :keyPrefix || '%' ORDER BY viewTime DESC, id DESC LIMIT 1")
    fun getFirstByKeyPrefix(type: String, keyPrefix: String): ViewHistoryItem?

    @Query("DELETE FROM view_history WHERE type = :type AND key = :key")
    fun deleteByKey(type: String, key: String)

    @Query("DELETE FROM view_history WHERE type = :type AND key LIKE :keyPrefix || '%'")
    fun deleteByKeyPrefix(type: String, keyPrefix: String)

    @Query("DELETE FROM view_history WHERE type = :type")
    fun deleteAllByType(type: String)

    @Query("SELECT COUNT(*) FROM view_history WHERE type = :type")
    fun countByType(type: String): Int
}
