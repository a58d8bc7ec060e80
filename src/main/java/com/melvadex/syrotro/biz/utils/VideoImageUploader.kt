/*
 * Uploads a local image through ServiceViewModel and reports the resulting file URL. uploadImage
 * first normalises the path with FilePathResolver. It then collects the upload flow on an IO
 * coroutine in the given lifecycle scope and hands success or failure back on the main thread.
 */
package com.melvadex.syrotro.biz.utils

import android.content.Context
import android.util.Log
import android.widget.ImageView
import androidx.lifecycle.LifecycleCoroutineScope
import com.galtelix.eventbus.ext.runOnMainThread
import com.melvadex.syrotro.data.video.UploadData
import com.melvadex.syrotro.network.NetworkResult
import com.melvadex.syrotro.viewmodel.ServiceViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class VideoImageUploader(
    private val context: Context,
    private val lifecycleScope: androidx.lifecycle.LifecycleCoroutineScope,
    private val serviceViewModel: ServiceViewModel
) {
    companion object

    /**
     * onSuccess receives only a non-empty URL. onFailed receives an error text, which can be
     * empty, and is also called when a Success carries a blank URL. A callback can fire more than
     * once if the flow emits several results.
     */
    fun uploadImage(path: String, imageView: ImageView, onSuccess: (String) -> Unit,onFailed: (String) -> Unit) {
        val convertedPath = FilePathResolver.resolvePath(context, path)
        Log.d("VideoImageUploader", "upload: starting, path=$path, convertedPath=$convertedPath")
        
        // 在协程中调用 suspend 函数
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                Log.d("VideoImageUploader", "upload: coroutine started, calling uploadFile")
                serviceViewModel.uploadFile(convertedPath).collect {result ->

                    Log.d("VideoImageUploader", "upload: received result=$result")

                    // Loading emissions are only logged; only Success and Error reach the
                    // callbacks.
                    when (result) {
                        is NetworkResult.Success -> {
                            runOnMainThread {
                                val fileUrl = result.data.fileUrl
                                Log.d("VideoImageUploader", "upload: success, fileUrl=$fileUrl")
                                if (fileUrl.isNotEmpty()) {
                                    onSuccess(fileUrl)
                                }else{
                                    onFailed("上传成功但文件URL为空")
                                }
                            }
                        }

                        is NetworkResult.Error -> {
                            runOnMainThread {
                                Log.e("VideoImageUploader", "upload: error, ${result.exception.message}", result.exception)
                                // A null exception message is passed on as an empty string.
                                onFailed( result.exception.message?:"")
                            }
                        }

                        is NetworkResult.Loading -> {
                            Log.d("VideoImageUploader", "upload: loading...")
                        }
                    }
                }

                Log.d("VideoImageUploader", "upload: collect finished")
            } catch (e: Exception) {
                Log.e("VideoImageUploader", "upload: exception caught", e)
                runOnMainThread {
                    onFailed("${e.message}")

                }
            }
        }
    }
}
