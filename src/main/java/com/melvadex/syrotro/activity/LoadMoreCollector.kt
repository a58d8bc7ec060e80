/*
 * Handles each load-more result on the main thread and appends only videos not already shown. On
 * success it clears the loading-more state and removes the target vid and every vid already in the
 * pager. It then builds items, records them as the next page in pageBook, tags the video items and
 * appends everything to the pager. If nothing is left after filtering, the activity's consecutive
 * empty-response counter goes up and no page is added; a non-empty batch resets the counter. On
 * error it clears the loading state and passes the exception to the activity.
 */
package com.melvadex.syrotro.activity

import android.util.Log
import com.bytedance.volc.vod.scenekit.data.model.VideoItem
import com.bytedance.volc.vod.scenekit.data.page.Page
import com.melvadex.syrotro.data.video.VideoFeed
import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

private const val TAG = "VideoRecommendActivity"

class LoadMoreCollector(private val activity: VideoRecommendActivity) : FlowCollector<NetworkResult<List<VideoFeed>>> {
    override suspend fun emit(value: NetworkResult<List<VideoFeed>>) {
        // The handler touches pager views and activity UI fields, so it runs on the main
        // dispatcher whatever context the flow emits from.
        withContext(Dispatchers.Main) {
            handleLoadMoreResult(value)
        }
    }

    private fun handleLoadMoreResult(result: NetworkResult<List<VideoFeed>>) {
        when (result) {
            is NetworkResult.Success -> {
                activity.mSceneView.dismissLoadingMore()
                activity.loadingMore = false

                // Null data is treated as an empty list, so it counts as an empty response below.
                val feeds = (result.data ?: emptyList()).toMutableList()
                if (!activity.targetVid.isNullOrEmpty()) {
                    feeds.removeAll { it.vid == activity.targetVid }
                }

                // Drop feeds whose vid is already shown in the pager
                val existingVids = LinkedHashSet<String>()
                // Scans every pager item, and only VideoItem entries whose feed has a vid
                // contribute; for example, pager vids {a, b} and feeds [b, c] leave only [c].
                val itemCount = activity.mSceneView.pageView().itemCount
                for (i in 0 until itemCount) {
                    val item = activity.mSceneView.pageView().getItem(i)
                    if (item is VideoItem) {
                        with(activity) { item.getFeed() }?.vid?.let { existingVids.add(it) }
                    }
                }
                feeds.removeAll { existingVids.contains(it.vid) }

                if (feeds.isEmpty()) {
                    activity.emptyResponseCount++
                    Log.d(TAG, "返回空数据，连续空响应次数: ${activity.emptyResponseCount}")
                    return
                }

                activity.emptyResponseCount = 0
                val items = activity.buildItems(feeds, false, false)
                val videoItems = items.filterIsInstance<VideoItem>()
                activity.pageBook.addPage(Page(items, activity.pageBook.nextPageIndex(), Page.TOTAL_INFINITY))
                activity.tagVideoItems(videoItems)
                activity.mSceneView.pageView().appendItems(items)
                Log.d(TAG, "加载更多成功: ${feeds.size}条, 含广告共${items.size}项")
            }
            is NetworkResult.Error -> {
                activity.mSceneView.dismissLoadingMore()
                activity.loadingMore = false
                Log.e(TAG, "加载更多失败: ${result.exception.message}")
                activity.handleError(result.exception)
            }
            else -> {
            }
        }
    }
}
