/*
 * Exposes feedback submission, feedback listing, customer-service feedback and file upload as cold
 * flows over a repository taken from a shared NetworkManager. Each flow emits Loading, then the
 * result of its matching repository call. init must run before any flow is collected.
 */
package com.melvadex.syrotro.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import com.melvadex.syrotro.data.FeedBackListData
import com.melvadex.syrotro.data.video.UploadData
import com.melvadex.syrotro.network.NetworkManager
import com.melvadex.syrotro.network.NetworkRepository
import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class ServiceViewModel : ViewModel() {
    // 网络管理器
    lateinit var networkManager: NetworkManager

    /**
     * Resolved on first access: if init has not run, the lateinit networkManager throws on read.
     * After that, later init calls don't replace it.
     */
    private val repository: NetworkRepository by lazy { networkManager.repository }

    /**
     * 初始化ViewModel
     */
    fun init(context: Context) {
        networkManager = NetworkManager.getInstance(context)
    }

    /**
     * The flow is cold, so nothing is sent until it is collected, and each collection repeats the
     * request.
     */
    fun feedback(feedbackType: String, feedbackContent: String, contactInfo: String): Flow<NetworkResult<String>> = flow {
        emit(NetworkResult.Loading)
        emit(repository.feedback(feedbackType, feedbackContent, contactInfo))
    }

    fun feedbacklist(typeName: String,pageNum: Int,pageSize: Int): Flow<NetworkResult<FeedBackListData>> = flow {
        emit(NetworkResult.Loading)
        emit(repository.feedbacklist(typeName,pageNum,pageSize))
    }

    fun csfeedback(feedbackType: String,feedbackContent: String,orderNo: String,url: String): Flow<NetworkResult<String>> = flow {
        emit(NetworkResult.Loading)
        emit(repository.csfeedback(feedbackType,feedbackContent,orderNo,url))
    }

    fun uploadFile(path: String): Flow<NetworkResult<UploadData>> = flow {
        emit(NetworkResult.Loading)
        emit(repository.uploadFile(path))
    }
}
