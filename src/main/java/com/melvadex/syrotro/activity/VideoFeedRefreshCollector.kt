/*
 * Handles the lookup of a single target video before the recommendation feed loads. When the
 * target is found, it becomes the only feed on the first page and the pager is reset to it. Then
 * targetRelocated is set, preloading around the current item is posted, and loadRecommendList is
 * called. If the target is null or an error occurs, the code falls back to
 * loadRecommendListAsRefresh, which produces the pager contents instead.
 */
package com.melvadex.syrotro.activity

import android.util.Log
import com.bytedance.volc.vod.scenekit.data.model.VideoItem
import com.bytedance.volc.vod.scenekit.data.page.Page
import com.melvadex.syrotro.data.video.VideoFeed
import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

private const val TAG = "VideoRecommendActivity"

class VideoFeedRefreshCollector(private val activity: VideoRecommendActivity) : FlowCollector<NetworkResult<VideoFeed?>> {
    override suspend fun emit(value: NetworkResult<VideoFeed?>) {
        handleRefreshResult(value)
    }

    private fun handleRefreshResult(result: NetworkResult<VideoFeed?>) {
        when (result) {
            is NetworkResult.Success -> {
                val targetVideo = result.data
                if (targetVideo != null) {
                    Log.d(TAG, "获取目标视频成功: ${targetVideo.vid}")
                    // Items can include entries that are not VideoItem, so only the VideoItem
                    // entries are passed on for tagging.
                    val items = activity.buildItems(listOf(targetVideo), false, true)
                    val videoItems = items.filterIsInstance<VideoItem>()
                    activity.pageBook.firstPage(Page(items, 0, Page.TOTAL_INFINITY))
                    activity.tagVideoItems(videoItems)
                    activity.mSceneView.pageView().setItems(items)
                    activity.mSceneView.dismissRefreshing()
                    activity.targetRelocated = true
                    activity.updateEmptyView()

                    activity.mSceneView.post {
                        playCurrentItem()
                    }

                    // Called only after the pager already holds the target, so the recommendation
                    // request starts once the target is in place.
                    activity.loadRecommendList()
                } else {
                    activity.loadRecommendListAsRefresh()
                }
            }
            is NetworkResult.Error -> {
                Log.e(TAG, "获取目标视频失败: ${result.exception.message}")
                activity.loadRecommendListAsRefresh()
            }
            else -> {
            }
        }
    }

    private fun playCurrentItem() {
        val pos = activity.mSceneView.pageView().currentItem
        activity.preloadAdjacent(pos)
    }
}
