/*
 * Applies one streamed chat event to the row at position and mirrors each change into the last
 * entry of chatAdapter.data, so a rebind draws the same state. Views are looked up by id on every
 * call, and each branch handles a missing view by returning early. "start" resets the message text
 * and sets the tip. "ark.reasoning" and "ark.message" append markdown chunks, "ark.image" fills
 * the image list, and the two "done" events restyle the row and show its action buttons. Data
 * writes always go to the last item whatever position is, so they line up only when position is
 * the last row.
 */
package com.syrotro.utils

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.gallaren.afm.markdown.widget.PrinterMarkDownTextView
import com.melvadex.syrotro.R
import com.melvadex.syrotro.biz.ai.ChatMessageAdapter
import com.melvadex.syrotro.biz.ai.provider.AiImageAdapter
import com.melvadex.syrotro.biz.ai.provider.applyGradientText
import com.melvadex.syrotro.data.AiChatData
import com.melvadex.syrotro.data.AiQuestionData
import app.analytics.DebugLogger
import app.analytics.ToastHelper

object ChatMessageBinder {

    /**
     * isInternet is read only by the "start" branch for T2I tasks.
     */
    fun bindEvent(chatAdapter: ChatMessageAdapter, position: Int, aiQuestionData: AiQuestionData, isInternet: Boolean) {
        // Any of these lookups can return null, and each branch checks the views it uses before
        // touching them.
        val tvMessage = chatAdapter.getViewByPosition(position, R.id.tvMessage)
        val tvSession = chatAdapter.getViewByPosition(position, R.id.tvSession)
        val tvTips = chatAdapter.getViewByPosition(position, R.id.tv_tips)
        val line1 = chatAdapter.getViewByPosition(position, R.id.iv_go)
        val line2 = chatAdapter.getViewByPosition(position, R.id.line2)
        val ivCopy = chatAdapter.getViewByPosition(position, R.id.iv_copy)
        val iv_reset = chatAdapter.getViewByPosition(position, R.id.iv_reset)
        val line = chatAdapter.getViewByPosition(position, R.id.line)
        val recyclerView = chatAdapter.getViewByPosition(position, R.id.recyclerview)
        val root = chatAdapter.getViewByPosition(position, R.id.ai_root)
        DebugLogger.errorWithTag("SseRepository", "root $root")
        // Events not listed below are ignored.
        when (aiQuestionData.event) {
            "ark.reasoning.down" -> {
                // The reasoning-finished event only reveals the separator view.
                if (line == null) return
                ViewVisibilityUtils.show(line)
                return
            }

            "ark.reasoning" -> {
                if (tvSession == null) return
                if (tvSession.getVisibility() != View.VISIBLE) {
                    ViewVisibilityUtils.show(tvSession)
                }
                // appendMarkdown adds a chunk, and markdown then returns everything appended so
                // far, which is what gets stored.
                if (tvSession is PrinterMarkDownTextView) {
                    tvSession.appendMarkdown(aiQuestionData.content, true)
                    // 同步到内存数据
                    val item = chatAdapter.data.getOrNull(chatAdapter.itemCount - 1)
                    if (item != null) {
                        // Copies the view's markdown back into the last item so a rebind shows the same
                        // reasoning. A null is stored as "".
                        item.reasoning = tvSession.markdown ?: ""


                        return
                    }
                    return
                }
                return
            }

            "ark.message.done" -> {
                // Gives the row a rounded background in c_bg_1 with corner radius
                // BackgroundUtils.radius(12), then shows the reset and copy buttons and line2.
                if (root != null) {
                    BackgroundUtils.applyBackground(
                        root, BackgroundUtils.cornerRadius(ContextCompat.getColor(root.context, R.color.c_bg_1)).cornerRadius(BackgroundUtils.radius(12))
                    )
                }
                if (iv_reset != null) {

                    ViewVisibilityUtils.show(iv_reset)
                }
                if (ivCopy != null) {
                    ViewVisibilityUtils.show(ivCopy)
                }
                if (line2 != null) {
                    ViewVisibilityUtils.show(line2)
                }
                return
            }

            "ark.image.done" -> {
                // Same restyling as "ark.message.done", plus a final tip for the image result.
                if (root != null) {
                    BackgroundUtils.applyBackground(
                        root, BackgroundUtils.cornerRadius(ContextCompat.getColor(root.context, R.color.c_bg_1)).cornerRadius(BackgroundUtils.radius(12))
                    )
                }
                if (iv_reset != null) {
                    ViewVisibilityUtils.show(iv_reset)
                }
                if (ivCopy != null) {
                    ViewVisibilityUtils.show(ivCopy)
                }
                if (line2 != null) {
                    ViewVisibilityUtils.show(line2)
                }
                // 同步到内存数据
                val item = chatAdapter.data.getOrNull(chatAdapter.itemCount - 1)
                if (item != null) {
                    // The tip is stored in the data first because the next lines read it back from
                    // the data, not from a local value.
                    item.tips = "以下是小尺为你生成的图片"
                }
                if (tvTips != null && tvTips is AppCompatTextView) {
                    val item = chatAdapter.data.getOrNull(chatAdapter.itemCount - 1)
                    // If the list is empty, item is null and the view's text is set to null.
                    tvTips.setText(item?.tips)
                    tvTips!!.applyGradientText()
                    return
                }
                return
            }

            "ark.message" -> {
                if (tvMessage == null) return
                if (tvMessage.getVisibility() != View.VISIBLE) {
                    ViewVisibilityUtils.show(tvMessage)
                }
                // When tvMessage is not a PrinterMarkDownTextView, the chunk is dropped but the
                // view is still made visible.
                if (tvMessage is PrinterMarkDownTextView) {
                    DebugLogger.errorWithTag("SseRepository", "message = ${aiQuestionData.content}")
                    tvMessage.appendMarkdown(aiQuestionData.content, true)
                    // 同步到内存数据
                    val item = chatAdapter.data.getOrNull(chatAdapter.itemCount - 1)

                    if (item != null) {
                        // Keeps item.content equal to the whole streamed message after each chunk.
                        item.content = tvMessage.markdown ?: ""
                    }
                    val layoutParams: ViewGroup.LayoutParams? = tvMessage.getLayoutParams()
                    // The top margin is 16dp when the reasoning view is visible above the message,
                    // otherwise 0. The cast assumes the parent is a LinearLayout. If tvSession is
                    // missing, the margin is left unchanged.
                    if (tvSession != null) {
                        if (tvSession.visibility == View.VISIBLE) {
                            (layoutParams as LinearLayout.LayoutParams).topMargin = BackgroundUtils.dpToPx(16).toInt()
                            return
                        }
                        (layoutParams as LinearLayout.LayoutParams).topMargin = 0
                        return
                    }
                    return
                }
                return
            }

            "start" -> {
                // An image task adds one empty placeholder to both the image adapter and
                // item.images, so the first "ark.image" event can replace slot 0.
                if (aiQuestionData.taskType == "T2I") {
                    // 同步到内存数据
                    val item = chatAdapter.data.getOrNull(chatAdapter.itemCount - 1)
                    if (item != null) {
                        item.tips = "小尺正在为您生成图片..."

                    }
                    // The toast only informs the user; generation still goes ahead.
                    if (isInternet) {
                        ToastHelper.show("生成图片暂不支持联网搜索功能")
                    }
                    if (recyclerView != null) {
                        ViewVisibilityUtils.show(recyclerView)
                        if (recyclerView is RecyclerView) {
                            val adapter: RecyclerView.Adapter<*>? = recyclerView.getAdapter()
                            if (adapter is AiImageAdapter) {
                                adapter.addData("")
                                // 同步到内存数据
                                val question =
                                    chatAdapter.data.getOrNull(chatAdapter.itemCount - 1)
                                // If images is null, the data mirror is skipped while the adapter
                                // still gets the placeholder.
                                question?.images?.add("")
                            }
                        }
                    }
                } else {
                    // 同步到内存数据
                    val item = chatAdapter.data.getOrNull(chatAdapter.itemCount - 1)
                    // Any task type other than T2I gets this tip instead.
                    if (item != null) {
                        item.tips = "小尺已完成思考"

                    }
                }
                // Both branches above store the tip in the data, and it is shown from there.
                if (tvTips != null && tvTips is AppCompatTextView) {
                    val item = chatAdapter.data.getOrNull(chatAdapter.itemCount - 1)
                    tvTips.setText(item?.tips)
                    tvTips!!.applyGradientText()
                }
                if (tvMessage != null && tvMessage is PrinterMarkDownTextView) {
                    // Clearing the view means later "ark.message" chunks start from empty, and the
                    // next append overwrites item.content.
                    tvMessage.setMarkdown("");
                }
                return
            }

            "ark.image" -> {
                // Nothing happens unless the view is a RecyclerView backed by an AiImageAdapter.
                if (recyclerView !is RecyclerView) return
                val adapter: RecyclerView.Adapter<*>? = recyclerView.getAdapter()
                if (adapter !is AiImageAdapter) return

                val imgAdapter = adapter
                val count = imgAdapter.data.size
                // Example: "start" leaves [""], so the first image replaces slot 0 and gives [u1].
                // The second image finds one non-empty entry and appends to give [u1, u2]. Later
                // images fall through to the append below.
                if (count == 1) {
                    val url = imgAdapter.data.getOrNull(0)
                    if (url != null) {
                        if (!url.isEmpty()) {
                            // 同步到内存数据
                            val question = chatAdapter.data.getOrNull(chatAdapter.itemCount - 1)
                            question?.images?.add(aiQuestionData.imageData.url)
                            imgAdapter.addData(aiQuestionData.imageData.url)
                            return
                        }
                        // 同步到内存数据
                        val question = chatAdapter.data.getOrNull(chatAdapter.itemCount - 1)
                        // Replaces the placeholder in both the data and the adapter.
                        question?.images?.set(0, aiQuestionData.imageData.url)
                        imgAdapter.setList(arrayListOf(aiQuestionData.imageData.url))
                        return
                    }
                    // 同步到内存数据
                    val question = chatAdapter.data.getOrNull(chatAdapter.itemCount - 1)
                    question?.images?.set(0, aiQuestionData.imageData.url)
                    imgAdapter.setList(arrayListOf(aiQuestionData.imageData.url))
                    return
                }
                // 同步到内存数据
                val question = chatAdapter.data.getOrNull(chatAdapter.itemCount - 1)
                // Reached when the list has zero entries or more than one; the URL is appended to
                // both.
                question?.images?.add(aiQuestionData.imageData.url)
                imgAdapter.addData(aiQuestionData.imageData.url)
                return
            }

        }
    }


}
