/*
 * Binds withdrawal amount options into a quick-adapter list, showing each Units item's money and
 * coin text. Selected items get a distinct background with a 1-wide border. Unselected items get a
 * plain background, and both kinds have radius 12. The coin text uses the same color pair in both
 * states, while the num text switches pairs when unselected.
 */
package com.melvadex.syrotro.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melvadex.syrotro.R
import com.melvadex.syrotro.data.Units
import com.melvadex.syrotro.databinding.ItemCoinCashBinding
import com.syrotro.utils.bg
import com.syrotro.utils.radius
import com.syrotro.utils.setThemeTextColor
import com.syrotro.utils.cornerRadius
import com.syrotro.utils.stroke

class WithDrawalAdapter : BaseQuickAdapter<Units, BaseViewHolder>(R.layout.item_coin_cash) {
    override fun convert(
        holder: BaseViewHolder,
        item: Units
    ) {
        // Binds to the existing item view on every convert call, rather than keeping a binding on
        // the holder.
        val bind = ItemCoinCashBinding.bind(holder.itemView)
        bind.coin.text = item.symbolMoney//钱
        bind.num.text = item.symbolCoin
        // Both branches set the background and text colors, so a recycled view never keeps the
        // previous item's selected look.
        if (item.isSelect) {
            bind.root.bg(
                cornerRadius(ContextCompat.getColor(bind.num.context, R.color.income_select_bg_color)) +
                    stroke(1, ContextCompat.getColor(bind.num.context, R.color.income_select_board_color)) +
                    radius(12)
            )
            bind.coin.setThemeTextColor(R.color.black, R.color.income_tv_color)
            bind.num.setThemeTextColor(R.color.black, R.color.income_tv_color)
        } else {
            bind.root.bg(
                cornerRadius(ContextCompat.getColor(bind.num.context, R.color.income_unselect_bg_color)) +
                    radius(12)
            )

            bind.coin.setThemeTextColor(R.color.black, R.color.income_tv_color)
            // This is the only color that differs between states. The coin line keeps the same
            // pair whether or not the item is selected.
            bind.num.setThemeTextColor(R.color.gray_999, R.color.text_gary)

        }
    }
}
