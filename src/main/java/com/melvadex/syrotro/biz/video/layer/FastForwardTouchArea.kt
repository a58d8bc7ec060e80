/*
 * Enumerates two touch-area values, LEFT_RIGHT and FULL_SCREEN, with no data or behaviour.
 */
package com.melvadex.syrotro.biz.video.layer

enum class FastForwardTouchArea {
    LEFT_RIGHT,
    FULL_SCREEN
}
