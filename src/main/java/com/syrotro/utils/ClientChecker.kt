/*
 * Decides the client type once, on first access to the object. A value stored under "check_client"
 * in the default MMKV instance, which must already be initialised, overrides the build type.
 */
package com.syrotro.utils

import android.util.Log
import com.tencent.mmkv.MMKV
import com.melvadex.syrotro.enums.ClientType

object ClientChecker {

    var clientType: ClientType = ClientType.DEBUG
    var buildType: String? = null

    fun isDebug(): Boolean {
        return clientType == ClientType.DEBUG
    }

    init {

        clientType = ClientType.DEBUG
        // buildType is fixed to "release" here, so without a stored value the type becomes
        // RELEASE.
        buildType = "release"
        val kv = MMKV.defaultMMKV()
        val checkClient = kv.decodeString("check_client", "")
        if (checkClient.isNullOrEmpty()) {
            if (buildType == "debug") {
                clientType = ClientType.DEBUG
            } else if (buildType == "prelease") {
                clientType = ClientType.PRE_RELEASE
            } else if (buildType == "release") {
                clientType = ClientType.RELEASE
            }
        } else {
            // A stored value matching none of these leaves clientType at DEBUG.
            when (checkClient) {
                "prelease" -> {
                    clientType = ClientType.PRE_RELEASE
                }

                "release" -> {
                    clientType = ClientType.RELEASE
                }

                "debug" -> {
                    clientType = ClientType.DEBUG
                }
            }
        }
        Log.i("DebugUtils", "checkClient = $checkClient")
    }
}
