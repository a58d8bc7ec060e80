/*
 * Binds the recommended-questions row by feeding item.question into a vertical QuestionAdapter,
 * which is created on the first bind and kept on the recycled view.
 */
package com.melvadex.syrotro.biz.ai.provider

import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melvadex.syrotro.R
import com.melvadex.syrotro.data.AiChatData
import com.melvadex.syrotro.databinding.ItemAiQuestionBinding

/**
 * The row of recommended questions: item.question in a QuestionAdapter, whose taps go to
 * questionClick with the question's text.
 */
class QuestionProvider(
    override val itemViewType: Int,
    override val layoutId: Int = R.layout.item_ai_question,
    private val questionClick: (String) -> Unit
) : BaseItemProvider<AiChatData>() {

    override fun convert(helper: BaseViewHolder, item: AiChatData) {
        val binding = ItemAiQuestionBinding.bind(helper.itemView)
        // The adapter keeps the questionClick it was built with; rebinds change only its list.
        val adapter = binding.recycler.adapter as? QuestionAdapter ?: QuestionAdapter(questionClick).also {
            binding.recycler.layoutManager = LinearLayoutManager(context)
            binding.recycler.adapter = it
        }
        // setList replaces the whole list on every bind.
        adapter.setList(item.question)
    }
}
