/*
 * Each overridden callback passes its arguments unchanged to the one wrapped listener and returns
 * that listener's result. The wrapper adds no state and no filtering of its own.
 */
package listener

import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaListener

/**
 * Hands every drama widget event on to the listener it wraps.
 */
class DramaListenerWrapper(private val listener: IDJXDramaListener) : IDJXDramaListener() {
    /**
     * Whatever view the wrapped listener builds, or null, is what the widget receives for its
     * custom slot.
     */
    override fun createCustomView(container: ViewGroup?, params: Map<*, *>?): View? =
        listener.createCustomView(container, params)

    override fun onDJXPageChange(position: Int, params: Map<*, *>?) = listener.onDJXPageChange(position, params)

    override fun onDJXVideoPlay(params: Map<*, *>?) = listener.onDJXVideoPlay(params)

    override fun onDJXVideoCompletion(params: Map<*, *>?) = listener.onDJXVideoCompletion(params)

    override fun onDJXRequestSuccess(list: List<*>?) = listener.onDJXRequestSuccess(list)

    override fun onDJXRequestFail(code: Int, msg: String?, params: Map<*, *>?) = listener.onDJXRequestFail(code, msg, params)

    override fun onDurationChange(position: Long) = listener.onDurationChange(position)
}
