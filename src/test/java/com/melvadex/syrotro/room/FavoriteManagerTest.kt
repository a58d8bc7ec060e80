/*
 * Tests FavoriteManager on the app's browser database, which is closed after each test. The first
 * test takes a web favourite through toggling on and off. Removal must be a soft delete: the row
 * leaves the visible list and the count, but stays in the sync list and among the dirty rows,
 * flagged deleted. The second test takes a news favourite through sync, where an incoming copy
 * replaces the stored one only if its syncVersion is higher, and is then stored as not dirty. It
 * ends by marking everything synced and clearing all favourites.
 */
package com.melvadex.syrotro.room

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FavoriteManagerTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val manager = FavoriteManager()

    @After
    fun close() = BrowserDatabase.closeDatabase()

    @Test
    fun toggleSavesThenSoftDeletesAndCountsEveryStoredRecord() = runBlocking {
        assertTrue(manager.toggleWebFavorite(context, "A", "https://a.example/", null))
        assertTrue(manager.isWebFavorited(context, "https://a.example/"))
        manager.saveWebFavorite(context, "B", "https://b.example/", null)
        // B was saved after A and is listed first, so the list runs newest first.
        assertEquals(listOf("B", "A"), manager.getAllWebFavorites(context).map { it.title })

        assertFalse(manager.toggleWebFavorite(context, "A", "https://a.example/", null))
        assertFalse(manager.isWebFavorited(context, "https://a.example/"))
        // The soft-deleted record stays for sync
        assertEquals(listOf("B"), manager.getAllWebFavorites(context).map { it.title })
        // Two stored records against one visible one: the sync list still includes A's
        // soft-deleted row.
        assertEquals(2, manager.getAllWebFavoritesForSync(context).size)
        assertEquals("the removal is pushed", listOf(1), manager.getDirtyWebFavorites(context).filter { it.title == "A" }.map { it.isDeleted })
        // The count covers only favourites that are not deleted, which here is B alone.
        assertEquals(1, manager.getWebFavoriteCount(context))
        // News favourites are kept apart
        assertEquals(0, manager.getNewsFavoriteCount(context))
    }

    @Test
    fun syncKeepsTheNewerVersionAndMarksDownloadsClean() = runBlocking {
        manager.saveNewsFavorite(context, "n1", "local", "", "src", 3, 7L)
        val local = manager.getAllNewsFavorites(context).single()
        // A local save is dirty (1), which puts it in the dirty list below for upload.
        assertEquals(1, local.dirty)
        assertEquals(listOf("n1"), manager.getDirtyNewsFavorites(context).map { it.newsId })

        manager.saveOrUpdateNewsFavoriteFromSync(context, local.copy(title = "older", syncVersion = local.syncVersion - 1))
        assertEquals("local", manager.getAllNewsFavorites(context).single().title)

        manager.saveOrUpdateNewsFavoriteFromSync(context, local.copy(title = "remote", syncVersion = local.syncVersion + 1))
        val stored = manager.getAllNewsFavorites(context).single()
        assertEquals("remote", stored.title)
        // A copy taken from sync counts as already synced, so it is not listed for upload again.
        assertEquals(0, stored.dirty)

        manager.saveWebFavorite(context, "W", "https://w.example/", null)
        manager.markAllFavoritesSynced(context)
        assertTrue(manager.getDirtyWebFavorites(context).isEmpty())
        manager.clearAllFavorites(context)
        assertEquals(0, manager.getTotalFavoriteCount(context))
    }
}
