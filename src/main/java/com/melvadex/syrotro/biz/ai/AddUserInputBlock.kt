/*
 * Appends the given creator parameters to the fragment's chat list through addChatData, logging
 * the step first, once per invoke call.
 */
package com.melvadex.syrotro.biz.ai

import app.bitmap.BitmapCreatorParam
import app.analytics.DebugLogger

internal class AddUserInputBlock(
    private val fragment: AIBitmapCreationFragment,
    private val creatorParams: BitmapCreatorParam,
) {
    fun invoke() {
        // 添加用户输入的数据到列表
        DebugLogger.debugWithTag("AIBitmapCreation", "setupInputView: 添加用户输入数据到列表")
        fragment.addChatData(creatorParams)
    }
}
