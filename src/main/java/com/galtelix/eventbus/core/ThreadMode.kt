package com.galtelix.eventbus.core

/**
 * Selects which thread an event callback runs on.
 */
enum class ThreadMode {

    /** 在 IO 线程上调用回调方法。  */
    IO,

    /** 在主线程上调用回调方法。  */
    MAIN,

    /**
     * 在后台线程上调用回调方法。
     */
    BACKGROUND,
}
