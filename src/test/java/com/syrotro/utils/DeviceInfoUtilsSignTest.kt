/*
 * Pins DeviceInfoUtils.signAmount to an MD5 computed independently by the local md5 helper. It
 * also checks that md5Sign, given the same values as strings, yields the same hash, and that
 * changing the amount or the timestamp by one unit changes the sign.
 */
package com.syrotro.utils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The gold-to-star exchange signs amount + timestamp + salt as lower-case MD5.
 */
class DeviceInfoUtilsSignTest {

    @Test
    fun signIsLowerCaseMd5OfAmountThenTimestampThenSalt() {
        val sign = DeviceInfoUtils.signAmount(100, 1700000000000L)
        assertTrue(sign.matches(Regex("[0-9a-f]{32}")))
        // MD5("1001700000000000" + "SIGN_SALT_PLACEHOLDER")
        assertEquals(md5("1001700000000000SIGN_SALT_PLACEHOLDER"), sign)
        assertEquals(sign, DeviceInfoUtils.md5Sign("100", "1700000000000"))
    }

    @Test
    fun signChangesWithAmountAndTime() {
        val base = DeviceInfoUtils.signAmount(100, 1700000000000L)
        assertNotEquals(base, DeviceInfoUtils.signAmount(101, 1700000000000L))
        assertNotEquals(base, DeviceInfoUtils.signAmount(100, 1700000000001L))
    }

    /**
     * %x on a Byte formats negative bytes as unsigned (-1 gives ff), so each byte becomes exactly
     * two lower-case digits, 32 in all.
     */
    private fun md5(text: String): String =
        java.security.MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
