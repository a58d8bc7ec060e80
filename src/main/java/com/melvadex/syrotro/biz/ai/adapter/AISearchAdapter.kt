/*
 * Shows an AI search answer as a multi-type list, routing each AiChatData row by its itemType to
 * one of four providers. Taps on items in the answer-source provider go to one nullable action,
 * set through setOnSearchAction.
 */
package com.melvadex.syrotro.biz.ai.adapter

import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.melvadex.syrotro.biz.ai.provider.AiSearchAnsHeaderProvider
import com.melvadex.syrotro.biz.ai.provider.AiSearchAnsProvider
import com.melvadex.syrotro.biz.ai.provider.AnswerSourceItemProvider
import com.melvadex.syrotro.biz.ai.provider.ThinkingItemProvider
import com.melvadex.syrotro.data.AiChatData

class AISearchAdapter : BaseProviderMultiAdapter<AiChatData>() {

  private var onSearchAction: (() -> Unit)? = null

  init {
    setHasStableIds(true)
    addItemProvider(ThinkingItemProvider(1))
    addItemProvider(AiSearchAnsHeaderProvider(2))
    addItemProvider(AiSearchAnsProvider(3))
    addItemProvider(AnswerSourceItemProvider(4).apply {
      setOnItemClickListener { onSearchAction?.invoke() }
    })
  }

  /**
   * A position with no row falls back to 1, the number given to ThinkingItemProvider.
   */
  override fun getItemType(data: List<AiChatData>, position: Int): Int {
    return data.getOrNull(position)?.itemType ?: 1
  }

  fun setOnSearchAction(block: (() -> Unit)?) {
    onSearchAction = block
  }

  override fun getItemId(position: Int): Long {
    return position.toLong() + Int.MAX_VALUE
  }
}
