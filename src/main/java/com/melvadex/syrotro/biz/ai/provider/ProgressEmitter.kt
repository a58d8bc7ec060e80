/*
 * A flow collector that sends each progress value to the main thread to update one row's binding.
 * For an empty item it writes the value as a percentage; otherwise it shows both icons.
 */
package com.melvadex.syrotro.biz.ai.provider

import com.galtelix.eventbus.ext.runOnMainThread
import com.melvadex.syrotro.databinding.ItemAiImageBinding
import com.syrotro.utils.show
import kotlinx.coroutines.flow.FlowCollector

class ProgressEmitter(
    private val item: String,
    private val binding: ItemAiImageBinding
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        emitProgress(value)
    }

    private suspend fun emitProgress(i: Int) {
        // View writes go through runOnMainThread rather than running on the collector's context.
        runOnMainThread {
            updateProgressText(item, binding, i)
        }
    }

    companion object {
        private fun updateProgressText(item: String, binding: ItemAiImageBinding, i: Int) {
            // An empty item shows the number, so a value of 37 becomes the text "37%".
            if (item.isEmpty()) {
                binding.tvIcon.text = "$i%"
            } else {
                binding.tvIcon.show()
                binding.ivIcon.show()
            }
        }
    }
}
