/*
 * Binds the header row of an AI search answer, whose only dynamic part is a loading indicator. The
 * indicator is shown while the item's progress is exactly 0 and hidden for any other value,
 * including negative ones.
 */
package com.melvadex.syrotro.biz.ai.provider

import android.view.View

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melvadex.syrotro.R
import com.melvadex.syrotro.data.AiChatData
import com.melvadex.syrotro.databinding.ItemAiSearchAnsHeaderBinding

class AiSearchAnsHeaderProvider(
    override val itemViewType: Int,
    override val layoutId: Int = R.layout.item_ai_search_ans_header
) : BaseItemProvider<AiChatData>() {

    /**
     * Holds the binding of whichever row was bound last. Each convert call replaces it, so it does
     * not stay tied to one row.
     */
    lateinit var binding: ItemAiSearchAnsHeaderBinding

    override fun convert(helper: BaseViewHolder, item: AiChatData) {
        binding = ItemAiSearchAnsHeaderBinding.bind(helper.itemView)
        val progress = item.progress
        if (progress==0){
            binding.loadingView.visibility =View.VISIBLE
        }else{
            binding.loadingView.visibility =View.GONE
        }
    }
}
