/*
 * Release channels, each paired with a fixed integer code.
 */
package com.melvadex.syrotro.enums

enum class ClientType(val value: Int) {

    DEBUG(1), PRE_RELEASE(2), RELEASE(3)

}
