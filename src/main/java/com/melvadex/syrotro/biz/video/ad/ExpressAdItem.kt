/*
 * Wraps one ad as a list item of type 1 and tracks whether it has rendered, so the list can show
 * it only once it is ready.
 */
package com.melvadex.syrotro.biz.video.ad

import com.bytedance.playerkit.utils.ExtraObject
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.volc.vod.scenekit.ui.widgets.adatper.Item

class ExpressAdItem(
    val adId: String,
    val adIndex: Int, // 该广告idx在列表中的位置
    var expressAd: TTNativeExpressAd? = null,
    var isRendered: Boolean = false
) : ExtraObject(), Item {

    override fun itemType(): Int {
        return 1 // Item类型1 代表广告
    }

    // 销毁广告并重置状态
    fun destroy() {
        expressAd?.destroy()
        // Clearing the reference keeps isReady false until a new ad is set, and a second destroy
        // call then does nothing.
        expressAd = null
        isRendered = false
    }

    // 广告已加载且已渲染
    fun isReady(): Boolean {
        return expressAd != null && isRendered
    }
}
