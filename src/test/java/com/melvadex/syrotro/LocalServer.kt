package com.melvadex.syrotro

import com.melvadex.syrotro.network.NetworkConfig
import com.melvadex.syrotro.stubserver.StubServer
import org.junit.runner.Description
import org.junit.runner.Result
import org.junit.runner.notification.RunListener

/**
 * Starts the stand-in server once for the whole test run (a surefire listener, see pom.xml), before
 * any Application starts, and points the app at it through the base-URL setting.
 */
class LocalServer : RunListener() {
    private var server: StubServer? = null

    override fun testRunStarted(description: Description?) {
        server = StubServer().start().also { System.setProperty(NetworkConfig.BASE_URL_PROPERTY, it.baseUrl()) }
        // For a test's own calls (marking an order paid): tests run in Robolectric's class loader, so they reach
        // this instance through the system properties and reflection.
        System.getProperties()[SERVER_KEY] = server
    }

    companion object {
        const val SERVER_KEY = "syrotro.stub.server"
    }

    override fun testRunFinished(result: Result?) {
        server?.stop()
    }
}
