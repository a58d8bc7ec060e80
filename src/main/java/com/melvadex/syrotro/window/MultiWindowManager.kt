/*
 * Holds the in-memory list of open windows and the current window id, and passes window requests
 * from WindowManagerActivity to TabActivity. The require* methods start TabActivity with an action
 * string, or emit a close command on TabActivity.eventFlow. The on* callbacks then update the list
 * or the current id and broadcast the window count through FlowBus. The windows property exposes
 * the live list, while windowsSnapshot returns a copy.
 */
package com.melvadex.syrotro.window

import android.content.Intent

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

import app.analytics.ToastHelper

import com.melvadex.syrotro.TabActivity

import com.syrotro.utils.BusyGuard

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object MultiWindowManager {

    /**
     * Sent to TabActivity over its event flow. COMMAND_CLOSEWINDOW is the only command defined
     * here.
     */
    data class WindowCommand(
        var command: Int,
        var id: String,
    ) {

        companion object {

            const val COMMAND_CLOSEWINDOW: Int = 1
        }
    }

    private val windowList = mutableListOf<WindowItem>()

    /**
     * Only onShownWindow sets this. The adapter compares row ids against it.
     */
    var currentWindowId: String = ""
        private set

    /**
     * Returns the backing list itself, so later on* changes show through it.
     */
    val windows: List<WindowItem>
        get() = windowList

    /**
     * Unlike the on* callbacks, this emits no count change.
     */
    fun clearWindows() {
        windowList.clear()
    }

    fun onClearedWindow(
        success: Boolean,
        windowItem: WindowItem?,
    ) {
        if (success) {
            WindowLogger.log("MultiWindowManager, onClearedWindow")

            // On success the list is replaced by at most the given item. For example, five windows
            // plus an item leave one, and a null item leaves none.
            windowList.clear()

            windowItem?.let {
                windowList.add(it)
            }

            notifyWindowCountChange()
        }
    }

    fun onClosedWindow(
        success: Boolean,
        windowItem: WindowItem,
    ) {
        if (success) {
            WindowLogger.log("MultiWindowManager, onClosedWindow")
            // Removes every entry with that id. When nothing matches, the list stays the same but
            // the count is still emitted.
            windowList.removeIf { item ->
                item.id == windowItem.id
            }
            notifyWindowCountChange()
        }
    }

    fun onCreatedWindow(
        success: Boolean,
        windowItem: WindowItem,
    ) {
        if (success) {
            WindowLogger.log("MultiWindowManager, onCreatedWindow")
            // Appends at the end, so the list keeps creation order.
            windowList.add(windowItem)
            notifyWindowCountChange()
        }
    }

    fun onShownWindow(
        success: Boolean,
        windowItem: WindowItem,
    ) {
        WindowLogger.log("MultiWindowManager, onShownWindow")
        // 不管成功或者失败，都更新当前窗口
        currentWindowId = windowItem.id
        notifyWindowCountChange()
    }

    fun onUpdateWindow(
        success: Boolean,
        windowItem: WindowItem,
    ) {
        WindowLogger.log("MultiWindowManager, onUpdateWindow")
        // Only the bitmap of the first entry with that id is updated. An unknown id is ignored,
        // and no count is emitted because the size is unchanged.
        windowList.firstOrNull { item ->
            item.id == windowItem.id
        }?.let {
            it.imageRes = windowItem.imageRes
        }
    }

    fun openWindowManager(
        activity: FragmentActivity,
        currentRootFragmentId: String,
    ) {
        val intent = Intent(activity, WindowManagerActivity::class.java)
        intent.putExtra("extra_current_fragment_id", currentRootFragmentId)
        activity.startActivity(intent)
    }

    fun requireClearWindow(
        activity: WindowManagerActivity,
    ) {
        // A new main-thread scope is made per call and is not tied to the activity's lifecycle.
        CoroutineScope(Dispatchers.Main).launch {
            val intent = Intent(activity, TabActivity::class.java)
            intent.action = "action_clear_root_fragment"
            activity.startActivity(intent)
        }
    }

    fun requireCloseWindow(
        activity: WindowManagerActivity,
        id: String,
    ) {
        CoroutineScope(Dispatchers.Main).launch {
            TabActivity.eventFlow.emit(
                WindowCommand(
                    command = WindowCommand.COMMAND_CLOSEWINDOW,
                    id = id,
                )
            )
        }
    }

    fun requireCreateWindow(
        activity: WindowManagerActivity,
    ) {
        // Returns without feedback while BusyGuard reports busy.
        if (BusyGuard.isBusy()) {
            return
        }
        // Caps the list at 12 windows. At size 11 creation goes ahead; at 12 the toast shows and
        // nothing starts.
        if (windowList.size >= 12) {
            ToastHelper.showWithType("窗口数量超最大限制")
            return
        }

        // Unlike the other require* methods, this uses the activity's lifecycleScope, so the
        // launch is cancelled if the activity is destroyed first.
        activity.lifecycleScope.launch {
            val intent = Intent(activity, TabActivity::class.java)
            intent.action = "action_new_root_fragment"
            activity.startActivity(intent)
        }
    }

    fun requireShowWindow(
        activity: WindowManagerActivity,
        id: String,
    ) {
        CoroutineScope(Dispatchers.Main).launch {
            val intent = Intent(activity, TabActivity::class.java)
            intent.action = "action_switch_root_fragment"
            intent.putExtra("extra_fragment_id", id)
            activity.startActivity(intent)
        }
    }

    fun windowsSnapshot(): List<WindowItem> = windowList.toList()

    fun notifyWindowCountChange() {
        CoroutineScope(Dispatchers.Main).launch {
            // The size is read when the coroutine runs, not at call time.
            FlowBus.emitIntState(windows.size)
        }
    }
}
