/*
 * Turns one submission from the input dialog into an image-generation request and follows it to
 * completion. The prompt, image list and dialog parameters are packed into a BitmapCreatorParam.
 * On the main thread, AddUserInputBlock is run with those parameters before any network call. The
 * view model's generation flow is then collected into a ResultForwarder. Any exception from these
 * steps is handed to ExceptionHandlingBlock on the main thread.
 */
package com.melvadex.syrotro.biz.ai

import app.analytics.DebugLogger
import app.bitmap.BitmapCreatorParam
import com.melvadex.syrotro.biz.ai.component.AIBitmapInputDialog
import com.melvadex.syrotro.biz.ai.data.BitmapParams
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 输入对话框发送任务
 *
 * 根据输入对话框的文字和图片生成图片，将生成任务发送到网络，并收集返回结果
 * @param prompt 输入的文字
 * @param imgUrls 输入的图片列表
 * @param params 输入对话框的图片生成参数
 * @param fragment 图片生成界面
 * @param dialog 输入对话框
 */
internal class InputDialogSendTask(
    private val prompt: String,
    private val imgUrls: List<String>?,
    private val params: BitmapParams,
    private val fragment: AIBitmapCreationFragment,
    private val dialog: AIBitmapInputDialog
) {
    suspend fun run() {
        try {
            // A null image list is sent as an empty list, so the request always carries a list.
            val creatorParams = BitmapCreatorParam(
                sesssionId = "",
                prompt = prompt,
                imageUrls = imgUrls ?: emptyList(),
                model = "",
                resolution = params.clarity,
                aspectRatio = params.ratio,
                imageCount = params.count
            )
            
            DebugLogger.debugWithTag(TAG, "setupInputView: 创建图片生成参数, creatorParams=$creatorParams")
            
            // This runs and finishes on Main before the generation call starts, so the user's
            // input is handled before any result can arrive.
            withContext(Dispatchers.Main) { AddUserInputBlock(fragment, creatorParams).invoke() }
            
            DebugLogger.debugWithTag(TAG, "setupInputView: 开始调用图片生成接口")
            
            // collect suspends run() until the flow completes, passing each emitted value to
            // ResultForwarder; exceptions thrown while collecting reach the catch below.
            fragment.viewModel.createImageGenerate(creatorParams).collect(ResultForwarder(fragment, creatorParams, dialog))
            
        } catch (e: Exception) {
            // Catches failures from building the parameters, the UI block or the flow, and
            // switches to Main before handling them with the dialog.
            withContext(Dispatchers.Main) { ExceptionHandlingBlock(e, dialog).invoke() }
        }
    }

    companion object {
        private const val TAG = "AIBitmapCreation"
    }
}
