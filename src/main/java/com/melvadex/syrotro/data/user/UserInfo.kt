/*
 * Immutable holder for one user's profile, with a default for every field.
 */
package com.melvadex.syrotro.data.user

data class UserInfo(
    val userId: Long = 0L,
    val nickname: String = "",
    val avatarUrl: String = "",
    val introduction: String = "",
    val ipAddr: String = ""
)
