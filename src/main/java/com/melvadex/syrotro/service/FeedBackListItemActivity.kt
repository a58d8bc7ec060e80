/*
 * Shows one feedback entry from the Intent extras that FeedBackListActivity sets, together with
 * the phone number stored in MMKV, shown masked. Both timestamps go through removeSeconds. The
 * reply time and reply text are hidden when there is nothing to show.
 */
package com.melvadex.syrotro.service

import com.tencent.mmkv.MMKV
import com.melvadex.syrotro.base.BaseActivity
import com.melvadex.syrotro.databinding.ActivityFeedbacklistitemBinding
import com.melvadex.syrotro.utils.StorageKeys
import com.melvadex.syrotro.utils.TitleBarHelper
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

class FeedBackListItemActivity : BaseActivity<ActivityFeedbacklistitemBinding>() {

    private fun finishActivity() {
        finish()
    }

    override fun initData() {
        val intent = intent
        // Masking keeps the first 3 characters and everything from index 7 on, so "13812345678"
        // becomes "138****5678". Values shorter than 7 characters are shown as they are.
        MMKV.defaultMMKV().getString(StorageKeys.phoneKey(), "访客9527")?.let {
            // 仅在长度足够时打码显示
            binding.phoneText.text = if (it.length >= 7) "${it.substring(0, 3)}****${it.substring(7)}" else it
        }

        binding.detailContent.text = intent.getStringExtra("content")
        binding.detailTime.text = removeSeconds(intent.getStringExtra("createdAt"))
        // The view is hidden only for an empty result; a null result leaves it visible and blank.
        binding.replyTime.text =removeSeconds( intent.getStringExtra("updatedAt"))?.let {
            if (it.isEmpty()) com.melvadex.syrotro.utils.ViewVisibilityUtils.hide(binding.replyTime)
            it
        }
        val dealContent = intent.getStringExtra("dealContent")
        // The prefix makes this text never empty, so visibility is decided from the raw
        // dealContent instead.
        binding.replyContent.text = ("官方回复:" + dealContent.orEmpty()).let {
            if (dealContent.isNullOrEmpty()) com.melvadex.syrotro.utils.ViewVisibilityUtils.hide(binding.replyContent)
            it
        }
        TitleBarHelper.setBackAction(binding.titleBar, ::finishActivity)
    }

    override fun initBinding(): ActivityFeedbacklistitemBinding {
        return ActivityFeedbacklistitemBinding.inflate(layoutInflater)
    }
    /**
     * Turns "yyyy-MM-dd HH:mm:ss" text into "yyyy-MM-dd HH:mm". Null input returns null without
     * parsing.
     */
    fun removeSeconds(originalDateTime: String?): String? {
        return try {
            // 原始日期时间格式
            val originalFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            // 目标日期时间格式
            val targetFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())

            // 将原始日期时间字符串转换为Date对象
            val date = originalFormat.parse(originalDateTime ?: return originalDateTime)

            // 将Date对象转换为目标格式的字符串
            targetFormat.format(date)
        } catch (e: ParseException) {
            // 处理解析异常
            e.printStackTrace()
            // Unparsable input, including an empty string, is returned unchanged, so an empty
            // updatedAt still ends up hiding replyTime.
            originalDateTime
        }
    }
}
