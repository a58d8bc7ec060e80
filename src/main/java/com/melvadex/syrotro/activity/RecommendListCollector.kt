/*
 * Appends a recommendation list to the pager without replacing what is already shown. On success
 * it removes the target vid from the feeds. If any feeds remain, it resets the empty-response
 * counter, builds items, tags the video items, records them as the next page in pageBook and
 * appends them to the pager. Errors are only logged, with no retry or UI change. An empty list
 * after filtering adds nothing and leaves the counter unchanged.
 */
package com.melvadex.syrotro.activity

import android.util.Log
import com.bytedance.volc.vod.scenekit.data.model.VideoItem
import com.bytedance.volc.vod.scenekit.data.page.Page
import com.melvadex.syrotro.data.video.VideoFeed
import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

private const val TAG = "VideoRecommendActivity"

class RecommendListCollector(private val activity: VideoRecommendActivity) : FlowCollector<NetworkResult<List<VideoFeed>>> {
    override suspend fun emit(value: NetworkResult<List<VideoFeed>>) {
        handleRecommendList(value)
    }

    private fun handleRecommendList(result: NetworkResult<List<VideoFeed>>) {
        when (result) {
            is NetworkResult.Success -> {
                val feeds = (result.data ?: emptyList()).toMutableList()
                if (!activity.targetVid.isNullOrEmpty()) {
                    // Drops the target video from this batch; for example, target x with feeds [x,
                    // y] appends only y.
                    feeds.removeAll { isCurrentVideo(it) }
                }
                if (feeds.isNotEmpty()) {
                    activity.emptyResponseCount = 0
                    val items = activity.buildItems(feeds, false, false)
                    val videoItems = items.filterIsInstance<VideoItem>()
                    activity.tagVideoItems(videoItems)
                    activity.pageBook.addPage(Page(items, activity.pageBook.nextPageIndex(), Page.TOTAL_INFINITY))
                    activity.mSceneView.pageView().appendItems(items)
                    Log.d(TAG, "已追加推荐视频列表: ${feeds.size}条, 含广告共${items.size}项")
                }
            }
            is NetworkResult.Error -> {
                Log.e(TAG, "加载推荐列表失败: ${result.exception.message}")
            }
            else -> {
            }
        }
    }

    private fun isCurrentVideo(feed: VideoFeed) = feed.vid == activity.targetVid
}
