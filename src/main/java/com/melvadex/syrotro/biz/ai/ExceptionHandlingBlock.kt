/*
 * Logs a generation exception together with its throwable, then dismisses the input dialog, but
 * only while the dialog is still added.
 */
package com.melvadex.syrotro.biz.ai

import app.analytics.DebugLogger

internal class ExceptionHandlingBlock(
    private val e: Exception,
    private val dialog: com.melvadex.syrotro.biz.ai.component.AIBitmapInputDialog,
) {
    fun invoke() {
        DebugLogger.errorWithThrowable(
            "AIBitmapCreation",
            "Image generate exception: ${e.message}",
            e
        )
        if (dialog.isAdded) {
            dialog.dismiss()
        }
    }
}
