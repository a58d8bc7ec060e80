/*
 * Renders image rows in a multi-type list. convert hands each MultiItem to bindImage, which binds
 * the row layout and lets Glide load the item's url into its image view.
 */
package app.provider2

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melvadex.syrotro.R
import com.melvadex.syrotro.data.ItemImageData
import com.melvadex.syrotro.databinding.ItemImageBinding
import app.item.MultiItem

class ImageProvider(
    override val itemViewType: Int = 3,
    override val layoutId: Int = R.layout.item_image
) : BaseItemProvider<MultiItem>() {

    override fun convert(helper: BaseViewHolder, item: MultiItem) {
        bindImage(helper, item)
    }

    private fun bindImage(helper: BaseViewHolder, data: MultiItem) {
        val binding = ItemImageBinding.bind(helper.itemView)
        // Only ItemImageData items carry a url, so any other item leaves the view as it was.
        if (data is ItemImageData) {
            Glide.with(binding.image.context)
                .load(data.url)
                .into(binding.image)
        }
    }
}
