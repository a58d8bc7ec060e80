/*
 * Renders ServiceAddressList entries in one of two looks, chosen by the editMode flag. In edit
 * mode the highlight follows selectDelete and the default mark is an icon. Otherwise the highlight
 * follows isSelect, the default mark is a label, and an edit icon is shown. The text fields are
 * filled the same way in both modes after the branch.
 */
package com.melvadex.syrotro.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melvadex.syrotro.R
import com.melvadex.syrotro.activity2.ThemeManager
import com.melvadex.syrotro.data.ServiceAddressList
import com.melvadex.syrotro.databinding.ItemAddressBinding
import com.syrotro.utils.DeviceInfoUtils
import com.syrotro.utils.applyBackground
import com.syrotro.utils.corner
import com.syrotro.utils.gone
import com.syrotro.utils.radius
import com.syrotro.utils.setThemeTextColor
import com.syrotro.utils.visible

/**
 * editMode is public and read on every convert, so set it before the rows are bound again.
 */
class AddressAdapter(var editMode: Boolean = false) :
    BaseQuickAdapter<ServiceAddressList, BaseViewHolder>(R.layout.item_address) {

    override fun convert(holder: BaseViewHolder, item: ServiceAddressList) {
        val binding = ItemAddressBinding.bind(holder.itemView)
        // Holders are reused, so both branches reset the visibility of editGroup, editNormalText
        // and editIcon rather than relying on earlier state.
        if (editMode) {
            binding.editGroup.visible()
            binding.editNormalText.gone()
            binding.editIcon.gone()
            binding.selectIcon.setBackgroundResource(if (item.selectDelete) R.drawable.address_select else R.drawable.address_unselect)
            binding.normalIcon.setBackgroundResource(if (item.isDefault) R.drawable.address_select else R.drawable.address_unselect)
            // A row picked for deletion gets the address_item_bg fill. Others use layout_bg when
            // ThemeManager.isDarkTheme reports true for the application, else both_white.
            binding.root.applyBackground(if (item.selectDelete) {
                corner(ContextCompat.getColor(binding.root.context, R.color.address_item_bg))
            } else {
                corner(ContextCompat.getColor(binding.root.context, if (ThemeManager.isDarkTheme(DeviceInfoUtils.getApplication())) R.color.layout_bg else R.color.both_white))
            })

            if (item.selectDelete) {
                binding.addressText.setThemeTextColor(R.color.c_base_blue, R.color.c_base_blue)
                binding.cityText.setThemeTextColor(R.color.c_base_blue, R.color.c_base_blue)
                binding.userText.setThemeTextColor(R.color.c_base_blue, R.color.c_base_blue)
            } else {
                binding.addressText.setThemeTextColor(R.color.c_text_4, R.color.c_text_4)
                binding.cityText.setThemeTextColor(R.color.c_text_2, R.color.text_color)
                binding.userText.setThemeTextColor(R.color.c_text_2, R.color.c_text_2)
            }
        } else {
            binding.editGroup.gone()
            binding.normalIcon.gone()
            // The label background is set on every bind even when the label is then hidden, so it
            // is ready whenever isDefault is true.
            binding.editNormalText.applyBackground(corner(ContextCompat.getColor(binding.normalText.context, R.color.toast_iv_color)).withRadius(2.radius))
            if (item.isDefault) {
                binding.editNormalText.visible()
            } else {
                binding.editNormalText.gone()
            }
            binding.editIcon.visible()
            // Outside edit mode isSelect, not selectDelete, picks the highlighted background and
            // text colours, so the two flags act independently.
            binding.root.applyBackground(if (item.isSelect) {
                corner(ContextCompat.getColor(binding.root.context, R.color.address_item_bg))
            } else {
                corner(ContextCompat.getColor(binding.root.context, if (ThemeManager.isDarkTheme(DeviceInfoUtils.getApplication())) R.color.layout_bg else R.color.both_white))
            })

            if (item.isSelect) {
                binding.addressText.setThemeTextColor(R.color.toast_iv_color, R.color.tv_fillter_bg)
                binding.cityText.setThemeTextColor(R.color.toast_iv_color, R.color.tv_fillter_bg)
                binding.userText.setThemeTextColor(R.color.toast_iv_color, R.color.tv_fillter_bg)
            } else {
                binding.addressText.setThemeTextColor(R.color.drama_fillter_text_select_bg, R.color.text2_color)
                binding.cityText.setThemeTextColor(R.color.drama_fillter_text_select_bg, R.color.text_color)
                binding.userText.setThemeTextColor(R.color.drama_fillter_text_select_bg, R.color.text2_color)
            }
        }
        // Text is assigned after the branch so both modes show the same content. The user line is
        // name, one space, then phoneNumber.
        binding.normalText.setThemeTextColor(R.color.black, R.color.tv_fillter_text_bg)
        binding.addressText.text = item.address
        binding.cityText.text = item.area
        binding.userText.text = "${item.name} ${item.phoneNumber}"
    }

    /**
     * Only the flag changes here and no notify call is made, so rows switch mode when they are
     * next bound.
     */
    fun setManagerMode(isManager: Boolean) {
        editMode = isManager
    }
}
