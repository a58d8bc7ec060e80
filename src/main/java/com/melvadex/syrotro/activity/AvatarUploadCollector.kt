/*
 * Collects the avatar upload flow: Success calls getAvatar to fetch the new avatar and profile,
 * and Error turns loading off and reports the exception.
 */
package com.melvadex.syrotro.activity

import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

/**
 * 头像上传收集器
 */
class AvatarUploadCollector(private val activity: HeadActivity) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        when (value) {
            is NetworkResult.Loading -> activity.showLoading(true)
            is NetworkResult.Success<*> -> {
                activity.getAvatar() // 重新加载头像
                activity.showLoading(false)
            }
            is NetworkResult.Error -> {
                activity.showLoading(false)
                activity.handleError(value.exception)
            }
        }
    }
}
