package com.melvadex.syrotro.biz.video.adapter

/**
 * 通用底部加载更多状态。
 *
 * NONE - 无状态
 * LOADING - 正在加载更多
 * END - 数据已加载完毕
 */
enum class FooterState {
    NONE, LOADING, END
}
