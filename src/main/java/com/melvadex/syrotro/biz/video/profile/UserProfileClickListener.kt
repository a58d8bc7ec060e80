package com.melvadex.syrotro.biz.video.profile

/**
 * A tap on a user's avatar or name.
 */
interface UserProfileClickListener {
    fun onUserProfileClick(userId: String)
}
