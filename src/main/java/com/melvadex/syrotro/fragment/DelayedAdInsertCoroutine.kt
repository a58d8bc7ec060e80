/*
 * Waits 200 ms, then runs insertAdsByConfig unless the fragment has detached, lost its view or is
 * already inserting ads.
 */
package com.melvadex.syrotro.fragment

import android.util.Log
import kotlinx.coroutines.delay

internal suspend fun HomeFeedVideoFragment.insertAdsAfterDelay() {
    delay(200)

    if (!isAdded || view == null || isInsertingAds) return

    Log.d("HomeFeedVideoFragment", "🔥 延迟后尝试批量插入广告")
    insertAdsByConfig()
}
