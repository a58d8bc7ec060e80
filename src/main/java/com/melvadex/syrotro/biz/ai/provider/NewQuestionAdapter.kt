/*
 * Shows each question string in a tappable text view with a rounded background and passes the
 * tapped string to the questionClick callback supplied by the owner.
 */
package com.melvadex.syrotro.biz.ai.provider

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melvadex.syrotro.R
import com.melvadex.syrotro.databinding.ItemNewQuestionBinding
import com.syrotro.utils.BackgroundUtils
import com.syrotro.utils.cornerRadius
import com.syrotro.utils.radius

class NewQuestionAdapter(val questionClick: (String) -> Unit) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_new_question) {
    override fun convert(holder: BaseViewHolder, item: String) {
        val binding = ItemNewQuestionBinding.bind(holder.itemView)

        binding.content.text = item

        // A new drawable with color c_bg_1 and radius(12) is built on every bind and applied to
        // the text view.
        val cornerBgDrawable = cornerRadius(
            ContextCompat.getColor(context, R.color.c_bg_1),
        ).cornerRadius(radius(12))

        BackgroundUtils.applyBackground(binding.content, cornerBgDrawable)

        binding.content.setOnClickListener {
            questionClick.invoke(item)
        }
    }
}
