/*
 * Turns an activity-info result into either an invite-code dialog or an immediate jump to the
 * pending link. Loading shows the TabActivity indicator, which each later state hides, and every
 * path that shows no dialog calls navigateToPendingLinkIfExists.
 */
package com.melvadex.syrotro.window

import com.melvadex.syrotro.TabActivity
import com.melvadex.syrotro.data.ActivityInfoData
import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * Invite code popup status Flow collector
 * Shows invite code dialog based on activity status
 */
class InviteCodePopupCollector(private val fragment: RootFragment, private val scope: CoroutineScope) : FlowCollector<NetworkResult<*>> {
    override suspend fun emit(result: NetworkResult<*>) {
        when (result) {
            is NetworkResult.Loading -> {
                (fragment.activity as? TabActivity)?.showLoading(true)
            }
            is NetworkResult.Success -> {
                (fragment.activity as? TabActivity)?.showLoading(false)
                // Null data is accepted and, like an empty imgUrl, leads straight to navigation.
                val activityInfo = result.data as ActivityInfoData?
                if (activityInfo != null) {
                    if (activityInfo.imgUrl.isNotEmpty()) {
                        // Navigation is left to this call, so this branch does not call
                        // navigateToPendingLinkIfExists itself.
                        fragment.showInviteCodeDialogAndThenNavigate(activityInfo.imgUrl)
                    } else {
                        // 如果没有图片路径，直接跳转
                        fragment.navigateToPendingLinkIfExists()
                    }
                } else {
                    // 如果没有数据，直接跳转
                    fragment.navigateToPendingLinkIfExists()
                }
            }
            is NetworkResult.Error -> {
                (fragment.activity as? TabActivity)?.showLoading(false)
                (fragment.activity as? TabActivity)?.handleError(result.exception)
                // A failed request is reported and then still navigates.
                fragment.navigateToPendingLinkIfExists()
            }
        }
    }
}
