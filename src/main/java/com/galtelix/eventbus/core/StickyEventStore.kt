package com.galtelix.eventbus.core

/**
 * 粘性事件存储
 */
 interface StickyEventStore {

    /**
     * 粘性事件
     *
     * @param clazz 事件类型
     * @return 粘性事件
     */
    fun getStickyEvent(clazz: Class<*>?): Any?
}
