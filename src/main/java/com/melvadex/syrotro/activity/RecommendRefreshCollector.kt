/*
 * Replaces the pager contents with a freshly loaded recommendation list. On success it stops the
 * refresh indicator and resets the empty-response counter. It then makes the built items the first
 * page of pageBook, sets them on the pager, posts preloading around the current position and
 * updates the empty view. On error it stops refreshing, updates the empty view and passes the
 * exception to the activity.
 */
package com.melvadex.syrotro.activity

import com.bytedance.volc.vod.scenekit.data.model.VideoItem
import com.bytedance.volc.vod.scenekit.data.page.Page
import com.melvadex.syrotro.data.video.VideoFeed
import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

class RecommendRefreshCollector(private val activity: VideoRecommendActivity) :
    FlowCollector<NetworkResult<List<VideoFeed>>> {
    override suspend fun emit(value: NetworkResult<List<VideoFeed>>) {
        handleRefreshResult(value)
    }

    private fun handleRefreshResult(result: NetworkResult<List<VideoFeed>>) {
        when (result) {
            is NetworkResult.Success -> {
                activity.mSceneView.dismissRefreshing()

                // Unlike the append paths, the target vid is not filtered out here, and an empty
                // list is not skipped: it still replaces the pager contents.
                val feeds = (result.data ?: emptyList()).toMutableList()
                activity.emptyResponseCount = 0
                val items = activity.buildItems(feeds, false, true)
                val videoItems = items.filterIsInstance<VideoItem>()
                activity.pageBook.firstPage(Page(items, 0, Page.TOTAL_INFINITY))
                activity.tagVideoItems(videoItems)
                activity.mSceneView.pageView().setItems(items)

                // Posting defers this to the view's message queue, so currentItem is read after
                // setItems has been handled.
                activity.mSceneView.post {
                    playCurrentItem()
                }

                activity.updateEmptyView()
            }
            is NetworkResult.Error -> {
                activity.mSceneView.dismissRefreshing()
                activity.updateEmptyView()
                activity.handleError(result.exception)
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
