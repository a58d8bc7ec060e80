/*
 * Declares the user profile and follow endpoints as Retrofit suspend calls returning BaseResponse.
 * They cover loading the signed-in user's home data or a KOL user's home, following through a
 * FollowForm body, unfollowing by followee id in the path, and paging the followed users.
 */
package com.melvadex.syrotro.network

import com.melvadex.syrotro.data.BaseResponse
import com.melvadex.syrotro.data.comment.PageData
import com.melvadex.syrotro.data.user.FollowForm
import com.melvadex.syrotro.data.user.FollowUser
import com.melvadex.syrotro.data.user.KolUserInfo
import com.melvadex.syrotro.data.user.UserInfo
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface UserService {
    @GET("/content/userHome/userLoginHome")
    suspend fun getUserInfo(): BaseResponse<UserInfo>

    @GET("/content/userHome/kolUserHome/{kolUserId}")
    suspend fun getKolUserInfo(
        @Path("kolUserId") kolUserId: String
    ): BaseResponse<KolUserInfo>

    @POST("/content/user/follow/followUser")
    suspend fun addCollect(
        @Body body: FollowForm
    ): BaseResponse<Any>

    @DELETE("/content/user/follow/unfollowUser/{followeeId}")
    suspend fun removeCollect(
        @Path("followeeId") followeeId: String
    ): BaseResponse<Any>

    /**
     * pageNum and pageSize go out as Int query parameters. The result is wrapped in PageData, the
     * same paging type that VideoService uses for a user's videos.
     */
    @GET("/content/user/follow/following")
    suspend fun getUserFollowList(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): BaseResponse<PageData<FollowUser>>
}
