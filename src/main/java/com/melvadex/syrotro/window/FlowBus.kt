/*
 * Acts as a process-wide event bus: producers call the suspend emit functions and consumers
 * collect the matching read-only flows, so nobody can emit through the exposed properties.
 * intState replays its latest value to each new collector, while the other three flows replay
 * nothing. With 64 extra slots and DROP_OLDEST, emit never suspends; a slow collector loses the
 * oldest pending values instead.
 */
package com.melvadex.syrotro.window

import com.melvadex.syrotro.biz.account.BindWechatViewModel.WechatAuthResult
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

object FlowBus {
    private val intState = MutableSharedFlow<Int>(
        replay = 1,                                   // 粘性事件：总有最新值，新订阅者立即收到
        extraBufferCapacity = 64,                     // 避免瞬时多线程 emit 丢值
        onBufferOverflow = BufferOverflow.DROP_OLDEST   // 缓冲满时丢旧数据（粘性语义）
    )
    val intStateFlow = intState.asSharedFlow()

    suspend fun emitIntState(int: Int) {
        intState.emit(int)
    }
    // 无默认值（不粘性）：新订阅者不会立即收到过去发生的事件，只收到之后的
    private val booleanEvents = MutableSharedFlow<Boolean>(
        replay = 0,                                     // 不记历史
        extraBufferCapacity = 64,                       // 避免瞬时多线程 emit 丢值
        onBufferOverflow = BufferOverflow.DROP_OLDEST   // 缓冲满时丢旧数据
    )
    /**
     * With replay 0 and no active collector, an emitted value is not buffered at all and is lost,
     * so collectors must already be subscribed when the event happens.
     */
    val booleanEventsFlow = booleanEvents.asSharedFlow()
    suspend fun emitBoolean(boolean: Boolean) {
        booleanEvents.emit(boolean)
    }

    private val bindResultEvents = MutableSharedFlow<WechatAuthResult>(
        replay = 0,                                     // 不记历史
        extraBufferCapacity = 64,                       // 避免瞬时多线程 emit 丢值
        onBufferOverflow = BufferOverflow.DROP_OLDEST   // 缓冲满时丢旧数据
    )
    val bindResultEventsFlow = bindResultEvents.asSharedFlow()

    suspend fun emitBindResult(result: WechatAuthResult) {
        bindResultEvents.emit(result)
    }

    // 无默认值（不粘性）：新订阅者不会立即收到过去发生的事件，只收到之后的
    private val signalEvents = MutableSharedFlow<Boolean>(
        replay = 0,                                     // 不记历史
        extraBufferCapacity = 64,                       // 避免瞬时多线程 emit 丢值
        onBufferOverflow = BufferOverflow.DROP_OLDEST   // 缓冲满时丢旧数据
    )
    val signalEventsFlow = signalEvents.asSharedFlow()

    //无参数，信号
    suspend fun emitSignal() {
        // Always emits true; equal values are not merged, so each call reaches every current
        // collector.
        signalEvents.emit(true)
    }

}
