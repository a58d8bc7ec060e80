/*
 * Immutable record of app-start event fields, all strings, plus a nested AppStartProperties
 * object.
 */
package com.melvadex.syrotro.data

data class AppStartEventData(
    val eventTime: String,
    val eventName: String,
    val userId: String,
    val deviceId: String,
    val sessionId: String,
    val platform: String,
    val appVersion: String,
    val properties: AppStartProperties,
)
