/*
 * Lists boolean configuration keys, each with its default value; ENABLE_EVENT_BUS starts as false.
 */
package com.galtelix.eventbus.core

interface DynamicConfig {
    enum class Key(val default: Boolean) {

        ENABLE_EVENT_BUS(false)
    }
}
