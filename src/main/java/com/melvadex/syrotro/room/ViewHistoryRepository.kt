package com.melvadex.syrotro.room

import annotations.NonNull2

/**
 * The DAO methods are not suspend, so every call here runs synchronously on the caller's thread.
 */
class ViewHistoryRepository(@param:NonNull2 private val viewHistoryDao: ViewHistoryDao) {

    fun insert(item: ViewHistoryItem) {
        viewHistoryDao.insert(item)
    }

    fun update(item: ViewHistoryItem) {
        viewHistoryDao.update(item)
    }

    fun getPage(type: String, limit: Int, offset: Int): List<ViewHistoryItem> {
        return viewHistoryDao.getPage(type, limit, offset)
    }

    fun getAllByType(type: String): List<ViewHistoryItem> {
        return viewHistoryDao.getAllByType(type)
    }

    fun getByKey(type: String, key: String): ViewHistoryItem? {
        return viewHistoryDao.getByKey(type, key)
    }

    // The DAO's prefix queries use LIKE, which reads "_" in a key as any character and ignores
    // case ("drama_4_" also matches "drama_42_..."), so an item's rows are matched here by their
    // exact prefix, newest first as getAllByType orders them.
    fun getByKeyPrefix(type: String, keyPrefix: String): ViewHistoryItem? {
        return viewHistoryDao.getAllByType(type).firstOrNull { it.key.startsWith(keyPrefix) }
    }

    fun getFirstByKeyPrefix(type: String, keyPrefix: String): ViewHistoryItem? {
        return getByKeyPrefix(type, keyPrefix)
    }

    /**
     * Only limit is scaled and offset is passed unchanged. For example, limit 20 and offset 40
     * read rows 40 to 239 in page order. The query argument is not used here.
     */
    fun searchPage(type: String, query: String, limit: Int, offset: Int): List<ViewHistoryItem> {
        // Fetches ten times the limit; callers filter the results by title.
        return viewHistoryDao.getPage(type, limit * 10, offset)
    }

    fun removeByKey(type: String, key: String) {
        viewHistoryDao.deleteByKey(type, key)
    }

    fun removeByKeyPrefix(type: String, keyPrefix: String) {
        viewHistoryDao.getAllByType(type).filter { it.key.startsWith(keyPrefix) }
            .forEach { viewHistoryDao.deleteByKey(type, it.key) }
    }

    fun clearByType(type: String) {
        viewHistoryDao.deleteAllByType(type)
    }

    fun count(type: String): Int {
        return viewHistoryDao.countByType(type)
    }
}
