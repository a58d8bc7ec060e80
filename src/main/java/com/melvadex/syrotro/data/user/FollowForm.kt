/*
 * Holds the followee's user ID for a follow request, defaulting to 0.
 */
package com.melvadex.syrotro.data.user

data class FollowForm(
    val followeeId: Long = 0L, // 被关注者用户ID
)
