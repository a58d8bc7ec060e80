/*
 * Caches the WeChat bind state in memory, backed by a JSON string under BIND_STATE in the
 * ACCOUNT_WX store, and holds the admin title and text. getLocalBindState reads the store only
 * while the in-memory field is null, so later reads return the cached object. updateLocalBindState
 * writes both the store and the field, then emits a FlowBus signal on the main thread.
 * showBindDialog shows the bind dialog with the caller's listener.
 */
package com.melvadex.syrotro.biz.account

import androidx.fragment.app.FragmentManager
import com.bytedance.sdk.dp.utils.SPUtils
import com.google.gson.Gson
import com.melvadex.syrotro.biz.withdraw.WithdrawLogger
import com.melvadex.syrotro.window.FlowBus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object AccountBind {

    /**
     * A null value makes the next getLocalBindState call read the store again.
     */
    @JvmField
    var bindState: BindState? = null

    /** The WeChat admin's title and text from the prize-winner config. */
    var adminSubtitle: String? = null
    var adminContent: String? = null

    /**
     * Both fields are replaced on every call, and null is accepted for either.
     */
    fun initAdmin(subtitle: String?, content: String?) {
        adminSubtitle = subtitle
        adminContent = content
    }

    fun getLocalBindState(): BindState? {
        WithdrawLogger.log("AccountBind, getLocalBindState")
        if (bindState == null) {
            val spBindState = SPUtils.getInstance("ACCOUNT_WX").getString("BIND_STATE")
            WithdrawLogger.log("AccountBind, getLocalBindState, SPBindState: ${spBindState}")
            if (spBindState != null) {
                try {
                    val gson = Gson()
                    // If the stored string cannot be parsed, the exception is dropped, bindState
                    // stays null and the method returns null.
                    bindState = gson.fromJson<BindState>(
                        spBindState,
                        BindState::class.java
                    )
                } catch (e: Exception) {

                }
            }
        }
        return bindState
    }

    fun showBindDialog(supportFragmentManager: FragmentManager, onBindListener: BindWechatDialogFragment.OnBindListener) {
        val fragment: BindWechatDialogFragment = BindWechatDialogFragment.newInstance()
        fragment.setOnBindListener(onBindListener)
        fragment.show(supportFragmentManager, "BindWechatDialogFragment")
    }

    fun updateLocalBindState(bindState: BindState?) {
        val spBindState: String? = SPUtils.getInstance("ACCOUNT_WX").getString("BIND_STATE")
        WithdrawLogger.log("AccountBind, updateLocalBindState, SPBindState=$spBindState")
        // A null state is saved as an empty string, so the key is overwritten instead of removed.
        var lastBindState = ""
        if (bindState != null) {
            try {
                val gson = Gson()
                lastBindState = gson.toJson(bindState)
                WithdrawLogger.log("AccountBind, updateLocalBindState, lastBindState: ${lastBindState}")
            } catch (e: Exception) {

            }
        }
        SPUtils.getInstance("ACCOUNT_WX").put("BIND_STATE", lastBindState)
        // The field is set after the write, so later getLocalBindState calls return this object
        // without reading the store.
        this.bindState = bindState
        // FlowBus listeners are signalled on the main thread only after both the store and the
        // field hold the new value.
        CoroutineScope(Dispatchers.Main).launch {
            FlowBus.emitSignal()
        }
    }
}
