/*
 * Renders style chips for AiMusicSelectData through BaseQuickAdapter, which inflates
 * item_music_style and calls convert for each row. convert writes item.date as the label and
 * rebuilds the background and text colour from isSelect. A selected chip uses c_base_blue with
 * ai_type_bg and blue text, while any other chip uses c_line_1 with c_bg_2 and c_text_1. Toggling
 * selection needs the caller to change isSelect and refresh the row.
 */
package com.melvadex.syrotro.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melvadex.syrotro.R
import com.melvadex.syrotro.data.AiMusicSelectData
import com.melvadex.syrotro.databinding.ItemMusicStyleBinding
import com.syrotro.utils.BackgroundUtils

class MusicStyleAdapter :
    BaseQuickAdapter<AiMusicSelectData, BaseViewHolder>(R.layout.item_music_style) {
    override fun convert(holder: BaseViewHolder, item: AiMusicSelectData) {
        // bind wraps the view the holder already has and does not inflate a new one.
        ItemMusicStyleBinding.bind(holder.itemView).apply {

            // The chip's label comes from the date field.
            style.text = item.date

            // Both branches set the background and the text colour, so a recycled chip never keeps
            // the other state's look.
            if (item.isSelect) {
                BackgroundUtils.applyBackground(
                    style,
                    BackgroundUtils.radius(23)
                        .chainTo(
                            BackgroundUtils.margin(
                                1,
                                ContextCompat.getColor(style.context, R.color.c_base_blue)
                            )
                        ).chainTo(
                            BackgroundUtils.cornerRadius(
                                ContextCompat.getColor(style.context, R.color.ai_type_bg)
                            )
                        )
                )

                style.setTextColor(
                    ContextCompat.getColor(
                        style.context,
                        R.color.c_base_blue
                    )
                )
            } else {
                // Uses the same chain and arguments as the selected branch, and only the colours
                // differ.
                BackgroundUtils.applyBackground(
                    style,
                    BackgroundUtils.radius(23)
                        .chainTo(
                            BackgroundUtils.margin(
                                1,
                                ContextCompat.getColor(style.context, R.color.c_line_1)
                            )
                        ).chainTo(
                            BackgroundUtils.cornerRadius(
                                ContextCompat.getColor(style.context, R.color.c_bg_2)
                            )
                        )
                )

                style.setTextColor(
                    ContextCompat.getColor(
                        style.context,
                        R.color.c_text_1
                    )
                )
            }
        }
    }

}
