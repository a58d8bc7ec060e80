/*
 * Shows or hides a red-point view each time the version update flow emits.
 */
package com.melvadex.syrotro.window

import android.util.Log
import android.view.View
import com.syrotro.utils.VersionUtils
import com.syrotro.utils.ViewVisibilityUtils
import kotlinx.coroutines.flow.FlowCollector

internal class RedPointVisibilityCollector(private val redPoint: View?) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        updateVisibility(value)
    }

    /**
     * The emitted string is only logged. Visibility depends solely on
     * VersionUtils.isUpdateAvailable(): the view is shown when it returns true and hidden
     * otherwise.
     */
    private fun updateVisibility(value: String?) {
        Log.i("123", value.toString())
        if (VersionUtils.isUpdateAvailable()) {
            ViewVisibilityUtils.show(redPoint!!)
        } else {
            ViewVisibilityUtils.hide(redPoint!!)
        }
    }
}
