/*
 * Steps the shared progress view through each percent, pausing 10 ms per step.
 */
package com.syrotro.utils

import kotlinx.coroutines.delay

private suspend fun anim(lastPercent: Int, percent: Int) {
    for (i in lastPercent..percent) {
        CoinRewardUtils.coinRewardView?.setProgress(i.toFloat())
        delay(10)
    }
}
