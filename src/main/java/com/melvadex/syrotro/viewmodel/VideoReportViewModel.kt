/*
 * Exposes the video-report requests as cold flows. Each method emits Loading first and then the
 * one result from the shared repository, so a collector can show progress before the response
 * arrives. The reason list is fetched for a given type ID, and reportVideo sends a type ID
 * together with an optional reason ID, description and image list.
 */
package com.melvadex.syrotro.viewmodel

import com.melvadex.syrotro.base.BaseViewModel
import com.melvadex.syrotro.data.video.ReportReason
import com.melvadex.syrotro.data.video.ReportType
import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class VideoReportViewModel:BaseViewModel() {

    /**
     * 获取报告类型
     */
    fun getReportTypeList(): Flow<NetworkResult<List<ReportType>>> = flow {
        // Nothing runs until the flow is collected, and each new collection repeats the request.
        emit(NetworkResult.Loading)
        emit(repository.getReportTypeList())
    }

    /**
     * 根据类型ID获取报告原因
     */
    fun getReportReasonList(typeId: Long): Flow<NetworkResult<List<ReportReason>>> = flow {
        emit(NetworkResult.Loading)
        emit(repository.getReportReasonList(typeId))
    }

    /**
     * 举报视频
     * @param videoId  视频ID
     * @param typeId 举报类型ID
     * @param problemId 举报原因ID
     * @param reportDesc 举报内容
     * @param images 展示画面
     */
    fun reportVideo(
        videoId: String,
        typeId: Long,
        problemId: Long?,
        reportDesc: String?,
        images: List<String>?
    ): Flow<NetworkResult<Any>> = flow {
        // The nullable problemId, reportDesc and images are passed through unchanged, so the
        // repository decides how missing values are sent.
        emit(NetworkResult.Loading)
        emit(
            repository.reportVideo(
                videoId,
                typeId,
                problemId,
                reportDesc,
                images
            )
        )
    }

}
