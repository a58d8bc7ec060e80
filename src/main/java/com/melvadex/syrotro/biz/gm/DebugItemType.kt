/*
 * Identifies each debug action that DebugFragment dispatches on.
 */
package com.melvadex.syrotro.biz.gm

/**
 * 调试功能类型
 */
enum class DebugItemType {
    SWITCH_ENV,
    FZH_DEBUG,
    DY_DEBUG,
    CSJ_DEBUG,
    DARMA_TENCENT
}
