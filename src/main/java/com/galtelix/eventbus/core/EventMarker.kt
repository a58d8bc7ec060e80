package com.galtelix.eventbus.core

/**
 * 事件标记接口
 */
interface EventMarker
