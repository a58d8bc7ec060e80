/*
 * Tests ViewHistoryManager's drama history on the app's database, which is closed after each test.
 * Records come from drama(), which varies only the id, title and episode index. The tests save,
 * resave, look up, delete and count dramas. They check that each drama keeps one row, that a
 * resave updates its index and visit order, and that deleting one id leaves a drama whose id
 * begins with the same digit.
 */
package com.melvadex.syrotro.room

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.melvadex.syrotro.data.DramaRecord
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Drama history keeps one row per drama (keys "drama_<id>_<date>"), newest visit first.
 */
@RunWith(RobolectricTestRunner::class)
class ViewHistoryManagerTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val manager = ViewHistoryManager()

    @After
    fun close() = BrowserDatabase.closeDatabase()

    /**
     * The index passed here comes back as lastIndex (saved 3, read 3); every other field is fixed.
     */
    private fun drama(id: Int, title: String, index: Int) =
        DramaRecord(id, title, null, 10, index, 0, 0.0, 0, null, false, null, 0, null, null)

    @Test
    // Its calls block, so callers (and this test) run them off the main thread
    fun savingADramaAgainUpdatesItsOneRowAndStampsTheVisit() = runBlocking(Dispatchers.IO) {
        manager.saveDramaRecord(context, drama(4, "four", 1))
        manager.saveDramaRecord(context, drama(7, "seven", 1))
        // Drama 4's resave comes after drama 7's save, so the test expects 4 to head the history.
        Thread.sleep(5) // a later visit
        manager.saveDramaRecord(context, drama(4, "four", 3))

        assertEquals(2, manager.countDramaHistory(context))
        val four = manager.getDramaRecord(context, 4)!!
        assertEquals(3, four.lastIndex)
        // lastViewTime is expected as a local date-time to the second, for example 2024-01-02
        // 13:45:07.
        assertEquals(true, four.lastViewTime!!.matches(Regex("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}")))
        assertEquals(listOf(4, 7), manager.getDramaHistory(context).map { it.shortplayId })
    }

    @Test
    fun deletingADramaLeavesTheOthers() = runBlocking(Dispatchers.IO) {
        manager.saveDramaRecord(context, drama(4, "four", 1))
        manager.saveDramaRecord(context, drama(7, "seven", 1))
        manager.deleteDramaRecord(context, 4)
        assertNull(manager.getDramaRecord(context, 4))
        assertEquals("seven", manager.getDramaRecord(context, 7)?.title)
        manager.clearDramaHistory(context)
        assertEquals(0, manager.countDramaHistory(context))
    }

    @Test
    fun aDramaWhoseIdStartsAnothersKeepsItsOwnRow() = runBlocking(Dispatchers.IO) {
        // Under the drama_<id>_<date> keys, drama_42_ also begins with drama_4. So 42 survives
        // only if the delete for 4 matches through the underscore after the id.
        manager.saveDramaRecord(context, drama(42, "forty-two", 1))
        manager.saveDramaRecord(context, drama(4, "four", 1))
        assertEquals(2, manager.countDramaHistory(context))
        manager.deleteDramaRecord(context, 4)
        assertEquals("forty-two", manager.getDramaRecord(context, 42)?.title)
    }
}
