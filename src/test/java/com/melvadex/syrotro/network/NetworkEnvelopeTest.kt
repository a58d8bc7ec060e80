/*
 * Checks how NetworkRepository turns server replies into NetworkResult values. The tab list call
 * must come back as Success carrying the five tab names in that order. The dislike call must come
 * back as an Error wrapping a BusinessError that keeps the server's code, 401, and its message
 * text.
 */
package com.melvadex.syrotro.network

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The response envelope: code "0" is success with data; any other code is a business error with
 * the server's msg.
 */
@RunWith(RobolectricTestRunner::class)
class NetworkEnvelopeTest {

    private lateinit var repository: NetworkRepository

    @Before
    fun setUp() {
        repository = NetworkRepository.getInstance(ApplicationProvider.getApplicationContext<Context>())
    }

    @Test
    fun codeZeroIsSuccessWithTheData() = runBlocking {
        val result = repository.tablist()
        assertTrue(result is NetworkResult.Success)
        assertEquals(listOf("资讯", "视频", "金币", "小尺AI", "游戏"), (result as NetworkResult.Success).data.map { it.name })
    }

    @Test
    fun anyOtherCodeIsABusinessErrorWithTheServersMessage() = runBlocking {
        // The cast throws ClassCastException if the call succeeds, so a Success fails the test
        // here, before any assertion runs.
        val error = (repository.addDislike("v1") as NetworkResult.Error).exception
        assertTrue(error is NetworkException.BusinessError)
        assertEquals(401, (error as NetworkException.BusinessError).code)
        assertEquals("请先登录", error.message)
    }
}
