package listener

import com.bytedance.sdk.djx.interfaces.listener.IDJXAdListener

/**
 * The drama widget's ad listener that takes every ad event as it comes, doing nothing more.
 */
class DefaultAdListener : IDJXAdListener()
