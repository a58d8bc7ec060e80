/*
 * Reacts to a win-status result: when isWin is set and the last display time is not on the same
 * day, it shows the welcome dialog with the image and link of initialResult, then stores the
 * current time. All states hide the TabActivity loading indicator, and errors also go to
 * handleError.
 */
package com.melvadex.syrotro.window

import com.tencent.mmkv.MMKV
import com.melvadex.syrotro.TabActivity
import com.melvadex.syrotro.data.ActivityInfoData
import com.melvadex.syrotro.network.NetworkResult
import com.syrotro.utils.TimeFormatter
import kotlinx.coroutines.flow.FlowCollector

/**
 * Welcome/Activity-win status Flow collector
 * Checks if user wins a prize and shows welcome dialog
 */
class ActivityWinCollector(
    private val fragment: RootFragment,
    private val initialResult: NetworkResult<ActivityInfoData>
) : FlowCollector<NetworkResult<*>> {
    override suspend fun emit(result: NetworkResult<*>) {
        when (result) {
            is NetworkResult.Loading -> {
                (fragment.activity as? TabActivity)?.showLoading(false)
            }
            is NetworkResult.Success -> {
                (fragment.activity as? TabActivity)?.showLoading(false)
                
                // Show the win dialog at most once a day
                val lastShownDay = MMKV.defaultMMKV().decodeLong("activity_win_time", 0L)
                // Needs a non-null ActivityInfoData payload, and only its isWin decides the
                // branch.
                val data = result.data as ActivityInfoData
                if (
                    data.isWin
                   &&
                    (
                        !TimeFormatter.isSameDay(lastShownDay)
                    )
                ) {
                    data.link
                    (initialResult as NetworkResult.Success<ActivityInfoData>).data?.let { data ->
                        fragment.showWelcomeDialog(data.imgUrl,data.link)
                    }

                    // Written under the key read above even when initialResult has no data and no
                    // dialog appears, so that day still counts as shown.
                    MMKV.defaultMMKV().encode("activity_win_time", System.currentTimeMillis())
                }
            }
            is NetworkResult.Error -> {
                (fragment.activity as? TabActivity)?.showLoading(false)
                (fragment.activity as? TabActivity)?.handleError(result.exception)
            }
        }
    }
}
