package ja

import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPWidgetDrawParams
import com.bytedance.sdk.dp.IDPWidget

/**
 * Entry to the content SDK for the screens: its start state, its widgets, and the screens waiting for the start.
 */
object SdkSettingLoader {
    private val startListeners = mutableListOf<() -> Unit>()

    fun isStarted(): Boolean = DPSdk.isStartSuccess()

    /**
     * Starts the SDK (after the privacy consent, with the other SDKs); on success the waiting screens go on.
     */
    fun start() {
        DPSdk.start { isSuccess, _ -> if (isSuccess) startListeners.toList().forEach { it() } }
    }

    fun createDrawWidget(params: DPWidgetDrawParams): IDPWidget? = DPSdk.factory().createDraw(params)

    /**
     * A listener added once the SDK has started runs at once.
     */
    fun addStartListener(listener: () -> Unit) {
        startListeners.add(listener)
        if (isStarted()) listener()
    }

    fun removeStartListener(listener: () -> Unit) {
        startListeners.remove(listener)
    }
}
