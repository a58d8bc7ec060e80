package com.melvadex.syrotro.room

import android.content.Context

/**
 * Favourites as JSON records in the view_history table: the table name is the row's type and the
 * key field's value gives the row's key (FavoriteConverter's webKey/newsKey, as the rows that
 * FavoriteConverter.webHistoryItem/newsHistoryItem build). Calls block: callers run them off the
 * main thread. Lists come newest first by when a record was first stored; replacing a record
 * keeps its time.
 */
object DatabaseManager {

    const val TABLE_FAVORITE_WEB = "favorite_web"
    const val TABLE_FAVORITE_NEWS = "favorite_news"

    private fun repository(context: Context) =
        ViewHistoryRepository(BrowserDatabase.getDatabase(context).viewHistoryDao())

    private fun key(table: String, keyField: String, keyValue: String): String = when (table) {
        TABLE_FAVORITE_WEB -> FavoriteManager.FavoriteConverter.webKey(keyValue)
        TABLE_FAVORITE_NEWS -> FavoriteManager.FavoriteConverter.newsKey(keyValue)
        else -> "${table}_${keyField}_$keyValue"
    }

    /**
     * Stores json under the key value, replacing the record already there.
     */
    fun upsert(context: Context, table: String, keyField: String, keyValue: String, json: String) {
        val repository = repository(context)
        val key = key(table, keyField, keyValue)
        val existing = repository.getByKey(table, key)
        if (existing != null) {
            repository.update(existing.copy(data = json))
        } else {
            repository.insert(ViewHistoryItem(key = key, type = table, data = json, viewTime = System.currentTimeMillis()))
        }
    }

    fun get(context: Context, table: String, keyField: String, keyValue: String): String? =
        repository(context).getByKey(table, key(table, keyField, keyValue))?.data

    fun getAll(context: Context, table: String): List<String> =
        repository(context).getAllByType(table).map { it.data }

    fun getPaged(context: Context, table: String, limit: Int, offset: Int): List<String> =
        repository(context).getPage(table, limit, offset).map { it.data }

    fun delete(context: Context, table: String, keyField: String, keyValue: String) {
        repository(context).removeByKey(table, key(table, keyField, keyValue))
    }

    fun deleteAll(context: Context, table: String) {
        repository(context).clearByType(table)
    }

    fun count(context: Context, table: String): Int = repository(context).count(table)
}
