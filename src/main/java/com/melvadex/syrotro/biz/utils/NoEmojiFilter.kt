/*
 * Removes emoji-like characters from text as it is inserted into an EditText, walking the inserted
 * range one code point at a time.
 */
package com.melvadex.syrotro.biz.utils

import android.text.InputFilter
import android.text.Spanned

/**
 * 输入过滤：去掉表情符号（代理对字符和其他符号类字符），其余原样保留
 */
class NoEmojiFilter : InputFilter {
    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        val kept = StringBuilder()
        var changed = false
        var i = start
        while (i < end) {
            // Stepping by code point keeps a surrogate pair together, so an emoji that takes two
            // chars is kept or dropped as a whole.
            val codePoint = Character.codePointAt(source, i)
            val count = Character.charCount(codePoint)
            if (isEmoji(codePoint)) {
                changed = true
            } else {
                kept.append(source, i, i + count)
            }
            i += count
        }
        // null keeps the input as typed
        return if (changed) kept else null
    }

    private fun isEmoji(codePoint: Int): Boolean {
        // Matches any supplementary code point, any character of type OTHER_SYMBOL, and the two
        // code points listed here.
        return Character.isSupplementaryCodePoint(codePoint) ||
            Character.getType(codePoint) == Character.OTHER_SYMBOL.toInt() ||
            codePoint == 0xFE0F || codePoint == 0x200D
    }
}
