/*
 * Drives the AI video creation list, mapping each AiChatData to one of four providers: empty
 * state, user message, loading card and result card. The constructor callbacks are forwarded to
 * the providers, and the long-press handler goes to both video cards. For video entries,
 * getItemType picks the card from videoStatus rather than from the stored itemType.
 */
package com.melvadex.syrotro.biz.ai

import android.view.View
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.melvadex.syrotro.biz.ai.provider.AiChatRightMessageProvider
import com.melvadex.syrotro.biz.ai.provider.VideoEmptyProvider
import com.melvadex.syrotro.biz.ai.provider.VideoLoadingProvider
import com.melvadex.syrotro.biz.ai.provider.VideoResultProvider
import com.melvadex.syrotro.data.AiChatData

class VideoCreationAdapter(
    private val onPlayClick: ((AiChatData) -> Unit)? = null,
    private val onRetryClick: ((AiChatData) -> Unit)? = null,
    private val onReEditClick: ((AiChatData) -> Unit)? = null,
    private val onLikeClick: ((AiChatData) -> Unit)? = null,
    private val onDislikeClick: ((AiChatData) -> Unit)? = null,
    private val onItemLongPress: ((View, AiChatData) -> Unit)? = null
) : BaseProviderMultiAdapter<AiChatData>() {

    /**
     * Each id is the view type handed to its provider in init, so getItemType must return these
     * same values.
     */
    companion object {
        const val TYPE_EMPTY = 9
        const val TYPE_USER = 2
        const val TYPE_VIDEO_LOADING = 7
        const val TYPE_VIDEO_RESULT = 8
    }

    init {
        addItemProvider(VideoEmptyProvider(TYPE_EMPTY))
        addItemProvider(AiChatRightMessageProvider(TYPE_USER))
        addItemProvider(VideoLoadingProvider(TYPE_VIDEO_LOADING, onItemLongPress))
        addItemProvider(
            VideoResultProvider(
                itemViewType = TYPE_VIDEO_RESULT,
                onVideoClick = onPlayClick,
                onRetryClick = onRetryClick,
                onReEditClick = onReEditClick,
                onLikeClick = onLikeClick,
                onDislikeClick = onDislikeClick,
                onItemLongClick = onItemLongPress
            )
        )
    }

    override fun getItemType(
        data: List<AiChatData>,
        position: Int
    ): Int {
        // A position outside the list falls back to the user message type.
        val item = data.getOrNull(position) ?: return TYPE_USER
        if (item.itemType == TYPE_EMPTY) {
            return TYPE_EMPTY
        }
        return when (item.itemType) {
            // Types 6, 7 and 8 are all routed by status. "completed" and "failed" get the result
            // card, and any other status, including null, gets the loading card. So an item stored
            // as 8 with status "processing" still shows as loading.
            6, TYPE_VIDEO_LOADING, TYPE_VIDEO_RESULT -> {
                when (item.videoStatus) {
                    "completed", "failed" -> TYPE_VIDEO_RESULT
                    "pending", "processing" -> TYPE_VIDEO_LOADING
                    else -> TYPE_VIDEO_LOADING
                }
            }
            else -> item.itemType
        }
    }
}
