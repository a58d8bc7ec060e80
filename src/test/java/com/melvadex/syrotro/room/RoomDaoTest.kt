/*
 * Exercises the download, history and view-history DAOs directly, on a fresh in-memory
 * BrowserDatabase opened before each test. Main-thread queries are allowed because the
 * view-history calls are plain blocking calls made on the test thread. The last test instead uses
 * the app's on-disk database: it writes a row, drops columns and lowers the file's version with
 * plain SQLite, then reopens through BrowserDatabase so that Room's upgrade path has to run.
 */
package com.melvadex.syrotro.room

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.melvadex.syrotro.common.download.DownloadStatus
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

/**
 * The DAOs' own queries against the entities' tables, on an in-memory database.
 */
@RunWith(RobolectricTestRunner::class)
class RoomDaoTest {

    private lateinit var db: BrowserDatabase

    @Before
    fun open() {
        db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext<Context>(), BrowserDatabase::class.java)
            .allowMainThreadQueries().build()
    }

    @After
    fun close() = db.close()

    /**
     * Builds a download row whose file name, url and path all derive from id; for example, id 3
     * gives f3.apk and /d/f3.apk. start sets startTime, which decides the list order.
     */
    private fun download(id: Long, status: DownloadStatus, start: Long) = DownloadItem(
        id = id, fileName = "f$id.apk", url = "http://example.invalid/$id", filePath = "/d/f$id.apk",
        fileSize = 0, status = status, startTime = Date(start)
    )

    @Test
    fun downloadsUpdateProgressStatusFileAndSizeAndListNewestFirst() = runBlocking {
        val dao = db.downloadDao()
        dao.insert(download(1, DownloadStatus.PENDING, 1_000))
        dao.insert(download(2, DownloadStatus.DOWNLOADING, 2_000))
        // Newest start first: row 2 started at 2 000 ms, row 1 at 1 000 ms.
        assertEquals(listOf(2L, 1L), dao.getAllDownloadsFlow().first().map { it.id })

        // Each update targets row 1 by id and changes only its own columns, so all five changes
        // must show together on the one row checked below.
        dao.updateProgress(1, DownloadStatus.DOWNLOADING, 512)
        dao.updateFileSize(1, 4_096)
        dao.updateTaskId(1, 77)
        dao.updateFileInfo(1, "renamed.apk", "/d/renamed.apk")
        dao.updateStatus(1, DownloadStatus.FAILED, "timeout")
        val item = dao.getAllDownloadsFlow().first().single { it.id == 1L }
        assertEquals(512L, item.downloadedSize)
        assertEquals(4_096L, item.fileSize)
        assertEquals(77, item.taskId)
        assertEquals("renamed.apk", item.fileName)
        assertEquals(DownloadStatus.FAILED, item.status)
        assertEquals("timeout", item.errorMessage)
        assertNotNull(item.updateTime)

        // Row 1 is now FAILED, so only row 2 still matches DOWNLOADING.
        assertEquals(listOf(2L), dao.getDownloadsByStatusFlow(DownloadStatus.DOWNLOADING).first().map { it.id })
        dao.deleteById(2)
        assertEquals(listOf(1L), dao.getAllDownloadsFlow().first().map { it.id })
    }

    @Test
    fun historyPagesSearchesAndDropsOldVisits() = runBlocking {
        val dao = db.historyDao()
        for (i in 1..5) dao.insert(HistoryItem(title = "page $i", url = "https://site$i.example/", visitTime = Date(i * 1_000L)))
        dao.insert(HistoryItem(title = "news", url = "https://news.example/a", visitTime = Date(6_000)))

        // Pages run newest visit first: news at 6 000 ms, then page 5. getPaged takes a limit,
        // then an offset, so (2, 2) skips those two rows.
        assertEquals(listOf("news", "page 5"), dao.getPaged(2, 0).map { it.title })
        assertEquals(listOf("page 4", "page 3"), dao.getPaged(2, 2).map { it.title })
        // The pattern carries its own % wildcards. The five page rows, newest first, are 5, 4, 3,
        // 2, 1, so a limit of 1 at offset 3 gives page 2.
        assertEquals(listOf("page 2"), dao.searchPaged("%page%", 1, 3).map { it.title })
        // Found through its url, since the title news does not contain news.example.
        assertEquals(listOf("news"), dao.search("%news.example%").first().map { it.title })
        assertEquals(6, dao.getCount())
        assertEquals("page 3", dao.getByUrl("https://site3.example/")?.title)

        // Visits before 3 000 ms go, removing pages 1 and 2. Page 3, at exactly 3 000 ms, stays,
        // so the cutoff is strict.
        dao.deleteOlderThan(3_000)
        assertEquals(listOf("news", "page 5", "page 4", "page 3"), dao.getAllOnce().map { it.title })
        dao.clearAll()
        assertEquals(0, dao.getCount())
    }

    @Test
    fun viewHistoryFindsByKeyAndPrefixWithinItsType() {
        val dao = db.viewHistoryDao()
        dao.insert(ViewHistoryItem(key = "video_abc_20240101", type = "video", data = "old", viewTime = 1))
        dao.insert(ViewHistoryItem(key = "video_abc_20240102", type = "video", data = "new", viewTime = 2))
        dao.insert(ViewHistoryItem(key = "video_xyz_20240102", type = "video", data = "other", viewTime = 3))
        dao.insert(ViewHistoryItem(key = "video_abc_20240103", type = "drama", data = "drama", viewTime = 9))

        // Of the video rows keyed video_abc_, the one with the later viewTime (2, data new) wins
        // over viewTime 1. The drama row sharing the prefix is excluded because its type differs.
        assertEquals("new", dao.getByKeyPrefix("video", "video_abc_")?.data)
        assertEquals("old", dao.getByKey("video", "video_abc_20240101")?.data)
        assertNull(dao.getByKey("drama", "video_abc_20240101"))
        // A page of 2 at offset 0, latest view first: the xyz row at viewTime 3, then the abc row
        // at viewTime 2.
        assertEquals(listOf("other", "new"), dao.getPage("video", 2, 0).map { it.data })
        assertEquals(3, dao.countByType("video"))

        // The key is unique: writing it again replaces the row
        dao.insert(ViewHistoryItem(key = "video_xyz_20240102", type = "video", data = "again", viewTime = 4))
        // Still 3: the rewrite took the xyz row's place instead of adding a fourth row.
        assertEquals(3, dao.countByType("video"))
        assertEquals("again", dao.getByKey("video", "video_xyz_20240102")?.data)

        dao.deleteByKeyPrefix("video", "video_abc_")
        // Both abc video rows are gone, while the drama row with the same prefix stays, as the
        // next check confirms.
        assertEquals(listOf("again"), dao.getAllByType("video").map { it.data })
        assertEquals(1, dao.countByType("drama"))
        dao.deleteAllByType("video")
        assertEquals(0, dao.countByType("video"))
        assertEquals(1, dao.countByType("drama"))
    }

    /** An app whose database is at version 4 (no error, task id or extra on downloads, no synced flag on history) upgrades and keeps its rows. */
    @Test
    fun anOlderDatabaseUpgradesToTheCurrentSchema() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<Context>()
        BrowserDatabase.getDatabase(context).downloadDao().insert(download(1, DownloadStatus.COMPLETED, 1_000))
        BrowserDatabase.closeDatabase()
        // Flags 0 opens the file read-write. Setting version writes SQLite's user_version, which
        // Room reads to decide which migrations to run.
        android.database.sqlite.SQLiteDatabase.openDatabase(context.getDatabasePath("browser_database").path, null, 0).apply {
            listOf("errorMessage", "downloadTaskId", "extra").forEach { execSQL("ALTER TABLE download_items DROP COLUMN $it") }
            execSQL("ALTER TABLE browser_history DROP COLUMN synced")
            version = 4
            close()
        }
        try {
            // Reopening makes Room migrate up from version 4, and the row written before must
            // survive with its id. The finally block closes the database so that later tests open
            // it afresh.
            assertEquals(listOf(1L), BrowserDatabase.getDatabase(context).downloadDao().getAllDownloadsFlow().first().map { it.id })
        } finally {
            BrowserDatabase.closeDatabase()
        }
    }
}
