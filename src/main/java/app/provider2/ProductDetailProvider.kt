/*
 * Fills the product detail header row of a multi-type list from ProductDetailProviderData. convert
 * passes each item to bindDetail, which tints the top strip and the expiry tag and sets the name,
 * price, expiry and sales texts. It shows the reward hint only when the item has a positive
 * reward.
 */
package app.provider2

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melvadex.syrotro.R
import com.melvadex.syrotro.data.ProductDetailProviderData
import com.melvadex.syrotro.databinding.ItemProductDetailBinding
import com.syrotro.utils.applyBackground
import com.syrotro.utils.colorShape
import com.syrotro.utils.hide
import com.syrotro.utils.radius
import com.syrotro.utils.setThemeTextColor
import com.syrotro.utils.show
import app.item.MultiItem

class ProductDetailProvider(
    override val itemViewType: Int = 2,
    override val layoutId: Int = R.layout.item_product_detail
) : BaseItemProvider<MultiItem>() {

    override fun convert(helper: BaseViewHolder, item: MultiItem) {
        bindDetail(helper, item)
    }

    private fun bindDetail(helper: BaseViewHolder, data: MultiItem) {
        val binding = ItemProductDetailBinding.bind(helper.itemView)

        // Other MultiItem types are skipped, which leaves every bound view untouched.
        if (data is ProductDetailProviderData) {
            binding.viewTop.applyBackground(
                colorShape(
                    ContextCompat.getColor(
                        binding.viewTop.context,
                        R.color.c_base_blue
                    )
                )
            )

            binding.tvName.text = data.productName
            binding.tvName.setThemeTextColor(
                R.color.nine_five_percent_333333,
                R.color.nine_five_percent_333333,
            )

            // The expiry tag gets a shape tinted with the tip background color and rounded with
            // corners of 2.radius.
            binding.tvTime.applyBackground(
                colorShape(
                    ContextCompat.getColor(
                        binding.viewTop.context,
                        R.color.product_tip_bg
                    )
                ).corners(2.radius)
            )
            binding.tvTime.setThemeTextColor(
                R.color.product_tip_time,
                R.color.product_tip_time
            )

            binding.tvPrice.text = data.price
            binding.tvTime.text = "到期时间:${data.expirAt}"
            binding.tvBuyNumber.text = "已售${data.saleNum}"

            // Both reward views are hidden on every bind before the check, so a reused row does
            // not keep a hint from an earlier item.
            binding.tvTips.hide()
            binding.tvGetCoin.hide()

            // The reward hint is only shown for a positive numeric reward
            if ((data.reward?.toIntOrNull() ?: 0) > 0) {
                // For example, reward "5" parses to 5 and shows the hint with 5, while "0", "abc"
                // or null give 0 and keep both views hidden.
                binding.tvTips.show()
                binding.tvGetCoin.show()
                binding.tvTips.text = "收货立返${data.reward ?: 0}金币"
            }
        }
    }
}
