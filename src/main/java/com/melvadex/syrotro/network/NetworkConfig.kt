package com.melvadex.syrotro.network

import com.syrotro.utils.ClientChecker

/**
 * BASE_URL is chosen once, when this object first loads, and later debug-state changes do not
 * switch hosts. The system property BASE_URL_PROPERTY, when set, points the app at another server
 * (the tests and the start command set it to the local stand-in server).
 */
object NetworkConfig {
    const val BASE_URL_PROPERTY = "syrotro.base.url"

    // 根据是否为调试环境选择不同环境的URL
    @JvmField
    val BASE_URL: String = System.getProperty(BASE_URL_PROPERTY)?.takeIf { it.isNotBlank() }
        ?: if (ClientChecker.isDebug()) {
            DEBUG_URL
        } else {
            RELEASE_URL
        }

    fun getBASE_URL(): String {
        return BASE_URL
    }

    // 开发环境
    const val DEBUG_URL = "https://dev-api.browser.example"

    // 生产环境
    const val RELEASE_URL = "https://api.browser.example"

    // 超时时间
    const val CONNECT_TIMEOUT = 30L
    const val READ_TIMEOUT = 30L
    const val WRITE_TIMEOUT = 30L
}
