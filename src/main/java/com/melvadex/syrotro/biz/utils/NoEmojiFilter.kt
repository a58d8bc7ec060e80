package com.melvadex.syrotro.biz.utils

import android.text.InputFilter
import android.text.Spanned

/**
 * Drops emoji from what is typed or pasted: pictographs (Unicode "other symbol"), lone surrogates,
 * variation selectors and the zero-width joiner that glues emoji sequences. Returns null (keep the
 * input as is) when nothing was dropped.
 */
class NoEmojiFilter : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val kept = StringBuilder()
        var i = start
        while (i < end) {
            val cp = Character.codePointAt(source, i)
            val type = Character.getType(cp)
            if (type != Character.OTHER_SYMBOL.toInt() && type != Character.SURROGATE.toInt() && cp !in 0xFE00..0xFE0F && cp != 0x200D) {
                kept.appendCodePoint(cp)
            }
            i += Character.charCount(cp)
        }
        return if (kept.length == end - start) null else kept
    }
}
