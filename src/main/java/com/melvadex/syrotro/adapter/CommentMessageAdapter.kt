/*
 * Binds each MessageList entry into a comment-reply row from R.layout.item_comment_adapter, and
 * gets load-more support by implementing the BaseQuickAdapter LoadMoreModule. convert loads the
 * sender avatar and the cover with Glide, builds the reply line through setReplyText, and picks at
 * most one follow tag from followStatus. The tag background is recoloured on every bind from the
 * current theme.
 */
package com.melvadex.syrotro.adapter

import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.module.LoadMoreModule

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melvadex.syrotro.R
import com.melvadex.syrotro.activity2.ThemeManager
import com.melvadex.syrotro.data.MessageList
import com.melvadex.syrotro.databinding.ItemCommentAdapterBinding
import com.syrotro.utils.AppHolder
import com.syrotro.utils.TimeFormatter
import com.syrotro.utils.ViewVisibilityUtils
import com.syrotro.utils.applyBackground
import com.syrotro.utils.radius
import com.syrotro.utils.toDrawable

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CommentMessageAdapter : BaseQuickAdapter<MessageList, BaseViewHolder>(R.layout.item_comment_adapter),
    LoadMoreModule {

    override fun convert(
        holder: BaseViewHolder,
        item: MessageList,
    ) {
        // Binding to holder.itemView reuses the row's existing views; convert runs again whenever
        // a recycled holder shows another item.
        val binding = ItemCommentAdapterBinding.bind(holder.itemView)
        Glide.with(binding.userText.context)
            .load(item.fromUserAvatar)
            .placeholder(R.mipmap.avatar)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(binding.avatar)

        Glide.with(binding.userText.context)
            .load(item.cover)
            .placeholder(R.mipmap.avatar)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(binding.cover)

        // createdAt must match the yyyy-MM-dd HH:mm:ss pattern; the parsed milliseconds go to
        // TimeFormatter.formatRelativeTime, and a null parse result falls back to 0L.
        setReplyText(binding.recommendText, item.contentSnapshot,
            TimeFormatter.formatRelativeTime(Date(SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(item.createdAt)?.time?: 0L)))

        // Hiding the tag first clears one left by an earlier item on a recycled holder. It also
        // keeps the tag hidden when followStatus is null or all three flags are false.
        ViewVisibilityUtils.hide(binding.starText)
        binding.userText.text = item.fromUserNickName
        item.followStatus?.let {
            if (it.isFollowing){
                ViewVisibilityUtils.show(binding.starText)
                binding.starText.text = "你的关注"
            }
            if (it.isFollowed){
                ViewVisibilityUtils.show(binding.starText)
                binding.starText.text = "你的粉丝"
            }

            // This check runs last, so it wins: when isFollowing and isMutual are both true, the
            // tag reads 互相关注.
            if (it.isMutual){
                ViewVisibilityUtils.show(binding.starText)
                binding.starText.text = "互相关注"
            }

        }

        // Uses c_line_1 in the dark theme and color_gray_bg otherwise, turned into a drawable
        // whose corners are rounded by radius(2).
        val tagBackground=ContextCompat.getColor(
            binding.starText.context,
            if (ThemeManager.isDarkTheme(AppHolder.application)) R.color.c_line_1 else R.color.color_gray_bg
        ).toDrawable().cornerRadius(radius(2))
        binding.starText.applyBackground(tagBackground)

    }

    /**
     * Produces "回复：" + content + two spaces + time, and styles only the time. For example, content
     * "hi" gives "回复：hi  " with length 7, so start is 7 and the spans cover only the time that
     * follows.
     */
    fun setReplyText(textView: TextView,content:String,time:String) {
        val builder = SpannableStringBuilder()
        builder.append("回复：")
        builder.append(content)
        builder.append("  ")
        val start=builder.length
        builder.append(time)
        val end=builder.length

        builder.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(textView.context, R.color.c_text_2)),
            start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // The true argument makes the size 12 dp rather than raw pixels. EXCLUSIVE_EXCLUSIVE keeps
        // both spans from growing when text is later inserted at their edges.
        builder.setSpan(
            AbsoluteSizeSpan(12, true),
            start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        textView.text = builder
    }

}
