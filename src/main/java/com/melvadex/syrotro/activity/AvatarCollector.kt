/*
 * Collects the avatar request's flow for HeadActivity. Loading turns loading on, and Success draws
 * the returned URL as a round avatar and stores it on the activity and in MMKV under avatar_path.
 * Error turns loading off and passes the exception to handleError.
 */
package com.melvadex.syrotro.activity

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.tencent.mmkv.MMKV
import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

/**
 * 头像获取收集器
 */
class AvatarCollector(private val activity: HeadActivity) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        when (value) {
            is NetworkResult.Loading -> activity.showLoading(true)
            is NetworkResult.Success<*> -> {
                // The data is cast to a nullable String, so a null URL is accepted and compared
                // like any other value.
                val url = value.data as String?
                // 只有当URL不同时才更新UI
                if (url != activity.avatarPath) {
                    Glide.with(activity)
                        .load(url)
                        .circleCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(activity.headBinding.avatar)
                    activity.avatarPath = url
                    // initData reads this key on the next start to draw the avatar before the
                    // server replies.
                    MMKV.defaultMMKV().encode("avatar_path", url)
                }
                activity.showLoading(false)
            }
            is NetworkResult.Error -> {
                activity.showLoading(false)
                activity.handleError(value.exception)
            }
        }
    }
}
