/*
 * Lists the font size levels with display labels and a scaleIndex running from -1 to 3, plus
 * lookups that fall back to STANDARD.
 */
package com.syrotro.utils

enum class FontScaleLevel(val displayName: String, val scaleIndex: Int) {
    SMALL("小", -1),
    STANDARD("标准", 0),
    LARGE("大", 1),
    EXTRA_LARGE("特大", 2),
    SUPER_LARGE("超大", 3);

    companion object {
        fun fromScaleIndex(scaleIndex: Int) = entries.find { it.scaleIndex == scaleIndex } ?: STANDARD
        fun fromLegacyIndex(index: Int) = when (index) { 0 -> SMALL; 1 -> STANDARD; 2 -> LARGE; 3 -> EXTRA_LARGE; 4 -> SUPER_LARGE; else -> STANDARD }
        /**
         * Yields the 0–4 position that fromLegacyIndex reads, not scaleIndex: LARGE gives 2 here.
         */
        fun FontScaleLevel.toScaleIndex() = when (this) { SMALL -> 0; STANDARD -> 1; LARGE -> 2; EXTRA_LARGE -> 3; SUPER_LARGE -> 4 }
    }
}
