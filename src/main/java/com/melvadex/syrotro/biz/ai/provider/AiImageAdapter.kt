/*
 * A list adapter of image URL strings. A non-empty item loads its image with Glide and opens a
 * preview on tap. An empty item starts a coroutine that emits a rising progress number once a
 * second, and ProgressEmitter writes it into that row. One shared job and one shared counter serve
 * every row, so binding a new empty item cancels the previous progress run and restarts the count.
 */
package com.melvadex.syrotro.biz.ai.provider

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melvadex.syrotro.R
import com.melvadex.syrotro.activity.ImagePreviewActivity
import com.melvadex.syrotro.databinding.ItemAiImageBinding
import com.syrotro.utils.hide
import com.syrotro.utils.show
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AiImageAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_ai_image) {

    /**
     * Only one progress collection runs at a time across all rows.
     */
    private var loadJob: Job? = null
    private var progress = 0

    val scope = CoroutineScope(Dispatchers.Main + SupervisorJob() /* 不让一个协程异常导致所有协程被取消 */)

    override fun convert(holder: BaseViewHolder, item: String) {

        // The counter restarts at zero on every bind, including binds of loaded images.
        progress = 0

        val binding = ItemAiImageBinding.bind(holder.itemView)

        // Icons are hidden first so a recycled holder does not keep the previous item's
        // visibility.
        binding.tvIcon.hide()
        binding.ivIcon.hide()

        if (!item.isNullOrEmpty()) {
            binding.tvIcon.show()
            binding.ivIcon.show()

            Glide.with(context).load(item).into(binding.imageView)
            binding.imageView.setOnClickListener {
                ImagePreviewActivity.startWithUrl(context, item)
            }
            // Loaded images skip progress collection entirely.
            return
        }

        collectProgress(binding, item)
    }

    private fun collectProgress(binding: ItemAiImageBinding, item: String) {
        loadJob?.cancel()
        loadJob = scope.launch {
            progressFlow(item)
                .collect(ProgressEmitter(item, binding))
        }
    }

    private fun progressFlow(item: String?): Flow<Int> {
        return flow {
            // 无限循环
            while (item.isNullOrEmpty()) {
                // Math.random is in [0,1), so times 4 and truncated gives 0 to 3, plus one gives a
                // step of 1 to 4.
                val plusInt = (Math.random() * 4).toInt() + 1
                // The counter is changed only on Main, while the loop itself runs on Default
                // through flowOn.
                val current = withContext(Dispatchers.Main) {
                    progress += plusInt
                    progress
                }

                emit(current)

                delay(1000)
            }
        }.flowOn(Dispatchers.Default)
    }
}
