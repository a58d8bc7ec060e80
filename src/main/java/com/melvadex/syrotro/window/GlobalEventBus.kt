/*
 * Holds process-wide event streams for window count, layout toggling, WeChat bind results, a
 * refresh signal and logout. Producers call the emit functions and collectors subscribe through
 * the getters, which expose read-only views. Each stream buffers up to 64 values and drops the
 * oldest when full, so emitters never suspend. Only the window count stream replays its latest
 * value to new collectors; the rest reach only current collectors.
 */
package com.melvadex.syrotro.window

import com.melvadex.syrotro.biz.account.BindWechatViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * As an object, one set of flows is shared by every caller in the process.
 */
object GlobalEventBus {

    //看 标签数量
    private val windowCountFlow = MutableSharedFlow<Int>(
        replay = 1,
        extraBufferCapacity = 64,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    private val windowCountSharedFlow: SharedFlow<Int> = windowCountFlow.asSharedFlow()

    /**
     * Because of replay 1, emitting 3 and then subscribing still delivers 3 at once.
     */
    suspend fun emitWindowCount(value: Int) {
        windowCountFlow.emit(value)
    }


    //看 是否垂直水平切换
    private val toggleFlow = MutableSharedFlow<Boolean>(
        extraBufferCapacity = 64,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    private val toggleSharedFlow: SharedFlow<Boolean> = toggleFlow.asSharedFlow()

    /**
     * With no replay, a value emitted while nobody collects is lost.
     */
    suspend fun emitToggle(value: Boolean) {
        toggleFlow.emit(value)
    }
    fun getWindowCountSharedFlow(): SharedFlow<Int>
    {
        return windowCountSharedFlow
    }
    fun getToggleSharedFlow(): SharedFlow<Boolean>
    {
        return toggleSharedFlow
    }

    //登录后是否成功的消息
    private val bindWechatFlow = MutableSharedFlow<BindWechatViewModel.WechatAuthResult>(
        extraBufferCapacity = 64,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )


    private val bindWechatSharedFlow: SharedFlow<BindWechatViewModel.WechatAuthResult> = bindWechatFlow.asSharedFlow()

    suspend fun emitBindWechat(value: BindWechatViewModel.WechatAuthResult) {
        bindWechatFlow.emit(value)
    }
    fun getBindWechatSharedFlow(): SharedFlow<BindWechatViewModel.WechatAuthResult>
    {
        return bindWechatSharedFlow
    }

    /*全局刷新充值页面*/

    private val flagFlow = MutableSharedFlow<Boolean>(
        extraBufferCapacity = 64,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    private val flagSharedFlow: SharedFlow<Boolean> = flagFlow.asSharedFlow()

    /**
     * A SharedFlow does not skip equal values, so each emit of true reaches collectors again.
     */
    suspend fun emitFlag() {
        flagFlow.emit(true)
    }
    fun getFlagSharedFlow(): SharedFlow<Boolean>
    {
        return flagSharedFlow
    }

    private val logoutFlow = MutableSharedFlow<Boolean>(
        extraBufferCapacity = 64,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    private val logoutSharedFlow: SharedFlow<Boolean> = logoutFlow.asSharedFlow()

// 在任何非协程环境中调用
    fun notifyLogoutAsync() {
        // Launches in a new scope on the Default dispatcher, so this returns before the value is
        // emitted.
        CoroutineScope(Dispatchers.Default).launch {
            logoutFlow.emit(true)
        }
    }
    fun getLogoutSharedFlow(): SharedFlow<Boolean>
    {
        return logoutSharedFlow
    }

}
