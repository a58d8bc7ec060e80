/*
 * Tests ServerTime and HeaderInterceptor together against a one-shot HTTP server on a loopback
 * socket. Before each test, startServer opens the socket, and a daemon thread answers a single
 * request: it records the request's headers in seen and replies with a Date header built from
 * serverClock. call sends one request through an OkHttp client that carries HeaderInterceptor.
 * Each test sets serverClock and the stored token before call, then checks ServerTime.now() or the
 * recorded headers. stopServer closes the socket and sets ServerTime back to the device clock, so
 * one test's offset does not carry into the next.
 */
package com.melvadex.syrotro.network

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.syrotro.utils.PrefKeys
import com.tencent.mmkv.MMKV
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetAddress
import java.net.ServerSocket
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.ConcurrentHashMap
import kotlin.concurrent.thread
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
class ServerTimeTest {

    private lateinit var server: ServerSocket
    /**
     * Must be set before call(), because the server thread reads it only when the request arrives.
     */
    private var serverClock = 0L
    /**
     * Concurrent because the server thread writes it and the test thread reads it.
     */
    private val seen = ConcurrentHashMap<String, String>()

    /**
     * Answers one request with serverClock as its Date header (the JDK's HttpServer writes its own
     * Date) and keeps the request's headers.
     */
    @Before
    fun startServer() {
        MMKV.initialize(ApplicationProvider.getApplicationContext<Context>())
        // Port 0 lets the system pick a free port, which call() reads back through localPort. The
        // socket listens on loopback only, with a backlog of one.
        server = ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))
        thread(isDaemon = true) {
            // Accepts a single connection. If a test never calls, close() in stopServer makes
            // accept throw, runCatching turns that into null, and the thread simply ends.
            runCatching { server.accept() }.getOrNull()?.use { socket ->
                val reader = socket.getInputStream().bufferedReader()
                while (true) {
                    val line = reader.readLine() ?: break
                    // A blank line ends the request head; a GET sends no body, so nothing more is
                    // read.
                    if (line.isEmpty()) break
                    val colon = line.indexOf(':')
                    if (colon > 0) seen[line.substring(0, colon)] = line.substring(colon + 1).trim()
                }
                // HTTP date format, in GMT with English day and month names; for example,
                // serverClock 0 gives Thu, 01 Jan 1970 00:00:00 GMT.
                val format = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US)
                format.timeZone = TimeZone.getTimeZone("GMT")
                val answer = "HTTP/1.1 200 OK\r\nDate: ${format.format(Date(serverClock))}\r\n" +
                    "Content-Length: 0\r\nConnection: close\r\n\r\n"
                socket.getOutputStream().apply { write(answer.toByteArray()); flush() }
            }
        }
    }

    @After
    fun stopServer() {
        server.close()
        ServerTime.update(System.currentTimeMillis())
    }

    private fun call() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val client = OkHttpClient.Builder().addInterceptor(HeaderInterceptor(context)).build()
        client.newCall(Request.Builder().url("http://127.0.0.1:${server.localPort}/x").build()).execute().close()
    }

    @Test
    fun nowFollowsTheOffsetToTheServerClock() {
        val local = System.currentTimeMillis()
        // The server time is 60 s ahead of the local reading it is paired with, so now() should be
        // the device clock plus 60 000 ms. The 1 s tolerance covers the time these lines take to
        // run.
        ServerTime.update(local + 60_000, local)
        assertTrue(abs(ServerTime.now() - (System.currentTimeMillis() + 60_000)) < 1_000)
        assertTrue(abs(ServerTime.getTime() - ServerTime.now()) < 1_000)
        // The second update must replace the offset, not add to it: an hour behind means the
        // device clock minus 3 600 000 ms.
        ServerTime.update(local - 3_600_000, local)
        assertTrue(abs(ServerTime.now() - (System.currentTimeMillis() - 3_600_000)) < 1_000)
    }

    @Test
    fun responsesSetTheServerClockAndRequestsCarryTokenAndDeviceId() {
        // A server two hours ahead of the device
        serverClock = System.currentTimeMillis() + 7_200_000
        MMKV.defaultMMKV().encode(PrefKeys.tokenKey(), "t-123")
        MMKV.defaultMMKV().encode(PrefKeys.getDeviceIdKey(), "dev-1")
        call()
        // The tolerance is 3 s because the Date header drops milliseconds (up to 1 s lost) and the
        // round trip adds more.
        assertTrue(abs(ServerTime.now() - (System.currentTimeMillis() + 7_200_000)) < 3_000)
        assertEquals("Bearer t-123", seen["Authorization"])
        assertEquals("dev-1", seen["deviceId"])
    }

    @Test
    fun loggedOutRequestsCarryNoToken() {
        serverClock = System.currentTimeMillis()
        // An empty token must count as logged out, so the request carries no Authorization header
        // at all.
        MMKV.defaultMMKV().encode(PrefKeys.tokenKey(), "")
        call()
        assertNull(seen["Authorization"])
    }
}
