/*
 * Fixed set of three monitor types, looked up by position or by case-insensitive name, with EXPOSE
 * as the fallback for both.
 */
package com.pririrex.monitor.model

class TanxMonitorType private constructor(val name: String) {

    companion object {
        val CLICK = TanxMonitorType("CLICK")

        val EXPOSE = TanxMonitorType("EXPOSE")

        val INTERACT = TanxMonitorType("INTERACT")

        private val values = listOf(CLICK, EXPOSE, INTERACT)

        @JvmStatic
        fun fromOrdinal(ordinal: Int): TanxMonitorType {
            // The index follows the order of values, so 0 gives CLICK, 1 EXPOSE and 2 INTERACT,
            // while -1 or 5 gives EXPOSE.
            return if (ordinal >= 0 && ordinal < values.size) values[ordinal] else EXPOSE
        }

        @JvmStatic
        fun fromString(value: String): TanxMonitorType {
            return when (value.uppercase()) {
                "CLICK" -> CLICK
                "EXPOSE" -> EXPOSE
                "INTERACT" -> INTERACT
                else -> EXPOSE
            }
        }
    }
}
