/*
 * A bottom-anchored dialog for editing an existing service address, or for creating one when
 * serviceAddress is null. Its fields start from serviceAddress, and the isDefault and area state
 * change through the star toggle and the AddressSelectDialog callbacks. On submit, the form is
 * validated, then a coroutine calls changeServiceAddressList or saveServiceAddressList. The
 * resulting flow goes to UpdateResultCollector or SaveResultCollector, which call changeAddress
 * with 1 or 0 on success and dismiss the dialog. onStop cancels any running submission.
 */
package com.melvadex.syrotro.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import com.syrotro.utils.DeviceInfoUtils
import com.syrotro.utils.BackgroundUtils
import com.syrotro.utils.setThemeTextColor
import com.melvadex.syrotro.R
import com.melvadex.syrotro.activity2.ThemeManager
import com.melvadex.syrotro.data.ServiceAddressList
import com.melvadex.syrotro.databinding.DialogAddressSettingBinding
import com.melvadex.syrotro.viewmodel.AddressViewModel
import app.analytics.ToastHelper
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * A null serviceAddress selects create mode everywhere below: no prefill, the save call, and
 * SaveResultCollector.
 */
class AddressSettingDialog(
    val serviceAddress: ServiceAddressList?,
    context: Context,
    private val fragmentManager: FragmentManager,
    private val lifecycle: Lifecycle,
    val addressViewModel: AddressViewModel,
    val changeAddress: (ServiceAddressList, Int) -> Unit,
) : Dialog(context, R.style.BottomDialogTheme) {

    private val binding = DialogAddressSettingBinding.inflate(LayoutInflater.from(context))
    /**
     * Starts from the existing address, or false in create mode. The ivNormal listener flips it,
     * and the submit handler reads it.
     */
    private var isDefault = serviceAddress?.isDefault ?: false
    /**
     * Holds the area text that gets submitted. In create mode it stays an empty string until a
     * picker callback sets it.
     */
    private var area = serviceAddress?.area ?: ""
    /**
     * Tracks the in-flight request, so repeated taps are ignored and onStop can cancel it.
     */
    private var submitJob: Job? = null

    override fun onStop() {
        super.onStop()
        // Cancelling stops flow collection, so a result that arrives after the stop never calls
        // changeAddress or dismiss.
        submitJob?.cancel()
    }

    /**
     * Runs after the property initializers, so binding already exists when setContentView uses it.
     */
    init {
        setContentView(binding.root)
        setupWindow()
        initView()
    }

    private fun setupWindow() {
        window?.apply {
            setGravity(Gravity.BOTTOM)
            // The attributes are changed in place to give full width and a height that wraps the
            // content.
            attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
            }
        }
    }

    private fun initView() {
        // Prefill happens only in edit mode. area was already seeded from the same object, so the
        // shown text and the submitted value agree.
        serviceAddress?.let {
            binding.apply {
                tvAddress.text = it.area
                etDetailAddress.setText(it.address)
                etUser.setText(it.name)
                etPhone.setText(it.phoneNumber)
            }
        }
        // The root gets 8 rounded top corners and square bottom corners, with a fill colour that
        // depends on the dark-theme check.
        BackgroundUtils.applyBackground(
            binding.root,
            BackgroundUtils.cornerRadius(
                ContextCompat.getColor(
                    context,
                    if (ThemeManager.isDarkTheme(DeviceInfoUtils.getApplication())) R.color.layout_bg else R.color.both_white
                )
            ).combine(BackgroundUtils.cornerRadii(8, 8, 0, 0))
        )
        // Gives the submit button a fill with radius 22.
        BackgroundUtils.applyBackground(
            binding.pushAddress,
            BackgroundUtils.cornerRadius(
                ContextCompat.getColor(
                    context,
                    R.color.c_base_blue
                )
            ).combine(BackgroundUtils.radius(22))
        )

        binding.tvNormal.setThemeTextColor(
            R.color.black,
            R.color.text2_color
        )

        binding.apply {
            // Both area views open the same picker. The callback updates the displayed text and
            // area together, and area is what gets submitted.
            tvAddress.setOnClickListener {
                 AddressSelectDialog(context, fragmentManager, lifecycle) { address ->
                     tvAddress.text = address
                     area = address
                }.show()
            }

            tvSelectAddress.setOnClickListener {
                AddressSelectDialog(context, fragmentManager, lifecycle) { address ->
                    tvAddress.text = address
                    area = address
                }.show()
            }

            ivNormal.setOnClickListener {
                isDefault = !isDefault
                if (isDefault) {
                    ivNormal.setImageResource(R.drawable.address_select)
                } else {
                    ivNormal.setImageResource(R.drawable.address_unselect)
                }
            }

            ivClose.setOnClickListener {
                dismiss()
            }

            if (isDefault) {
                ivNormal.setImageResource(R.drawable.address_select)
            } else {
                ivNormal.setImageResource(R.drawable.address_unselect)
            }

            pushAddress.setOnClickListener {
                // Checks run in order and stop at the first failure. For example, an empty phone
                // and an empty name report only the phone message.
                if (etPhone.text.isNullOrEmpty()) {
                    ToastHelper.show("手机号不能为空")
                    return@setOnClickListener
                }
                if (!DeviceInfoUtils.isPhoneNumber(etPhone.text?.toString())) {
                    ToastHelper.show("手机格式不正确")
                    return@setOnClickListener
                }

                if (etUser.text.isNullOrEmpty()) {
                    ToastHelper.show("姓名不能为空")
                    return@setOnClickListener
                }

                if (etDetailAddress.text.isNullOrEmpty()) {
                    ToastHelper.show("详细地址不能为空")
                    return@setOnClickListener
                }
                // While an earlier request is still active, the tap is ignored rather than sending
                // a second one.
                if (submitJob?.isActive == true) {
                    return@setOnClickListener
                }
                // MainScope uses the main dispatcher, so the collectors can call changeAddress and
                // dismiss directly.
                submitJob = MainScope().launch {
                    // Edit mode updates the existing record; the id falls back to "0" when it is
                    // null.
                    if (serviceAddress != null) {
                        addressViewModel.changeServiceAddressList(
                            name = etUser.text?.toString() ?: "",
                            phoneNumber = etPhone.text?.toString() ?: "",
                            area = area,
                            address = etDetailAddress.text?.toString() ?: "",
                            isDefault = isDefault,
                            id = serviceAddress.id?:"0"
                        ).collect(UpdateResultCollector(this@AddressSettingDialog))
                    } else {
                        // Create mode saves a new record, and its result goes to
                        // SaveResultCollector.
                        addressViewModel.saveServiceAddressList(
                            name = etUser.text?.toString() ?: "",
                            phoneNumber = etPhone.text?.toString() ?: "",
                            area = area,
                            address = etDetailAddress.text?.toString() ?: "",
                            isDefault = isDefault
                        ).collect(SaveResultCollector(this@AddressSettingDialog))
                    }
                }
            }
        }
    }
}
