package com.melvadex.syrotro.biz.ai.component

import app.analytics.ToastHelper
import com.melvadex.syrotro.network.NetworkRepository
import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Uploads one picked image and, on success, appends its server url to the view's uploadImageUrls,
 * which is what a send hands on. A failure shows its message and adds nothing.
 */
internal suspend fun uploadImageTask(repository: NetworkRepository, filePath: String, view: AIBitmapInputView) {
    val result = repository.uploadFile(filePath)
    withContext(Dispatchers.Main) {
        when (result) {
            is NetworkResult.Success -> {
                view.uploadImageUrls.add(result.data.fileUrl)
                view.updateSubmitButton()
            }
            is NetworkResult.Error -> ToastHelper.show("图片上传失败：${result.exception.message}")
            else -> {}
        }
    }
}
