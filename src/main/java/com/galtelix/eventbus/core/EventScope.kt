package com.galtelix.eventbus.core

import kotlinx.coroutines.CoroutineScope

/**
 * 事件作用域接口，继承 [CoroutineScope]
 */
interface EventScope : CoroutineScope
