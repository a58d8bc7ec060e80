/*
 * Shows or hides the watch and favor history strip at the top of the fragment from one network
 * result. An empty record list and an Error take the same path. The selection and historyVisible
 * are cleared, the top buttons are recomputed, and the fragment navigates to the my-drama page
 * when navigateToMyDrama is true. The history list, More button and background are then hidden. A
 * non-empty list fills the history adapter, shows the strip at full scale and opacity, and scrolls
 * the page back to the top, while Loading emits change nothing.
 */
package com.melvadex.syrotro.fragment

import android.util.Log
import android.view.View
import com.melvadex.syrotro.data.DramaItemData
import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

class LoadWatchFavorCollector(
    private val fragment: HomeDramaFragment,
    private val navigateToMyDrama: Boolean
) : FlowCollector<NetworkResult<*>> {

    override suspend fun emit(value: NetworkResult<*>) {
        handleWatchFavorResult(value)
    }


    private suspend fun handleWatchFavorResult(result: NetworkResult<*>) {
        when (result) {
            is NetworkResult.Success -> {
                val data=result.data as DramaItemData
                    val records = data.records
                    if (records.isEmpty()) {
                        fragment.selectedIdx = null
                        fragment.historyVisible = false
                        // This runs after selectedIdx is set to null, so the button state is
                        // computed from the cleared selection.
                        fragment.updateTopButtonsState()
                        if (navigateToMyDrama) {
                            fragment.navigateToMyDramaPage()
                        }
                        fragment.binding.rvDramaHistory.visibility = View.GONE
                        fragment.binding.historyMoreFixed.visibility = View.GONE
                        fragment.binding.historyBg.visibility = View.GONE
                    } else {
                        fragment.historyAdapter.setMode(0)
                        fragment.historyAdapter.setItems(records)
                        // The background shows only for fewer than 4 records. For example, 3
                        // records show it and More, while 4 or more show just More.
                        if (records.size < 4) {
                            fragment.binding.historyBg.visibility = View.VISIBLE
                            fragment.binding.historyMoreFixed.visibility = View.VISIBLE
                        } else {
                            fragment.binding.historyBg.visibility = View.GONE
                            fragment.binding.historyMoreFixed.visibility = View.VISIBLE
                        }
                        fragment.binding.rvDramaHistory.visibility = View.VISIBLE
                        // scaleY and alpha are reset to 1 on both the list and the background, so
                        // the strip is shown at full height and opacity whatever values these
                        // views held before.
                        fragment.binding.rvDramaHistory.scaleY = 1f
                        fragment.binding.rvDramaHistory.alpha = 1f
                        fragment.binding.historyBg.scaleY = 1f
                        fragment.binding.historyBg.alpha = 1f
                        fragment.historyVisible = true
                        // The stored scroll offset is zeroed together with scrolling the
                        // NestedScrollView to 0,0, which keeps the two in step.
                        fragment.historyScrollOffset = 0
                        fragment.binding.nestedScrollView.scrollTo(0, 0)
                    }
            }

            is NetworkResult.Error -> {
                // A failure is only logged, with no toast, and is then handled the same way as an
                // empty record list.
                Log.e("TAG", "加载我的追剧失败: ${result.exception.message}")
                fragment.selectedIdx = null
                fragment.historyVisible = false
                fragment.updateTopButtonsState()
                if (navigateToMyDrama) {
                    fragment.navigateToMyDramaPage()
                }
                fragment.binding.rvDramaHistory.visibility = View.GONE
                fragment.binding.historyMoreFixed.visibility = View.GONE
                fragment.binding.historyBg.visibility = View.GONE
            }

            is NetworkResult.Loading -> {
            }
        }
    }
}
