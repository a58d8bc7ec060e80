@file:JvmName("VideoFeedExtractor")

package com.melvadex.syrotro.biz.video.layer

import com.bytedance.volc.vod.scenekit.data.model.VideoItem
import com.bytedance.volc.vod.scenekit.ui.widgets.adatper.Item
import com.melvadex.syrotro.data.video.VideoFeed

/**
 * 从 Feed Item 中提取 [VideoFeed]
 * @return 视频数据，如果 Item 不是视频则返回 null
 */
fun extractVideoFeed(item: Item): VideoFeed? {
    // Items of any other type give null without reading an extra.
    if (item !is VideoItem) return null
    // The feed is stored as an extra under the EXTRA_BASE_VIDEO key.
    return item.getExtra(
        VideoFeed.EXTRA_BASE_VIDEO,
        VideoFeed::class.java
    )
}
