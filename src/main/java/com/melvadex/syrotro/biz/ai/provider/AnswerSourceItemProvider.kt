/*
 * Binds an answer-source row in a multi-type chat list. convert hands each AiChatData to
 * bindSource, which gives the row root a rounded background and a click handler. The handler
 * ignores the item and calls the single no-argument callback stored by setOnItemClickListener.
 * Every row of this type therefore triggers the same action, and clicks do nothing until a
 * listener is set.
 */
package com.melvadex.syrotro.biz.ai.provider

import android.view.View
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melvadex.syrotro.R
import com.melvadex.syrotro.data.AiChatData
import com.melvadex.syrotro.databinding.ItemAiSearchAnsSourceBinding
import com.syrotro.utils.BackgroundUtils

class AnswerSourceItemProvider constructor(
    private val itemType: Int,
    private val layoutRes: Int = R.layout.item_ai_search_ans_source,
) : BaseItemProvider<AiChatData>() {
    override val itemViewType: Int get() = itemType

    override val layoutId: Int get() = layoutRes

    /**
     * Null until setOnItemClickListener runs; the safe call drops clicks made before that.
     */
    private var clickListener: (() -> Unit)? = null
    override fun convert(helper: BaseViewHolder, item: AiChatData) {
        bindSource(helper, item)
    }

    fun bindSource(helper: BaseViewHolder, data: AiChatData) {
        ItemAiSearchAnsSourceBinding.bind(helper.itemView).apply {
            BackgroundUtils.applyBackground(
                this.root,
                BackgroundUtils
                    .solidColor("#F3F3F3")
                    .cornerRadius(
                        BackgroundUtils.margin(
                            1,
                            ContextCompat.getColor(context, R.color.c_line_1)
                        )
                    )
                    .cornerRadius(BackgroundUtils.radius(20))
            )
            root.setOnClickListener {
                onItemClicked(it)
            }
        }
    }

    fun setOnItemClickListener(listener: () -> Unit) {
        clickListener = listener
    }

    private fun onItemClicked(view: View) {
        clickListener?.invoke()
    }
}
