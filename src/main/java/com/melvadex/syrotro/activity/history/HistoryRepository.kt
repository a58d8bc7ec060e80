/*
 * Wraps HistoryDao for reading and writing browsing history. Flow queries are passed straight
 * through, and one-shot suspend calls run on the IO dispatcher through withContext. addHistory
 * keeps one row per normalized URL: it inserts on the first visit and updates that row on later
 * ones. The search helpers turn user text into a substring LIKE pattern, and clearOldHistory turns
 * a day count into a millisecond cutoff.
 */
package com.melvadex.syrotro.activity.history

import android.util.Log
import com.melvadex.syrotro.room.HistoryItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow

class HistoryRepository(
    private val dao: HistoryDao
) {
    fun getAllHistory(): Flow<List<HistoryItem>> = dao.getAll()
    fun getRecentHistory(limit: Int): Flow<List<HistoryItem>> = dao.getRecent(limit)

    // 分页查询
    suspend fun getHistoryPaged(limit: Int, offset: Int): List<HistoryItem> {
        return withContext(Dispatchers.IO) {
            dao.getPaged(limit, offset)
        }
    }

    suspend fun getHistoryCount(): Int {
        return withContext(Dispatchers.IO) {
            dao.getCount()
        }
    }


    /**
     * Wrapping the query in % gives a substring match on title or URL. Any % or _ the user types
     * still acts as a LIKE wildcard, and an empty query matches every non-null title or URL.
     */
    fun searchHistory(query: String): Flow<List<HistoryItem>> {
        return dao.search("%$query%")
    }

    // 分页搜索
    suspend fun searchHistoryPaged(query: String, limit: Int, offset: Int): List<HistoryItem> {
        return withContext(Dispatchers.IO) {
            dao.searchPaged("%$query%", limit, offset)
        }
    }


    // 添加访问记录，已有相同 URL 的记录则合并
    suspend fun addHistory(title: String, url: String, faviconUrl: String?) {
        withContext(Dispatchers.IO) {
            // Every failure is logged and swallowed, so callers never get an exception from this
            // method.
            try {
                val normalizedUrl = url.replace("https://cn.bing.com", "https://www.bing.com")
                
                // 查找是否有相同URL的历史记录（不分日期）
                val existing = dao.getByUrl(normalizedUrl)
                
                if (existing == null) {
                    // 没有记录，插入新记录
                    dao.insert(
                        HistoryItem(
                            title = title,
                            url = normalizedUrl,
                            visitTime = java.util.Date(),
                            faviconUrl = faviconUrl
                        )
                    )
                    Log.d("HistoryRepository", "\u63d2\u5165\u65b0\u8bb0\u5f55: $normalizedUrl")
                } else {
                    // 有记录，更新时间 + 访问次数 + 1
                    try {
                        // copy keeps the id, so the update hits the existing row. A null favicon
                        // keeps the stored one, and the title is always replaced. For example,
                        // visitCount 3 becomes 4 and visitTime becomes now.
                        dao.update(
                            existing.copy(
                                visitTime = java.util.Date(),
                                visitCount = existing.visitCount + 1,
                                faviconUrl = faviconUrl ?: existing.faviconUrl,
                                title = title,
                                url = normalizedUrl
                            )
                        )
                        Log.d("HistoryRepository", "\u66f4\u65b0\u5f53\u5929\u8bb0\u5f55: $normalizedUrl, id=${existing.id}")
                    } catch (e: Exception) {
                        Log.e("HistoryRepository", "\u66f4\u65b0\u8bb0\u5f55\u5931\u8d25", e)
                        e.printStackTrace()
                    }
                }
            } catch (e:Exception){
                Log.e("HistoryRepository", "\u6dfb\u52a0\u5386\u53f2\u8bb0\u5f55\u5931\u8d25", e)
            }
        }
    }

    suspend fun deleteHistory(item: HistoryItem) {
        withContext(Dispatchers.IO) {
            dao.delete(item)
        }
    }

    suspend fun clearAllHistory() {
        withContext(Dispatchers.IO) {
            dao.clearAll()
        }
    }

    // 清理超过 days 天的记录
    suspend fun clearOldHistory(days: Int) {
        withContext(Dispatchers.IO) {
            // For example, days = 7 gives a cutoff of now minus 604,800,000 ms, and every row
            // visited before that is deleted.
            val cutoffTime = System.currentTimeMillis() - days * 24 * 60 * 60 * 1000L
            dao.deleteOlderThan(cutoffTime)
        }
    }
}
