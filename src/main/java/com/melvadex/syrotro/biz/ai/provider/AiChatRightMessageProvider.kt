/*
 * Binds a user-side chat message. The text sits in a rounded bubble tinted with the selected-tab
 * color, and up to two frame images can appear with it. The number of non-empty image fields picks
 * the layout: none hides the image area, one shows a single image with a label naming its frame,
 * and two shows both side by side. Glide loads each image with center crop and rounded corners
 * sized in dp.
 */
package com.melvadex.syrotro.biz.ai.provider

import android.view.View

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.syrotro.utils.BackgroundUtils
import com.melvadex.syrotro.R
import com.melvadex.syrotro.activity2.DisplayUtils
import com.melvadex.syrotro.data.AiChatData
import com.melvadex.syrotro.databinding.ItemAiChatRightMessageBinding

class AiChatRightMessageProvider(
    override val itemViewType: Int,
    override val layoutId: Int = R.layout.item_ai_chat_right_message
) : BaseItemProvider<AiChatData>() {

    override fun convert(helper: BaseViewHolder, item: AiChatData) {
        val binding = ItemAiChatRightMessageBinding.bind(helper.itemView)
        
        // Set message text
        binding.messageText.text = item.content
        // The background is rebuilt on every bind from a color resolved through the view's own
        // context and BackgroundUtils.radius(12).
        BackgroundUtils.applyBackground(binding.messageText, BackgroundUtils.cornerRadius(ContextCompat.getColor(binding.messageText.context, R.color.tab_color_select_text)).withRadius(BackgroundUtils.radius(12)))

        // Handle images
        val firstFrameExists = !item.firstFrameImage.isNullOrEmpty()
        val lastFrameExists = !item.lastFrameImage.isNullOrEmpty()
        // Only non-null, non-empty URLs count, so the result is always 0, 1 or 2. For example, a
        // set firstFrameImage with an empty lastFrameImage gives 1.
        val imageCount = (if (firstFrameExists) 1 else 0) + (if (lastFrameExists) 1 else 0)

        // Every branch sets imagesLayout's visibility. A recycled row therefore never keeps the
        // image area from the item it showed before.
        when (imageCount) {
            0 -> {
                // No images, hide the layout
                binding.imagesLayout.visibility = View.GONE
            }
            1 -> {
                // Single image
                binding.imagesLayout.visibility = View.VISIBLE
                binding.singleImageLayout.visibility = View.VISIBLE
                binding.doubleImagesLayout.visibility = View.GONE

                // The first frame wins when it is present. Since imageCount is 1, the last frame
                // is the only other non-empty option.
                val imageUrl = if (firstFrameExists) item.firstFrameImage else item.lastFrameImage
                val label = if (firstFrameExists) "首帧" else "尾帧"

                // context is the provider's own context property. The single image gets 8 dp
                // corners, while each of the two side-by-side images gets 6 dp.
                Glide.with(context)
                    .load(imageUrl)
                    .centerCrop()
                    .transform(RoundedCorners(DisplayUtils.dpToPx(context, 8f)))
                    .into(binding.singleImage)

                binding.singleLabel.text = label
            }
            2 -> {
                // Two images
                binding.imagesLayout.visibility = View.VISIBLE
                binding.singleImageLayout.visibility = View.GONE
                binding.doubleImagesLayout.visibility = View.VISIBLE

                Glide.with(context)
                    .load(item.firstFrameImage)
                    .centerCrop()
                    .transform(RoundedCorners(DisplayUtils.dpToPx(context, 6f)))
                    .into(binding.firstFrameImage)

                Glide.with(context)
                    .load(item.lastFrameImage)
                    .centerCrop()
                    .transform(RoundedCorners(DisplayUtils.dpToPx(context, 6f)))
                    .into(binding.lastFrameImage)
            }
        }
    }
}
