/*
 * Collects the profile fetch flow. Success copies nickname and introduction into the two list
 * items, the activity fields and MMKV, then updates the nickname change day. Error falls back to
 * the values cached in MMKV, then reports the exception.
 */
package com.melvadex.syrotro.activity

import android.util.Log
import com.tencent.mmkv.MMKV
import com.melvadex.syrotro.data.InfoData
import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

/**
 * 用户信息获取收集器
 */
class UserInfoCollector(private val activity: HeadActivity) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        when (value) {
            is NetworkResult.Loading -> activity.showLoading(true)
            is NetworkResult.Success<*> -> {
                // Success data must be a non-null InfoData, because the cast throws on anything
                // else. A null or empty field becomes an empty string.
                val info = value.data as InfoData
                // 处理字段可能为null的情况
                val newNickname = info.nickname?.takeIf { it.isNotEmpty() } ?: ""
                val newSignature = info.introduction?.takeIf { it.isNotEmpty() } ?: ""

                activity.headBinding.itemName.version.text = newNickname
                activity.headBinding.itemText.version.text = newSignature
                activity.nickname = newNickname
                activity.signature = newSignature

                MMKV.defaultMMKV().encode("user_name", newNickname)
                MMKV.defaultMMKV().encode("user_signature", newSignature)

                // 保存上次昵称更新时间
                activity.lastNicknameUpdate = info.lastNicknameUpdate?.takeIf { it.isNotEmpty() } ?: ""
                // 只有当服务器返回有效时间时才保存，否则保留本地值
                if (activity.lastNicknameUpdate.isNotEmpty()) {
                    // The activity field is overwritten even by an empty server value, but MMKV is
                    // written only for a non-empty one, so the stored day remains for the next
                    // start.
                    MMKV.defaultMMKV().encode("last_nickname_update", activity.lastNicknameUpdate)
                }

                Log.d("HeadActivity", "用户信息已更新: name=$newNickname, signature=$newSignature")
                activity.showLoading(false)
            }
            is NetworkResult.Error -> {
                // 接口报错时使用MMKV重新加载数据显示
                val cachedName = MMKV.defaultMMKV().getString("user_name", "")?.takeIf { it.isNotEmpty() } ?: ""
                val cachedSignature = MMKV.defaultMMKV().getString("user_signature", "")?.takeIf { it.isNotEmpty() } ?: ""
                
                // Restoring the fields from MMKV makes them equal to the stored values, so
                // onRightClick finds nothing to send until the user edits again.
                activity.headBinding.itemName.version.text = cachedName
                activity.headBinding.itemText.version.text = cachedSignature
                activity.nickname = cachedName
                activity.signature = cachedSignature
                
                activity.showLoading(false)
                activity.handleError(value.exception, true)
            }
        }
    }
}
