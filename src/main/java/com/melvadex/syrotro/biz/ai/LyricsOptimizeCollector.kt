/*
 * Applies the outcome of an AI lyric-optimization request to the activity's views. On Success it
 * writes the returned text into the lyric field, restores the optimize button's icon, label,
 * enabled state and size, and opens the bottom panel if it is hidden. On Error it restores the
 * button the same way but leaves the lyrics untouched, and Loading changes nothing. All state it
 * touches lives in the activity's binding and fields.
 */
package com.melvadex.syrotro.biz.ai

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.melvadex.syrotro.R
import com.melvadex.syrotro.network.NetworkResult
import com.syrotro.utils.dpToPx
import kotlinx.coroutines.flow.FlowCollector

class LyricsOptimizeCollector(private val activity: AiMusicActivity) :
    FlowCollector<NetworkResult<*>> {
    override suspend fun emit(value: NetworkResult<*>) {
        handleResult(value)
    }

    private suspend fun handleResult(result: NetworkResult<*>) {
        when (result) {
            is NetworkResult.Success -> {
                // The cast assumes Success carries a CharSequence; any other payload throws
                // ClassCastException.
                activity.binding.etLyric.setText(result.data as CharSequence) // Update the lyrics on the UI

                // Puts the cursor at the end of the new text, falling back to 0 if the text is
                // null.
                activity.binding.etLyric.setSelection(activity.binding.etLyric.text?.length ?: 0)
                activity.binding.ivOptimize.setImageResource(R.drawable.icon_optimize_music) // Reset the optimization icon
                activity.binding.tvOptimize.text = "AI歌词优化" // Reset the optimization button text
                activity.binding.ivOptimize.isEnabled = true
                activity.binding.tvOptimize.isEnabled = true
                // Reset margin and width when done
                val layoutParams = activity.binding.ivOptimize.layoutParams
                // The size is reset only when the icon's params are ConstraintLayout params;
                // otherwise they stay unchanged.
                if (layoutParams is ConstraintLayout.LayoutParams) {
                    layoutParams.marginEnd = dpToPx(32).toInt()
                    layoutParams.width = dpToPx(56).toInt()
                }
                // The text is saved only when the panel is about to open, so an already visible
                // panel keeps its earlier savedText.
                if (activity.binding.clBottom.visibility == View.GONE){
                    activity.savedText=activity.binding.etLyric.text.toString()
                    activity.expandWithTransition(activity.binding.clBottom, )
                }
            }

            is NetworkResult.Error -> {
                activity.binding.ivOptimize.setImageResource(R.drawable.icon_optimize_music) // Reset the optimization icon
                activity.binding.tvOptimize.text = "AI歌词优化" // Reset the optimization button text
                activity.binding.ivOptimize.isEnabled = true
                activity.binding.tvOptimize.isEnabled = true
                // Reset margin and width when done
                val layoutParams = activity.binding.ivOptimize.layoutParams
                if (layoutParams is ConstraintLayout.LayoutParams) {
                    layoutParams.marginEnd = dpToPx(32).toInt()
                    layoutParams.width = dpToPx(56).toInt()
                }
            }

            is NetworkResult.Loading -> {
            }
        }
    }
}
