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
        server = StubServer().start().also {
            System.setProperty(NetworkConfig.BASE_URL_PROPERTY, it.baseUrl())
            System.getProperties()[SERVER_KEY] = it // tests reach markOrderPaid/smsCode through it (they see their own copy of the class)
        }
    }

    companion object {
        const val SERVER_KEY = "syrotro.stub.server"
    }

    override fun testRunFinished(result: Result?) {
        server?.stop()
    }
}
