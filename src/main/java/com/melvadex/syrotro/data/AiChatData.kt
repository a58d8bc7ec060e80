/*
 * Holds one chat list entry, whose itemType comes from the MultiItem contract, along with its
 * text, reasoning, follow-up questions, images and video-generation state such as task id, status,
 * progress and frames. Only constructor properties feed the generated equals, hashCode and copy,
 * so copy() resets the body fields below to their initial values.
 */
package com.melvadex.syrotro.data

import app.item.MultiItem
import com.melvadex.syrotro.biz.ai.data.BitmapParams
import com.melvadex.syrotro.data.ai.ImageItem

data class AiChatData(
    var content: String,
    override val itemType: Int,
    var images: MutableList<String> = mutableListOf(),
    var reasoning: String = "",
    var tips: String = "小尺正在搜索...",
    var message: String = "",
    var question: MutableList<Question> = mutableListOf(),
    var taskId: String? = null,
    var messageId: String? = null,
    var videoStatus: String? = null,
    var videoUrl: String? = null,
    var coverUrl: String? = null,
    var progress: Int = 0,
    var errorMessage: String? = null,
    var firstFrameImage: String? = null,
    var lastFrameImage: String? = null,
    var videoQuality: String? = null,
    var videoRatio: String? = null,
    var videoDuration: Int? = null,
    var videoAudio: Boolean = false,
    var hasReferenceImage: Boolean = false,
    var operateStatus: Int = 0,
    var questionIndex: Int = 0,
) : MultiItem {
    // Not part of equals/hashCode/toString/copy
    var createdAt: String? = null
    var imagePrama: BitmapParams? = null
    var parentMessageId: String? = null
    /**
     * Stays null until assigned, so readers must handle the missing case.
     */
    var resultImages: MutableList<ImageItem>? = null
    var status: Int = 0
    /**
     * Unlike images, editing this list never changes equality or hash codes.
     */
    var sourceImages: MutableList<String> = mutableListOf()
}
