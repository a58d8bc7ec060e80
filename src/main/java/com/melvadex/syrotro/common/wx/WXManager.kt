/*
 * Binds a WeChat account from any FragmentActivity. It gets the activity-scoped
 * BindWechatViewModel, registers an auth callback and then starts WeChat authorization in the
 * activity's lifecycle coroutine scope. Each outcome shows a toast and is passed on to the
 * optional OnBindListener. After a successful auth, the bind state is queried again, stored in
 * AccountBind and reported through onBindStateUpdated.
 */
package com.melvadex.syrotro.common.wx

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.melvadex.syrotro.biz.account.AccountBind
import com.melvadex.syrotro.biz.account.BindState
import com.melvadex.syrotro.biz.account.BindWechatDialogFragment
import com.melvadex.syrotro.biz.account.BindWechatViewModel
import com.melvadex.syrotro.biz.withdraw.WithdrawLogger
import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.launch

class WXManager {
    companion object {

        fun bindWX(activity: FragmentActivity, listener: BindWechatDialogFragment.OnBindListener?) {
            // ViewModelProvider scoped to the activity returns the same BindWechatViewModel on
            // repeated calls, so init runs again on that one instance.
            val viewModel = ViewModelProvider(activity).get(BindWechatViewModel::class.java)
            // 初始化ViewModel
            viewModel.init(activity)

            activity.lifecycleScope.launch {
                try {
                    // The callback is registered before launchWechatAuth so that a result coming
                    // back from authorization has a listener to reach.
                    viewModel.setWechatAuthListener(
                        object : BindWechatViewModel.WechatAuthListener {
                            override fun onAuthSuccess(code: String) {
                                // 授权成功，这里可以获取微信授权码
                                WithdrawLogger.log("WXManager, doBindWechat, wechat auth ok: $code")
                                // 处理授权成功的逻辑
                                Toast.makeText(activity, "绑定成功", Toast.LENGTH_LONG).show()
                                // onBindSuccess fires before the refreshed state is stored; the
                                // stored state is reported later through onBindStateUpdated.
                                listener?.onBindSuccess()
                                updateLocalBindSate(activity, viewModel, listener)
                            }

                            override fun onAuthError(errorMsg: String) {
                                // 授权失败
                                WithdrawLogger.log("WXManager, doBindWechat, wechat auth error: $errorMsg")
                                Toast.makeText(activity, "绑定失败", Toast.LENGTH_LONG).show()
                                listener?.onBindError(errorMsg)

                            }

                            override fun onAuthCancelled() {
                                WithdrawLogger.log("WXManager, doBindWechat, wechat auth canceled")
                                Toast.makeText(activity, "已取消微信登录", Toast.LENGTH_SHORT).show()
                                listener?.onCancel()
                            }
                        }
                    )
                    // 启动微信授权
                    viewModel.launchWechatAuth(activity)
                } catch (e: Exception) {
                    // Only exceptions thrown from setWechatAuthListener or launchWechatAuth reach
                    // here. e.message can be null, so the listener gets a fallback text.
                    WithdrawLogger.log("WXManager, doBindWechat exception: ${e.message}")
                    Toast.makeText(activity, "绑定失败: ${e.message}", Toast.LENGTH_LONG).show()
                    listener?.onBindError(e.message ?: "未知错误")
                }
            }
        }

        /**
         * Collects the bind-state query in a coroutine tied to the activity lifecycle. Loading and
         * Error results are only logged, and the listener is not told about them.
         */
        fun updateLocalBindSate(
            activity: FragmentActivity,
            viewModel: BindWechatViewModel,
            listener: BindWechatDialogFragment.OnBindListener?
        ) {
        activity.lifecycleScope.launch {
            viewModel.queryBindState().collect { result ->
                when (result) {
                    is NetworkResult.Loading -> {
                        WithdrawLogger.log("BindWechatDialogFragment, updateBindSate, loading")
                    }

                    is NetworkResult.Error -> {
                        WithdrawLogger.log("BindWechatDialogFragment, updateBindSate, error")
                    }

                    is NetworkResult.Success<*> -> {
                        WithdrawLogger.log("BindWechatDialogFragment, updateBindSate, success: $listener${result.data}")
                        // A Success must carry a BindState, or this cast throws
                        // ClassCastException.
                        AccountBind.updateLocalBindState(result.data as BindState)
                        listener?.onBindStateUpdated()
                    }
                }
            }
        }
    }
    }
}
