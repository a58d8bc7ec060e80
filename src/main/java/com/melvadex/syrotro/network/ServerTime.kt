package com.melvadex.syrotro.network

/**
 * The server's clock, as the device clock plus the offset last seen in a response's Date
 * header (HeaderInterceptor records it). Signed requests put this time in their body, so a
 * device whose clock is off still signs with the time the server expects. Before any response
 * the offset is 0 and the device clock is used.
 */
object ServerTime {

    @Volatile
    private var offset = 0L

    /**
     * Takes the server time of a response received at localMillis on the device clock.
     */
    fun update(serverMillis: Long, localMillis: Long = System.currentTimeMillis()) {
        offset = serverMillis - localMillis
    }

    fun now(): Long = System.currentTimeMillis() + offset

    fun getTime(): Long = now()
}
