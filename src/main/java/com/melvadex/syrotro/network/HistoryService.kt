/*
 * Declares the Retrofit endpoints for viewing history. They add an entry, page through the entries
 * of one business type, and delete entries by id list, all at once or by type. Page number and
 * page size travel as strings in the query.
 */
package com.melvadex.syrotro.network

import com.melvadex.syrotro.data.AddHistoryRequest
import com.melvadex.syrotro.data.BaseResponse
import com.melvadex.syrotro.data.DeleteHistoryRequest
import com.melvadex.syrotro.data.HistoryListData
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Each call suspends, so it must run in a coroutine. title is the only optional query and is left
 * off the URL when it is null.
 */
interface HistoryService {
    // 1. 添加浏览历史
    @POST("/content/view-history/push")
    suspend fun addHistory(@Body request: AddHistoryRequest): BaseResponse<Any>

    // 2.分页查询
    @GET("/content/view-history/pageQuery")
    suspend fun historyPageQuery(
        @Query("title") title: String? = null,
        @Query("bizType") bizType: String ,
        @Query("pageNum") pageNum: String ,
        @Query("pageSize") pageSize: String

    ):BaseResponse<HistoryListData>

    // 3. 根据ids删除历史记录
    @POST("/content/view-history/del")
    suspend fun deleteHistory(@Body deleteIdList: DeleteHistoryRequest): BaseResponse<Any>

    // 4.删除全部历史记录
    @DELETE("/content/view-history/delAll")
    suspend fun delAllHistory(): BaseResponse<Any>

    // 5. 按照业务类型来删除记录
    @DELETE("/content/view-history/delByType")
    suspend fun delTypeAllHistory(
        @Query("ByzType") bizType: String
    ): BaseResponse<Any>


}
