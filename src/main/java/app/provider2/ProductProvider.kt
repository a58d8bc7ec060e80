/*
 * Binds product cards in a list. convert hands each Product to bindProduct, which fills the name,
 * price, reward and cover image, picks a card background by theme, and wires two taps. A card tap
 * serializes the product to JSON and opens ProductDetailActivity. A right tap on the price view
 * passes the product to the optional rightClickAction callback.
 */
package app.provider2

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.melvadex.syrotro.R
import com.melvadex.syrotro.activity.ProductDetailActivity
import com.melvadex.syrotro.activity2.ThemeManager
import com.melvadex.syrotro.data.Product
import com.melvadex.syrotro.databinding.ItemProductBinding
import com.syrotro.utils.DeviceInfoUtils
import com.syrotro.utils.applyBackground
import com.syrotro.utils.colorShape

class ProductProvider(
    override val itemViewType: Int = 1,
    override val layoutId: Int = R.layout.item_product,
    private val rightClickAction: ((product: Product) -> Unit)? = null
) : BaseItemProvider<Product>() {

    override fun convert(helper: BaseViewHolder, item: Product) {
        bindProduct(helper, item)
    }

    private fun bindProduct(helper: BaseViewHolder, product: Product) {
        val binding = ItemProductBinding.bind(helper.itemView)

        binding.apply {
            tvProduct.text = product.name
            this.flashPriceView.priceText = "￥" + product.price
            tvReturnCoin.text = "返金币" + product.reward

            // The first entry of the comma-separated image list is the cover
            product.mainUrl?.split(",")?.getOrNull(0)?.let {
                // For example, "a.jpg,b.jpg" loads a.jpg, and a null mainUrl skips loading
                // entirely.
                Glide.with(binding.ivProduct.context).load(it).into(binding.ivProduct)
            }
        }

        binding.clProduct.applyBackground(
            colorShape(
                ContextCompat.getColor(
                    binding.cardView.context,
                    if (ThemeManager.isDarkTheme(DeviceInfoUtils.getApplication())) {
                        R.color.frama_select_f7f7f7
                    } else {
                        R.color.white
                    }
                )
            )
        )

        binding.cardView.setOnClickListener {
            openProductDetail(product, it)
        }

        binding.flashPriceView.onRightClick = {
            invokeRightClick(product)
        }
    }

    private fun openProductDetail(
        product: Product,
        it: View
    ) {
        // The product travels as a Gson JSON string under the PRODUCT_DATA key, so the detail
        // screen has to read it back from that key.
        val intent = Intent(context, ProductDetailActivity::class.java).apply {
            val bundle = Bundle().apply {
                this.putString(
                    "PRODUCT_DATA", Gson().toJson(product)
                )
            }
            this.putExtras(bundle)
        }
        context.startActivity(intent)
    }

    private fun invokeRightClick(product: Product) {
        rightClickAction?.invoke(product)
    }
}
