/*
 * Handles the result flow of an unfollow request: on success it shows the given state with a toast
 * and notifies favoriteChangeListener; on error it toasts and logs, and the state stays unchanged.
 */
package com.melvadex.syrotro.biz.drama.view

import app.analytics.DebugLogger
import app.analytics.ToastHelper

import com.melvadex.syrotro.network.NetworkResult

import kotlinx.coroutines.flow.FlowCollector

/**
 * 取消收藏结果收集器
 */
class UnfavoriteResultCollector(
    private val view: DramaDetailView,
    private val favorite: Boolean
) : FlowCollector<NetworkResult<*>> {

    /**
     * toggleFavoriteStatus passes false as favorite, so a successful result shows the unfollowed
     * label.
     */
    override suspend fun emit(value: NetworkResult<*>) {
        if (value is NetworkResult.Success) {
            view.showFavoriteState(favorite )
            view.favoriteChangeListener?.invoke(favorite)
        } else if (value is NetworkResult.Error) {
            ToastHelper.show("取消追剧失败")
            DebugLogger.error("Toggle favorite failed:r")
        }
    }
}
