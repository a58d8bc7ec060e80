/*
 * Reads and empties the system clipboard through ClipboardManager. Both methods return quietly
 * when that service cannot be obtained.
 */
package com.syrotro.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

object ClipboardUtils {

    /**
     * The text of the clipboard's first item, null when there is none.
     */
    fun readClipboard(context: Context): String? {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return null
        val clip = clipboard.primaryClip ?: return null
        if (clip.itemCount == 0) return null
        // coerceToText also turns a non-text item, such as a URI or an intent, into text.
        return clip.getItemAt(0).coerceToText(context)?.toString()
    }

    fun clearClipboard(context: Context) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
        // Clearing replaces the clip with one empty text item rather than removing it, so
        // readClipboard still finds an item afterwards.
        clipboard.setPrimaryClip(ClipData.newPlainText("", ""))
    }
}
