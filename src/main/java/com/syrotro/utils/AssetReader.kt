/*
 * Reads an asset file fully as text; on any IOException it prints the stack trace and returns
 * null.
 */
package com.syrotro.utils

import android.content.Context
import java.io.IOException

object AssetReader {
    fun readAssetText(context: Context, fileName: String): String? {
        return try {
            context.assets.open(fileName).bufferedReader().use { it.readText() }
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }
}
