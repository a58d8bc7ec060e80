/*
 * Process-wide boolean broadcast; replay = 1 gives every new collector the latest emitted value
 * first.
 */
package com.syrotro.utils

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

object ToggleEventBus {
    private val mutableFlow = MutableSharedFlow<Boolean>(replay = 1)
    val flow = mutableFlow.asSharedFlow()

    suspend fun emit(value: Boolean) {
        mutableFlow.emit(value)
    }

}
