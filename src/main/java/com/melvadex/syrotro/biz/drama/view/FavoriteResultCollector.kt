/*
 * Handles the result flow of a follow request: on success it shows the given state with a toast
 * and notifies favoriteChangeListener; on error it toasts and logs, and the state stays unchanged.
 */
package com.melvadex.syrotro.biz.drama.view

import app.analytics.DebugLogger
import app.analytics.ToastHelper

import com.melvadex.syrotro.network.NetworkResult

import kotlinx.coroutines.flow.FlowCollector

/**
 * favorite is the state shown on success; toggleFavoriteStatus passes true here.
 */
class FavoriteResultCollector(
    private val view: DramaDetailView,
    private val favorite: Boolean
) : FlowCollector<NetworkResult<*>> {

    override suspend fun emit(value: NetworkResult<*>) {
        if (value is NetworkResult.Success) {
            view.showFavoriteState(favorite )
            view.favoriteChangeListener?.invoke(favorite)
        } else if (value is NetworkResult.Error) {
            ToastHelper.show("追剧失败")
            DebugLogger.error("Toggle favorite failed:")
        }
    }
}
