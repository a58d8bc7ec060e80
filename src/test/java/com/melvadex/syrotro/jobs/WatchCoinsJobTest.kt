package com.melvadex.syrotro.jobs

import com.melvadex.syrotro.jobs.JobSupport.idleUntil
import com.melvadex.syrotro.jobs.JobSupport.logIn
import com.melvadex.syrotro.jobs.MediaSupport.layerShowing
import com.melvadex.syrotro.jobs.MediaSupport.mainOnTab
import com.melvadex.syrotro.jobs.MediaSupport.ok
import com.melvadex.syrotro.jobs.MediaSupport.repo
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * Watching videos for coins, in a process of its own: the watch-time counter (CoinRewardUtils) is app-wide and starts
 * at login.
 */
@RunWith(RobolectricTestRunner::class)
class WatchCoinsJobTest {
    @Test
    fun earnCoinsByWatchingVideos() {
        val root = mainOnTab("视频").window.decorView
        assertTrue(idleUntil { layerShowing(root, "带你走一遍新步道") != null })
        logIn() // from the video screen, as its gates do
        val coins = { runBlocking { ok(repo.queryCoin()) }.totalAmt.toDouble() }
        // seconds of watching, the player ticking once a second (the login's answers arrive on their own time)
        assertTrue("coins for watching", (1..40).any {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            idleUntil(150) { false }
            coins() > 0
        })
    }
}
