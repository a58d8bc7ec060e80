/*
 * Collects the VersionUtils update flow into a RedPointVisibilityCollector, which shows or hides
 * the given view.
 */
package com.melvadex.syrotro.window

import android.view.View
import com.syrotro.utils.VersionUtils

internal class RedPointCollectJob(private val redPoint: View?) {
    suspend fun run() {
        VersionUtils.readOnlyUpdateFlow
            .collect(RedPointVisibilityCollector(redPoint))
    }
}
