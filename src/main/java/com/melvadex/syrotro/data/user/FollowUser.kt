/*
 * Holds one follow-list user entry with profile counts, follow flags and a string account status
 * code that both methods read.
 */
package com.melvadex.syrotro.data.user

data class FollowUser(
    val userId: Long = 0L, // 关注者用户ID
    val nickname: String? = "",
    val avatarUrl: String? = "",
    val introduction: String? = "",
    val followerCount: Int = 0,
    val followingCount: Int = 0,
    val isMutual: String = "",
    val followTime: String? = "",

    /**
     * 是否关注了
     */
    val isFollowed: Boolean = true,

    /**
     * 账号状态
     * 0=冻结,1=激活,2=已注销,3=已注销
     */
    val status: String = "",
){
    /**
     * Only status "1" counts as active.
     */
    fun isActivate() = status == "1"
    /**
     *  * 状态显示文本
     */
    fun statusText():String {
        // Any other code, including "1" or empty, yields empty text.
        return when(status){
            "0" -> "该账号已冻结/禁用"
            "2", "3" -> "该账号已注销"
            else -> ""
        }
    }
}
