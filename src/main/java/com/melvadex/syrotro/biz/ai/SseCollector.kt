/*
 * Turns each result of the AI search stream into changes to an AiSearchFragment's list state.
 * Connection results (open, close, failure, loading, error) are only logged, except close, which
 * also resubmits the list; data events are routed by their type string. Source events add to
 * fragment.sources, content events create the answer row on the first chunk and append to it
 * afterwards, and done adds a closing row holding the keyword. Row and text updates are posted to
 * the RecyclerView so they reach holders after layout, and the companion helpers link the answer
 * text's size changes to scrolling the list to the bottom.
 */
package com.melvadex.syrotro.biz.ai

import com.gallaren.afm.markdown.widget.PrinterMarkDownTextView
import com.google.gson.Gson
import com.melvadex.syrotro.data.AiChatData
import com.melvadex.syrotro.data.ai.AISearchContentData
import com.melvadex.syrotro.data.ai.AISearchSourceData
import com.melvadex.syrotro.data.ai.Source
import com.melvadex.syrotro.network.sse.AINetworkResult
import com.melvadex.syrotro.network.sse.AISSEEventData
import kotlinx.coroutines.flow.FlowCollector
import app.analytics.DebugLogger

class SseCollector(
    private val fragment: AiSearchFragment,
    private val keyword: String,
) : FlowCollector<AINetworkResult<AISSEEventData>> {

    /**
     * Flow collection runs emit in the collecting coroutine, which aiSearch launched in
     * lifecycleScope, so every list and view change below happens on the main thread.
     */
    override suspend fun emit(value: AINetworkResult<AISSEEventData>) {
        handleResult(value)
    }

    suspend fun handleResult(
        result: AINetworkResult<AISSEEventData>
    ) {
        when (result) {
            is AINetworkResult.Open -> DebugLogger.debugWithTag(
                "AiSearchFragment",
                "SSE 连接已打开: ${result.url}"
            )

            is AINetworkResult.Close -> {
                DebugLogger.debugWithTag("AiSearchFragment", "SSE 连接已关闭: ${result.url}")
                AiChatData("", 4)
                // Resubmits the list so the adapter reflects all changes made during the stream.
                fragment.searchAdapter.setList(fragment.chatItems)
            }

            is AINetworkResult.Failure ->
                DebugLogger.errorWithThrowable(
                    "AiSearchFragment",
                    "SSE 连接失败: ${result.exception.message}", result.exception
                )


            is AINetworkResult.Event -> {
                val sseEvent = result.data
                DebugLogger.debugWithTag(
                    "AiSearchFragment",
                    "收到 SSE 事件: type=${sseEvent.type}, content=${sseEvent.content}"
                )
                // Types not handled below are logged and dropped, and start carries nothing used
                // here.
                when (sseEvent.type) {
                    "start" -> {
                    }

                    "ark.search.source" -> {
                        DebugLogger.error("jsonContent ${result}.data.content")
                        // The payload is parsed twice: the outer object carries the source as an
                        // escaped JSON string in content, so \" is turned back into " before the
                        // second parse. Any failure, including a null parse result reaching !!, is
                        // logged and that source is skipped.
                        try {
                            val gson = Gson()
                            val result = gson.fromJson(sseEvent.content, AISearchSourceData::class.java)
                            val s = result.content?.replace("\\\"", "\"")

                            DebugLogger.error("sourceString $s")


                            val source =
                                gson.fromJson(s, Source::class.java)

                            fragment.sources.add(source!!)

                        } catch (e: Exception) {
                            DebugLogger.errorWithThrowable("AiSearchFragment", "Gson 解析失败", e)
                        }
                    }

                    "ark.search.content" -> {
                        val gson = Gson()
                        // A chunk that can't be parsed returns from handleResult, which drops only
                        // this event while the stream keeps being collected.
                        val result = try {
                            gson.fromJson(sseEvent.content, AISearchContentData::class.java)
                        } catch (e: Exception) {
                            DebugLogger.errorWithThrowable("AiSearchFragment", "Gson 解析失败", e)
                            null
                        } ?: return
                        // currentAnswer is null only before the first chunk of a search, because
                        // aiSearch resets it.
                        if (fragment.currentAnswer == null) {
                            // The loading row is marked complete rather than removed, so the
                            // answer follows it, as in [loading, answer].
                            val loadingIdx = fragment.chatItems.indexOfFirst { it.itemType == 2 }
                            if (loadingIdx >= 0) {
                                fragment.chatItems[loadingIdx].progress = 100
                                fragment.searchAdapter.notifyItemChanged(loadingIdx)
                            }
                            val addData = AiChatData(result.content ?: "", 3)
                            fragment.currentAnswer = addData
                            fragment.chatItems.add(addData)
                            fragment.searchAdapter.setList(fragment.chatItems)
                            // Posted so the new row's holder exists when the size listener is
                            // attached.
                            fragment.searchBinding().rvChatMessages.post {
                                attachSizeListener(fragment)
                            }
                        } else {
                            // Later chunks look up the answer row again, and a chunk is dropped if
                            // that row is no longer in chatItems.
                            val pos = fragment.chatItems.indexOf(fragment.currentAnswer)
                            if (pos >= 0) {
                                fragment.searchBinding().rvChatMessages.post {
                                    appendContent(fragment, pos, result)
                                }
                            }
                        }
                    }
                    "done" -> {
                        // With no rows there is nothing to close, so no closing row is added.
                        if (fragment.chatItems.isEmpty()) {
                            return
                        }
                        // Type 4 closing row holding the query; after [loading, answer] it lands
                        // at index 2, which the posted scroll then targets.
                        val addData = AiChatData(keyword, 4)
                        fragment.chatItems.add(addData)
                        fragment.searchAdapter.setList(fragment.chatItems)
                        fragment.searchBinding().rvChatMessages.post {
                            scrollToLast(fragment)
                        }
                    }

                    else -> DebugLogger.debugWithTag(
                        "AiSearchFragment",
                        "未知事件类型: ${sseEvent.type}, 按内容处理"
                    )
                }
            }

            is AINetworkResult.Loading ->
                DebugLogger.debugWithTag("AiSearchFragment", "SSE 加载中...")

            is AINetworkResult.Error ->
                DebugLogger.errorWithThrowable(
                    "AiSearchFragment",
                    "SSE 错误: ${result.exception.message}", result.exception
                )
        }
    }

    companion object {
        private fun scrollToLast(fragment: AiSearchFragment) {
            if (fragment.chatItems.isNotEmpty()) {
                fragment.searchBinding().rvChatMessages.smoothScrollToPosition(fragment.chatItems.size - 1)
            }
        }

        /**
         * Runs once after the first chunk. If the answer row has no bound holder yet, no listener
         * is attached here and appendContent attaches one later.
         */
        private fun attachSizeListener(fragment: AiSearchFragment) {
            val pos = fragment.chatItems.indexOf(fragment.currentAnswer)
            if (pos < 0) return
            val vh = fragment.searchBinding().rvChatMessages.findViewHolderForAdapterPosition(pos)
            if (vh?.itemViewType == 3) {
                val tv = vh.itemView.findViewById<PrinterMarkDownTextView>(com.melvadex.syrotro.R.id.tvMessage)
                tv?.setSizeChangedListener { w, h -> scrollOnSizeChanged(fragment, w, h) }
            }
        }

        /**
         * Width and height are ignored, and any size change of the answer text scrolls to the last
         * row.
         */
        private fun scrollOnSizeChanged(fragment: AiSearchFragment, w: Int, h: Int) {
            fragment.scrollToBottom()
        }

        private fun appendContent(fragment: AiSearchFragment, pos: Int, result: AISearchContentData) {
            // The chunk is always appended to currentAnswer.content, so a later rebind keeps it. When
            // the row is on screen it also goes straight to its text view; otherwise the row is rebound.
            val vh = fragment.searchBinding().rvChatMessages.findViewHolderForAdapterPosition(pos)
            // Type 3 confirms that the holder at pos shows the answer text.
            if (vh?.itemViewType == 3) {
                val tv = vh.itemView.findViewById<PrinterMarkDownTextView>(com.melvadex.syrotro.R.id.tvMessage)
                tv?.let {
                    // The listener is set again on each chunk, so whichever holder currently shows
                    // the row drives scrolling as its text grows.
                    it.setSizeChangedListener { w2, h2 -> scrollOnContentResize(fragment, w2, h2) }
                    it.appendMarkdown(result.content ?: "")
                }
                fragment.currentAnswer!!.content += (result.content ?: "")
            } else {
                // Content is updated before notifyItemChanged because the rebind reads it.
                fragment.currentAnswer!!.content += (result.content ?: "")
                fragment.searchAdapter.notifyItemChanged(pos)
                fragment.scrollToBottom()
            }
        }

        private fun scrollOnContentResize(fragment: AiSearchFragment, w: Int, h: Int) {
            fragment.scrollToBottom()
        }
    }
}
