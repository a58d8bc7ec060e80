/*
 * Declares the report endpoints as Retrofit suspend calls, each wrapped in BaseResponse. Callers
 * can list report types, fetch the problems for a chosen type id, post a ReportAdd body, and
 * upload files as one multipart batch.
 */
package com.melvadex.syrotro.network

import com.melvadex.syrotro.data.BaseResponse
import com.melvadex.syrotro.data.video.ReportAdd
import com.melvadex.syrotro.data.video.ReportReason
import com.melvadex.syrotro.data.video.ReportType
import com.melvadex.syrotro.data.video.UploadData
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path

interface ReportService {
    @GET("/content/videoRepType/list")
    suspend fun getReportTypeList(
    ): BaseResponse<List<ReportType>>

    @GET("/content/videoRepProblem/listByTypeId/{typeId}")
    suspend fun getReportTypeProble(
        @Path("typeId") typeId: Long
        ): BaseResponse<List<ReportReason>>

    @POST("/content/videoReporttip/add")
    suspend fun addReport(
        @Body body: ReportAdd
    ): BaseResponse<Any>

    /**
     * The folder value is sent as a named text part. Each element of files is a ready-made
     * MultipartBody.Part that carries its own name and content.
     */
    @Multipart
    @POST("/content/file/upload/batch")
    suspend fun fileUploadBatch(
        @Part("folder") folder: RequestBody,
        @Part files: List<MultipartBody.Part>
    ): BaseResponse<List<UploadData>>

}
