package com.melvadex.syrotro.adapter

/**
 * Tells the click handler whether the item came from the headline block.
 */
enum class NewsType {
    TOP,        // 头条
    RECOMMEND   // 推荐
}
