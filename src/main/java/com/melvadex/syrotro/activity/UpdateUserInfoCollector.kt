/*
 * Collects the profile update flow started by HeadActivity.updateUserInfo. Success turns loading
 * off, shows a toast and calls getAvatar to reload the avatar and profile. It then records today
 * as the nickname change day when the sent nickname is non-empty and differs from the user_name in
 * MMKV. Error turns loading off and reports the exception with true.
 */
package com.melvadex.syrotro.activity

import com.tencent.mmkv.MMKV
import com.melvadex.syrotro.network.NetworkResult
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.FlowCollector
import app.analytics.ToastHelper

/**
 * 用户信息更新收集器
 */
class UpdateUserInfoCollector(
    private val activity: HeadActivity,
    private val nickname: String
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        when (value) {
            is NetworkResult.Loading -> activity.showLoading(true)
            is NetworkResult.Success<*> -> {
                activity.showLoading(false)
                ToastHelper.show("保存成功")
                activity.getAvatar()
                
                // 只有当昵称发生变化时才更新lastNicknameUpdate
                if (nickname.isNotEmpty() && nickname != MMKV.defaultMMKV().getString("user_name", "")) {
                    // The yyyy-MM-dd pattern matches the one that canChangeNickname and
                    // showNicknameCooldown parse.
                    val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                    val currentDate = dateFormat.format(Date())
                    activity.lastNicknameUpdate = currentDate
                    MMKV.defaultMMKV().encode("last_nickname_update", currentDate)
                }
            }
            is NetworkResult.Error -> {
                activity.showLoading(false)
                activity.handleError(value.exception, true)
            }
        }
    }
}
