/*
 * Shows a withdrawal amount in a transparent bottom sheet and passes the user's confirmation to a
 * listener. The amount set by newInstance is carried across recreation in the saved-state bundle,
 * but the listener field is not. After recreation, the button therefore falls back to a parent
 * fragment or activity that implements OnWithDrawListener.
 */
package com.melvadex.syrotro.biz.withdraw

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.melvadex.syrotro.R
import com.melvadex.syrotro.databinding.DialogWithdrawalConfirmBinding

/**
 * 提现确认对话框: shows the amount to withdraw; the withdraw button hands over to the listener,
 * the close button only dismisses.
 */
class WithdrawalConfirmDialogFragment : BottomSheetDialogFragment() {

    private var _binding: DialogWithdrawalConfirmBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    /**
     * 提现金额
     */
    var withdrawalAmount: Float = 0f

    var onWithDrawListener: OnWithDrawListener? = null

    interface OnWithDrawListener {
        fun onWithDraw()
    }

    override fun getTheme(): Int = R.style.TransparentBottomSheetDialogTheme

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the saved amount replaces the default, while a first creation keeps the
        // value that newInstance set.
        savedInstanceState?.let { withdrawalAmount = it.getFloat(KEY_AMOUNT, withdrawalAmount) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putFloat(KEY_AMOUNT, withdrawalAmount)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogWithdrawalConfirmBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Uses Kotlin's Float formatting, so 12.5 shows as "12.5" and 10 shows as "10.0".
        binding.tvAmount.text = "$withdrawalAmount"
        binding.ivClose.setOnClickListener { dismiss() }
        binding.btnWithdraw.setOnClickListener {
            // The listener runs before dismiss, while the fragment is still attached.
            (onWithDrawListener ?: parentFragment as? OnWithDrawListener ?: activity as? OnWithDrawListener)?.onWithDraw()
            dismiss()
        }
    }

    companion object {
        private const val KEY_AMOUNT = "withdrawal_amount"

        fun newInstance(amount: Float = 0f): WithdrawalConfirmDialogFragment {
            return WithdrawalConfirmDialogFragment().apply {
                withdrawalAmount = amount
            }
        }
    }
}
