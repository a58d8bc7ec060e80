/*
 * Pairs a DebugItemType with its display title.
 */
package app.debug

import com.melvadex.syrotro.biz.gm.DebugItemType

data class DebugItem(
    val type: DebugItemType,
    val title: String
) {
}
