/*
 * Shows a bottom sheet where the user binds a WeChat account or unbinds the one held in
 * AccountBind's local state. onCreate takes the activity-scoped BindWechatViewModel.
 * onCreateDialog pins the sheet at a fixed height, expanded and impossible to drag or cancel.
 * onViewCreated reads the local bind state to fill the name, the label colours and the click
 * handlers. Binding runs through the ViewModel's auth callback, then re-queries the bind state,
 * stores it, notifies the listener and dismisses. Unbinding collects a result flow and clears the
 * local state on success.
 */
package com.melvadex.syrotro.biz.account

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.melvadex.syrotro.R
import com.melvadex.syrotro.biz.withdraw.WithdrawLogger
import com.melvadex.syrotro.databinding.DialogUnbindWechatBinding
import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.launch
import android.app.Dialog

class BindWechatDialogFragment : BottomSheetDialogFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws.
     */
    private var _binding: DialogUnbindWechatBinding? = null
    private val binding get() = _binding!!
    private lateinit var bindWechatViewModel: BindWechatViewModel

    private var listener: OnBindListener? = null
    /**
     * Before the view exists the setter only stores the value, and onViewCreated writes it to
     * tvAccountName only when a local bind state is present.
     */
    var accountName: String = ""
        set(value) {
            field = value
            _binding?.tvAccountName?.text = value
        }

    override fun getTheme(): Int = R.style.TransparentBottomSheetDialogTheme

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 使用 requireActivity() 获取 ViewModel
        bindWechatViewModel = ViewModelProvider(requireActivity())[BindWechatViewModel::class.java]
        bindWechatViewModel.init(requireActivity())
    }

    @SuppressLint("RestrictedApi")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The cast holds because BottomSheetDialogFragment builds a BottomSheetDialog.
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog

        // The design_bottom_sheet container can only be found once the dialog is showing, so
        // sizing and behaviour are set in the show listener.
        dialog.setOnShowListener { dialogInterface ->
            val bottomSheet = (dialogInterface as BottomSheetDialog).findViewById<View>(
                com.google.android.material.R.id.design_bottom_sheet
            )
            bottomSheet?.apply {
                background = null
                val behavior = BottomSheetBehavior.from(this)
                // Converts 450dp to pixels; at density 2.75 this is 1237.5, truncated to 1237.
                val desiredHeight = (450 * this@BindWechatDialogFragment.resources.displayMetrics.density).toInt()
                layoutParams = layoutParams.apply {
                    height = desiredHeight
                }
                behavior.apply {
                    isDraggable = false
                    state = BottomSheetBehavior.STATE_EXPANDED
                    // Any settle into collapsed or hidden is pushed back to expanded, so with
                    // dragging disabled the sheet cannot be swiped away.
                    addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                        override fun onStateChanged(bottomSheet: View, newState: Int) {
                            when (newState) {
                                BottomSheetBehavior.STATE_COLLAPSED,
                                BottomSheetBehavior.STATE_HIDDEN -> {
                                    state = BottomSheetBehavior.STATE_EXPANDED
                                }
                            }
                        }

                        override fun onSlide(bottomSheet: View, slideOffset: Float) {
                            // A negative offset means the sheet is moving below its collapsed
                            // position toward hidden, so it is snapped back before it settles
                            // there.
                            if (slideOffset < 0) {
                                state = BottomSheetBehavior.STATE_EXPANDED
                            }
                        }
                    })
                }
                (parent as? ViewGroup)?.background = null
            }
        }

        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        // 禁止返回键与空白区点击
        dialog.setCancelable(false)
        // With both off, the sheet closes only through ivClose or through dismiss calls after an
        // unbind or a state query.
        dialog.setCanceledOnTouchOutside(false)

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogUnbindWechatBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            val layoutParams = window.attributes
            // Window attributes exist once the dialog is started, so the 0.5 dim is applied here
            // on each start.
            layoutParams.dimAmount = 0.5f
            window.attributes = layoutParams
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // INVISIBLE keeps the bind-state area's space in the layout, so the sheet keeps its shape
        // when nothing is bound.
        if (AccountBind.getLocalBindState() != null) {
            binding.bindState.visibility = View.VISIBLE
            AccountBind.getLocalBindState()?.nickname?.let { accountName = it }
            binding.tvAccountName.text = accountName
        } else {
            binding.bindState.visibility = View.INVISIBLE
        }

        binding.ivClose.setOnClickListener {
            listener?.onCancel()
            dismiss()
        }

        // The listener hears of the request before the auth flow starts.
        binding.btnBindNew.setOnClickListener {
            listener?.onBindRequested()
            doBindWechat()
        }

        // The listener is told on every click, but the network unbind runs only when a local bind
        // state exists; otherwise the click does nothing more.
        binding.tvUnbind.setOnClickListener {
            listener?.onUnbindRequested()
            if (AccountBind.getLocalBindState() != null) {
                doUnbindWechat()
            }
        }

        // Only the colour changes with the bind state; the click handler stays attached either
        // way.
        if (AccountBind.getLocalBindState() == null) {
            binding.tvUnbind.setTextColor(
                resources.getColor(R.color.wx_unbind_disable_text_color, null)
            )
        } else {
            binding.tvUnbind.setTextColor(
                resources.getColor(R.color.wx_unbind_text_color, null)
            )
        }

        // 拦截系统返回键，禁止直接关闭
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                // Tied to viewLifecycleOwner, so the callback is removed in onDestroyView; while
                // it is registered, back presses go no further.
                override fun handleOnBackPressed() {
                    // 拦截返回键，什么都不做
                }
            }
        )
    }

    fun setOnBindListener(listener: OnBindListener) {
        this.listener = listener
    }

    /**
     * The outcome arrives asynchronously through the callback set below. Success does not dismiss
     * directly; updateLocalBindSate does once the query completes. Error and cancel leave the
     * sheet open. The catch only covers exceptions thrown while registering the callback or
     * launching auth.
     */
    fun doBindWechat() {
        try {
            // 设置微信授权回调
            bindWechatViewModel.setWechatAuthListener(object : BindWechatViewModel.WechatAuthListener {
                override fun onAuthSuccess(code: String) {
                    WithdrawLogger.log("BindWechatDialogFragment, doBindWechat, wechat auth ok")
                    Toast.makeText(requireActivity(), "绑定成功", Toast.LENGTH_LONG).show()
                    listener?.onBindSuccess()
                    // After the success toast and listener call, the server bind state is fetched
                    // so the local copy reflects the new account.
                    updateLocalBindSate()
                }

                override fun onAuthError(errorMsg: String) {
                    WithdrawLogger.log("BindWechatDialogFragment, doBindWechat, wechat auth error: $errorMsg")
                    Toast.makeText(requireActivity(), "绑定失败", Toast.LENGTH_LONG).show()
                    listener?.onBindError(errorMsg)
                }

                override fun onAuthCancelled() {
                    WithdrawLogger.log("BindWechatDialogFragment, doBindWechat, wechat auth canceled")
                    Toast.makeText(requireActivity(), "已取消微信登录", Toast.LENGTH_SHORT).show()
                    listener?.onCancel()
                }
            })

            bindWechatViewModel.launchWechatAuth(requireActivity())
        } catch (e: Exception) {
            WithdrawLogger.log("BindWechatDialogFragment, doBindWechat exception: ${e.message}")
            Toast.makeText(requireActivity(), "绑定失败: ${e.message}", Toast.LENGTH_LONG).show()
            listener?.onBindError(e.message ?: "未知错误")
        }
    }

    /**
     * Collection runs in the fragment's lifecycleScope, not the view's. Loading is only logged.
     * Error and Success both toast, notify the listener and dismiss.
     */
    fun doUnbindWechat() {
        lifecycleScope.launch {
            bindWechatViewModel.unbindWechat().collect { result ->
                when (result) {
                    is NetworkResult.Loading -> {
                        WithdrawLogger.log("BindWechatDialogFragment, doUnbindWechat, loading")
                    }

                    is NetworkResult.Error -> {
                        WithdrawLogger.log("BindWechatDialogFragment, doUnbindWechat, error")
                        Toast.makeText(requireActivity(), "解绑失败", Toast.LENGTH_LONG).show()
                        // No error detail is passed on; the listener always receives an empty
                        // message here.
                        listener?.onUnbindError("")
                        dismiss()
                    }

                    is NetworkResult.Success -> {
                        WithdrawLogger.log("BindWechatDialogFragment, doUnbindWechat, success")
                        Toast.makeText(requireActivity(), "解绑成功", Toast.LENGTH_LONG).show()
                        listener?.onUnbindSuccess()
                        // Cleared after onUnbindSuccess, so the listener still sees the previous
                        // bind state when it runs, the reverse of the order used in
                        // updateLocalBindSate.
                        AccountBind.updateLocalBindState(null)
                        dismiss()
                    }
                }
            }
        }
    }

    /**
     * Called only after a successful auth. It refreshes AccountBind from the server response, and
     * both Error and Success end by dismissing the sheet.
     */
    fun updateLocalBindSate() {
        lifecycleScope.launch {
            bindWechatViewModel.queryBindState().collect { result ->
                when (result) {
                    is NetworkResult.Loading -> {
                        WithdrawLogger.log("BindWechatDialogFragment, updateBindSate, loading")
                    }

                    is NetworkResult.Error -> {
                        WithdrawLogger.log("BindWechatDialogFragment, updateBindSate, error")
                        // A failed query closes the sheet without a toast or listener call,
                        // leaving the local state unchanged.
                        dismiss()
                    }

                    is NetworkResult.Success -> {
                        WithdrawLogger.log("BindWechatDialogFragment, updateBindSate, success: $listener${result.data}")
                        // The state is stored before the listener runs, so onBindStateUpdated sees
                        // the new AccountBind.getLocalBindState().
                        AccountBind.updateLocalBindState(result.data)
                        listener?.onBindStateUpdated()
                        dismiss()
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Takes no arguments; callers set accountName and the listener on the returned instance.
         */
        fun newInstance(): BindWechatDialogFragment {
            return BindWechatDialogFragment()
        }
    }

    /**
     * onBindRequested and onUnbindRequested fire on the click, before any work starts. onCancel
     * covers both the close button and a cancelled WeChat auth.
     */
    interface OnBindListener {
        fun onBindRequested()
        fun onUnbindRequested()
        fun onBindSuccess()
        fun onUnbindSuccess()
        fun onCancel()
        fun onBindStateUpdated()
        fun onUnbindError(errorMsg: String)
        fun onBindError(errorMsg: String)
    }
}
