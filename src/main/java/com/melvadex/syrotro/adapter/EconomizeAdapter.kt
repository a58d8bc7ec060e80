/*
 * Lists SelectCityData entries as rows of the item_city layout. It writes each city name into its
 * row and sets the text color through InputUtils.setThemeTextColor with black and both_white.
 */
package com.melvadex.syrotro.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melvadex.syrotro.R
import com.melvadex.syrotro.data.SelectCityData
import com.melvadex.syrotro.databinding.ItemCityBinding
import com.syrotro.utils.InputUtils

class EconomizeAdapter : BaseQuickAdapter<SelectCityData, BaseViewHolder>(R.layout.item_city) {
    override fun convert(holder: BaseViewHolder, item: SelectCityData) {
        val binding= ItemCityBinding.bind(holder.itemView)
        binding.city.setText(item.city)
        InputUtils.setThemeTextColor(binding.city, R.color.black, R.color.both_white)
    }
}
