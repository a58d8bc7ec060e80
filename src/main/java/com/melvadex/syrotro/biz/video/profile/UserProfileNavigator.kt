package com.melvadex.syrotro.biz.video.profile

import android.content.Context
import android.content.Intent
import com.syrotro.utils.PrefKeys
import com.tencent.mmkv.MMKV

/**
 * Opens a user's profile page: the own profile ("self") for the logged-in user's id, the author
 * (KOL) profile for anyone else.
 */
object UserProfileNavigator {

    fun openUserProfile(context: Context, userId: String) {
        val ownId = MMKV.defaultMMKV().getLong(PrefKeys.userIdKey(), 0).toString()
        val intent = Intent(context, UserProfileActivity::class.java)
        intent.putExtra("user_id", userId)
        intent.putExtra("profile_mode", if (userId == ownId) "self" else "kol")
        context.startActivity(intent)
    }

    fun navigate(context: Context, userId: String) = openUserProfile(context, userId)

    fun open(context: Context, userId: String) = openUserProfile(context, userId)
}
