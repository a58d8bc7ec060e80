/*
 * Subscribes a suspend block to events of one class by looking up or registering a shared flow
 * keyed by getEventKey. When sticky, it first replays any stored sticky event, then collects new
 * emissions until the scope is cancelled.
 */
package com.galtelix.eventbus.core

import com.galtelix.eventbus.ext.getEventKey
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow

internal suspend fun <T : Any> CoroutineScope.observeEventBlock(
    eventClazz: Class<T>,
    sticky: Boolean,
    block: suspend CoroutineScope.(T) -> Unit
) {
    val eventKey = getEventKey(eventClazz)
    // An existing flow for the key is reused, so every observer of the same event class shares one
    // flow.
    FlowObservable.eventFlows()[eventKey] = (FlowObservable.findFlow(eventKey) ?: FlowObservable.createFlow())

    if (sticky) {
        // The stored sticky event is delivered once, before live collection starts.
        val internalEvent = FlowObservable.stickyEventStore().getStickyEvent(eventClazz)
        if (internalEvent != null) {
            block.invoke(this, internalEvent as T)
        }
    }
    (FlowObservable.eventFlows()[eventKey] as MutableSharedFlow<T>)
        .collect {
            block.invoke(this, it)
        }
}
