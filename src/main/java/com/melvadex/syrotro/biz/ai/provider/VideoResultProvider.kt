/*
 * Binds an AI-generated video result row and forwards its user actions to the constructor
 * callbacks, any of which may be null. convert picks the layout from videoStatus: "failed" shows
 * the error panel, while "completed" and every other value show the cover, reference images,
 * parameter summary and action buttons. It then wires the re-edit, retry, like, dislike and
 * long-press listeners and tints the like and dislike icons from operateStatus. Because rows are
 * recycled, each state method sets or clears the cover's click listeners on every bind.
 */
package com.melvadex.syrotro.biz.ai.provider

import android.graphics.PorterDuff
import android.view.View

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.syrotro.utils.ViewVisibilityUtils
import com.melvadex.syrotro.R
import com.melvadex.syrotro.activity2.DisplayUtils
import com.melvadex.syrotro.data.AiChatData
import com.melvadex.syrotro.databinding.ItemVideoResultBinding

/**
 * A null callback turns its action into a no-op, but the view still receives the tap.
 */
class VideoResultProvider(
    override val itemViewType: Int,
    private val onVideoClick: ((AiChatData) -> Unit)? = null,
    private val onRetryClick: ((AiChatData) -> Unit)? = null,
    private val onReEditClick: ((AiChatData) -> Unit)? = null,
    private val onLikeClick: ((AiChatData) -> Unit)? = null,
    private val onDislikeClick: ((AiChatData) -> Unit)? = null,
    private val onItemLongClick: ((View, AiChatData) -> Unit)? = null,
    override val layoutId: Int = R.layout.item_video_result
) : BaseItemProvider<AiChatData>() {

    override fun convert(helper: BaseViewHolder, item: AiChatData) {
        val binding = ItemVideoResultBinding.bind(helper.itemView)
        
        // 根据视频状态更新UI
        when (item.videoStatus) {
            "completed" -> {
                bindCompletedState(binding, item, helper)
            }
            "failed" -> {
                bindFailedState(binding, item, helper)
            }
            else -> {
                // 默认显示已完成状态
                bindCompletedState(binding, item, helper)
            }
        }
        binding.llReEdit.setOnClickListener {
            onReEditClick?.invoke(item)
        }
        binding.btnRetry.setOnClickListener {
            onRetryClick?.invoke(item)
        }
        // Runs after the state binding in both states, so the icon tint always follows
        // operateStatus even when the action buttons are hidden.
        bindOperateStatus(binding, item)
        binding.ivLike.setOnClickListener {
            notifyLike(item)
        }
        binding.ivDislike.setOnClickListener {
            notifyDislike(item)
        }
        // 长按事件
        helper.itemView.setOnLongClickListener {
            onItemLongClick?.invoke(helper.itemView, item)
            // Returning true marks the long press as handled even when onItemLongClick is null.
            true
        }
    }

    /**
     * Both notify methods only forward to the optional callbacks and change neither operateStatus
     * nor the tint. The item has to be updated and rebound before the new choice shows.
     */
    fun notifyDislike(item: AiChatData){
        onDislikeClick?.invoke(item)
    }
    fun notifyLike(item: AiChatData){
        onLikeClick?.invoke(item)
    }

    /**
     * Shows the cover, parameters and action buttons, hides the error panel, and loads the cover
     * image from videoUrl itself.
     */
    fun bindCompletedState(binding: ItemVideoResultBinding, item: AiChatData, helper: BaseViewHolder) {
        // 显示完成状态的UI
        binding.tvTitle.text = "以下是小尺为你生成的视频"
        binding.flVideoCover.visibility = View.VISIBLE
        binding.llError.visibility = View.GONE
        binding.llVideoParams.visibility = View.VISIBLE
        binding.llActionButtons.visibility = View.VISIBLE
        // 加载视频封面图
        if (item.videoUrl != null) {
            Glide.with(binding.ivVideoCover.context)
                .load(item.videoUrl)
                .centerCrop()
                .placeholder(R.drawable.ai_video_image)
                .error(R.drawable.ai_video_image)
                .transform(
                    CenterCrop(),
                    RoundedCorners(DisplayUtils.dpToPx(binding.ivVideoCover.context, 8f))
                )
                .into(binding.ivVideoCover)
        } else {
            Glide.with(binding.ivVideoCover.context).clear(binding.ivVideoCover)
        }
        // 设置点击事件 - 明确设置可点击
        val hasVideoUrl = !item.videoUrl.isNullOrBlank()
        if (hasVideoUrl) {
            binding.flVideoCover.isClickable = true
            binding.flVideoCover.isFocusable = true
            
            // 在 FrameLayout 上设置点击事件
            binding.flVideoCover.setOnClickListener {
                android.util.Log.d("VideoResultProvider", "Video cover clicked, url: ${item.videoUrl}")
                onVideoClick?.invoke(item)
            }
            
            // 设置长按事件
            binding.flVideoCover.setOnLongClickListener {
                onItemLongClick?.invoke(helper.itemView, item)
                true
            }
            
            // 同时在 ImageView 上设置点击事件
            binding.ivVideoCover.isClickable = true
            binding.ivVideoCover.setOnClickListener {
                onVideoClick?.invoke(item)
            }
            
            binding.ivVideoCover.setOnLongClickListener {
                onItemLongClick?.invoke(helper.itemView, item)
                true
            }
        } else {
            // 如果没有 videoUrl，清除点击事件
            binding.flVideoCover.setOnClickListener(null)
            // Clearing these keeps a recycled row from opening the previous item's video.
            binding.flVideoCover.setOnLongClickListener(null)
            binding.ivVideoCover.setOnClickListener(null)
            binding.ivVideoCover.setOnLongClickListener(null)
        }

        // Reference thumbnails show only when hasReferenceImage is true. The first image loads
        // without an emptiness check, while the last image is hidden when its URL is null or
        // empty.
        if (item.hasReferenceImage) {
            Glide.with(context)
                .load(item.firstFrameImage)
                .transform(
                    RoundedCorners(DisplayUtils.dpToPx(binding.ivVideoCover.context, 4f))
                )
                .into(binding.firstImage)

            if (item.lastFrameImage.isNullOrEmpty()) {
                ViewVisibilityUtils.gone(binding.lastImage)
            } else {
                ViewVisibilityUtils.show(binding.lastImage)
                Glide.with(context)
                    .load(item.lastFrameImage)
                    .transform(
                        RoundedCorners(DisplayUtils.dpToPx(binding.ivVideoCover.context, 4f))
                    )
                    .into(binding.lastImage)
            }
            ViewVisibilityUtils.show(binding.llReferenceTag)
        } else {
            ViewVisibilityUtils.gone(binding.llReferenceTag)
        }
        // 更新视频参数显示
        val paramsText = buildString {
            if (item.videoRatio != null) {
                append("视频").append(item.videoRatio).append(" ")
            }
            if (item.videoQuality != null) {
                append(item.videoQuality).append(" ")
            }
            if (item.videoDuration != null) {
                append(item.videoDuration!!).append("s").append(" ")
            }
            if (item.videoAudio) {
                append("有配乐")
            } else {
                append("无配乐")
            }
        }
        binding.tvVideoParams.text = paramsText.trim()
    }

    /**
     * Hides everything except the title and the error panel. It shows errorMessage, or a generic
     * failure text when that is null, and drops the cover's listeners so the row carries no
     * callbacks from an earlier completed item.
     */
    fun bindFailedState(binding: ItemVideoResultBinding, item: AiChatData, helper: BaseViewHolder) {
        // 显示失败状态的UI
        binding.tvTitle.text = "视频生成失败"
        binding.flVideoCover.visibility = View.GONE
        binding.llError.visibility = View.VISIBLE
        binding.llVideoParams.visibility = View.GONE
        binding.llActionButtons.visibility = View.GONE
        binding.tvErrorMessage.text = item.errorMessage ?: "视频生成失败"
        
        // 清除点击事件
        binding.flVideoCover.isClickable = false
        binding.flVideoCover.setOnClickListener(null)
        binding.flVideoCover.setOnLongClickListener(null)
        binding.ivVideoCover.setOnClickListener(null)
        binding.ivVideoCover.setOnLongClickListener(null)
    }
    /**
     * An operateStatus of 1 tints like with the base blue, 2 tints dislike, and any other value
     * leaves both icons at the default color. SRC_IN replaces the icon's color but keeps its alpha
     * shape.
     */
    fun bindOperateStatus(binding: ItemVideoResultBinding, item: AiChatData) {
        val primaryColor = ContextCompat.getColor(context, R.color.c_base_blue)
        val defaultColor = ContextCompat.getColor(context, R.color.c_text_4)
        if (item.operateStatus == 1) {
            // 点赞选中 蓝色
            binding.ivLike.setColorFilter(primaryColor, PorterDuff.Mode.SRC_IN)
            // 点踩未选中 正常颜色
            binding.ivDislike.setColorFilter(defaultColor, PorterDuff.Mode.SRC_IN)
        } else if (item.operateStatus == 2) {
            // 点赞未选中 正常颜色
            binding.ivLike.setColorFilter(defaultColor, PorterDuff.Mode.SRC_IN)
            // 点踩选中 蓝色
            binding.ivDislike.setColorFilter(primaryColor, PorterDuff.Mode.SRC_IN)
        } else {
            // 点赞未选中 正常颜色
            binding.ivLike.setColorFilter(defaultColor, PorterDuff.Mode.SRC_IN)
            // 点踩未选中 正常颜色
            binding.ivDislike.setColorFilter(defaultColor, PorterDuff.Mode.SRC_IN)
        }
    }

    companion object
}
