/*
 * Checks PrefKeys and StorageKeys as one namespace of storage names. Every alias of one stored
 * value must resolve to the same string. Keys that other code reads by their literal text must
 * keep that text. Keys for different values must all differ.
 */
package com.syrotro.utils

import com.melvadex.syrotro.utils.StorageKeys
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

class PrefKeysTest {

    @Test
    fun everyAliasOfOneValueNamesTheSameKey() {
        // The aliases are collected into a set, so any alias that yields a different string makes
        // the size larger than 1.
        val login = setOf(
            PrefKeys.loginKey(), PrefKeys.loginKey, PrefKeys.loginStateKey(), PrefKeys.loggedInKey(),
            PrefKeys.isLoggedInKey(), PrefKeys.loginStatusKey(), PrefKeys.loginFlagKey(), PrefKeys.isLoginKey(),
            PrefKeys.getLoginKey(), PrefKeys.getLoggedInKey(), PrefKeys.LoginKeys.loginKey(),
            PrefKeys.LoginKeys.loginStateKey(), PrefKeys.LoginKeys.loggedInKey(), StorageKeys.is_login()
        )
        assertEquals(1, login.size)
        assertEquals(1, setOf(PrefKeys.tokenKey(), PrefKeys.userTokenKey(), PrefKeys.getTokenKey(), PrefKeys.LoginKeys.tokenKey()).size)
        assertEquals(1, setOf(PrefKeys.userIdKey(), PrefKeys.LoginKeys.userIdKey(), StorageKeys.userId()).size)
        assertEquals(1, setOf(PrefKeys.phoneKey(), PrefKeys.phoneNumberKey(), PrefKeys.accountKey(), PrefKeys.LoginKeys.phoneKey(), StorageKeys.phoneKey()).size)
        assertEquals(1, setOf(PrefKeys.needReportKey(), PrefKeys.getReportEnabledKey()).size)
        // The cookie and JavaScript keys must be the same strings as the primary and secondary
        // switch keys.
        assertEquals(PrefKeys.getCookieKey(), PrefKeys.primarySwitchKey())
        assertEquals(PrefKeys.getJavaScriptKey(), PrefKeys.secondarySwitchKey())
    }

    @Test
    fun keysReadElsewhereByTheirLiteralNameKeepIt() {
        // DeviceInfoUtils stores the device id under "DeviceId"; the profile screens read "user_name"
        assertEquals("DeviceId", PrefKeys.getDeviceIdKey())
        assertEquals("DeviceId", PrefKeys.LoginKeys.deviceIdKey())
        assertEquals("DeviceId", PrefKeys.loginKeys.deviceId())
        assertEquals("user_name", PrefKeys.nicknameKey())
        assertEquals("user_name", PrefKeys.LoginKeys.userNameKey)
    }

    @Test
    fun distinctValuesHaveDistinctKeys() {
        // Fourteen keys, one per stored value. toSet drops duplicates, so equal sizes mean no two
        // keys share a name.
        val keys = listOf(
            PrefKeys.loginKey(), PrefKeys.tokenKey(), PrefKeys.userIdKey(), PrefKeys.phoneKey(),
            PrefKeys.nicknameKey(), PrefKeys.getDeviceIdKey(), PrefKeys.needReportKey(), PrefKeys.getCookieKey(),
            PrefKeys.getJavaScriptKey(), PrefKeys.longKey(), PrefKeys.stringKey(), PrefKeys.LoginKeys.key,
            PrefKeys.LoginKeys.personalRecKey(), PrefKeys.LoginKeys.getPrivacyAgreedKey()
        )
        assertEquals(keys.size, keys.toSet().size)
        // Already covered by the set check, but a clash here reports the shared value for this
        // particular pair.
        assertNotEquals(PrefKeys.LoginKeys.key, PrefKeys.LoginKeys.personalRecKey())
    }
}
