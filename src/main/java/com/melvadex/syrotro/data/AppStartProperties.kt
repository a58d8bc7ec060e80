/*
 * Immutable record of device details, OS details, whether the start was cold and launchFrom.
 */
package com.melvadex.syrotro.data

data class AppStartProperties(
    val vendor: String,
    val model: String,
    val osType: String,
    val osVersion: String,
    val coldStart: Boolean,
    val launchFrom: String
)
