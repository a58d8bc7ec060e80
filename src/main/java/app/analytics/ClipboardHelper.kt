/*
 * Copies plain text to the system clipboard and reports any failure through a toast, whether the
 * clipboard service is unavailable or the copy throws.
 */
package app.analytics

import android.content.ClipData
import android.content.ClipboardManager
import androidx.core.content.ContextCompat
import com.melvadex.syrotro.myapp.MyApplication

object ClipboardHelper {

    fun copyText(text: String) {
        try {
            val clipboard = ContextCompat.getSystemService(MyApplication.getAppContext(), ClipboardManager::class.java)
            // The fallback toast runs only when clipboard is null, because setPrimaryClip returns
            // Unit rather than null.
            clipboard?.setPrimaryClip(ClipData.newPlainText("copied_text", text)) ?: ToastHelper.show("复制失败：无法访问剪贴板服务")
        } catch (e: Exception) {
            e.printStackTrace()
            ToastHelper.show("复制失败：${e.message}")
        }
    }
}
