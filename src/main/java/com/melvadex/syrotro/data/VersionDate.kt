package com.melvadex.syrotro.data

/**
 * The newest app version the server offers.
 */
data class VersionDate(
    val latestVersion: String = "",
    val versionDescription: String = "",
    val downloadUrl: String = "",
    val needForceUpdate: Boolean = false
)
