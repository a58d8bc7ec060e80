/*
 * Shows a withdrawal-success bottom sheet that the user can leave only through its close or got-it
 * buttons. The amount and tip are held in properties. Values set before display, as newInstance
 * does, are written by onViewCreated, and later values update the views directly. Both survive
 * recreation through the saved-state bundle. onCreateDialog pins the sheet at a fixed expanded
 * height and blocks dragging, cancelling and outside taps, and onViewCreated also swallows back
 * presses.
 */
package com.melvadex.syrotro.biz.withdraw

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.melvadex.syrotro.R
import com.melvadex.syrotro.databinding.DialogWithdrawalSuccessBinding

/**
 * 提现成功对话框
 */
class WithdrawalSuccessDialogFragment : BottomSheetDialogFragment() {

    private var _binding: DialogWithdrawalSuccessBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that span throws.
     */
    private val binding get() = _binding!!

    /**
     * 提现金额
     */
    var withdrawalAmount: Float = 0f
        set(value) {
            field = value
            // Updates the label only while the view exists; before that, onViewCreated writes it.
            _binding?.tvAmount?.text = "$value"
        }

    /**
     * 提示文字
     */
    var tipText: String = "到账后可在微信「我」-「服务」-「钱包」-「账单」查询,来自「示例应用」的转账"
        set(value) {
            field = value
            _binding?.tvTip?.text = value
        }

    private var onGotItClickListener: OnGotItClickListener? = null

    interface OnGotItClickListener {
        fun onGotIt()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let {
            // On recreation the fragment starts with default values, so the bundle is the only
            // source for them; missing keys keep the current value.
            withdrawalAmount = it.getFloat(KEY_AMOUNT, withdrawalAmount)
            tipText = it.getString(KEY_TIP) ?: tipText
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Both values are saved because they live in plain properties, not in fragment arguments.
        outState.putFloat(KEY_AMOUNT, withdrawalAmount)
        outState.putString(KEY_TIP, tipText)
    }

    override fun getTheme(): Int = R.style.TransparentBottomSheetDialogTheme

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog

        // Runs each time the dialog is shown; if the sheet lookup returns null, the default sheet
        // is left as it is.
        dialog.setOnShowListener { dialogInterface ->
            val bottomSheetDialog = dialogInterface as BottomSheetDialog

            val bottomSheet = bottomSheetDialog.findViewById<View>(
                com.google.android.material.R.id.design_bottom_sheet
            )

            bottomSheet?.let { sheet ->
                sheet.background = null

                val behavior = BottomSheetBehavior.from(sheet)
                // 310 dp converted to pixels, e.g. density 3.0 gives 930 px.
                val heightInPx = (310 * resources.displayMetrics.density).toInt()

                val layoutParams = sheet.layoutParams
                layoutParams.height = heightInPx
                sheet.layoutParams = layoutParams

                behavior.isDraggable = false
                behavior.state = BottomSheetBehavior.STATE_EXPANDED

                behavior.addBottomSheetCallback(object :
                    BottomSheetBehavior.BottomSheetCallback() {
                    override fun onSlide(bottomSheet: View, slideOffset: Float) {
                        // Negative offsets lie between collapsed and hidden, so the sheet is
                        // snapped back to expanded.
                        if (slideOffset < 0) {
                            behavior.state = BottomSheetBehavior.STATE_EXPANDED
                        }
                    }

                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        // Second safeguard: any settle into collapsed or hidden is turned back to
                        // expanded.
                        if (newState == BottomSheetBehavior.STATE_COLLAPSED ||
                            newState == BottomSheetBehavior.STATE_HIDDEN
                        ) {
                            behavior.state = BottomSheetBehavior.STATE_EXPANDED
                        }
                    }
                })

                (sheet.parent as? ViewGroup)?.let { parent ->
                    parent.background = null
                }
            }
        }

        // The transparent window, together with the cleared sheet and parent backgrounds, lets the
        // layout's own background shape show.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Back presses and outside taps therefore cannot cancel the dialog.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogWithdrawalSuccessBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onStart() {
        super.onStart()

        dialog?.window?.apply {
            val params = attributes
            // Set in onStart because the dialog and its window exist by then.
            params.dimAmount = 0.5f
            attributes = params
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 设置提现金额和提示文字
        binding.tvAmount.text = "¥$withdrawalAmount"
        binding.tvTip.text = tipText

        // 关闭按钮点击事件
        binding.ivClose.setOnClickListener {
            dismiss()
        }

        // 知道了按钮点击事件
        binding.btnGotIt.setOnClickListener {
            // The listener runs before dismiss, while the fragment is still attached.
            onGotItClickListener?.onGotIt()
            dismiss()
        }

        // 禁用返回键
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                // The empty handler consumes back presses sent to the host activity while this
                // view exists; it is removed together with the view lifecycle.
                override fun handleOnBackPressed() {
                    // 禁用返回键
                }
            })
    }

    /**
     * 设置"知道了"按钮点击监听
     */
    fun setOnGotItClickListener(listener: OnGotItClickListener?) {
        // Passing null clears the listener, which leaves got-it as a plain dismiss.
        onGotItClickListener = listener
    }

    companion object {
        private const val KEY_AMOUNT = "withdrawal_amount"
        private const val KEY_TIP = "tip_text"

        fun newInstance(
            amount: Float = 0f,
            tip: String = "到账后可在微信「我」-「服务」-「钱包」-「账单」查询,来自「示例应用」的转账"
        ): WithdrawalSuccessDialogFragment {
            return WithdrawalSuccessDialogFragment().apply {
                // Assigned before any view exists, so the setters only store the values and
                // onViewCreated displays them.
                withdrawalAmount = amount
                tipText = tip
            }
        }
    }
}
