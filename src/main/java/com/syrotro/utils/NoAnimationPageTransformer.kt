package com.syrotro.utils

import android.view.View

import androidx.viewpager2.widget.ViewPager2

/**
 * 禁用 ViewPager2 左右切换动画
 */
class NoAnimationPageTransformer : ViewPager2.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        // position: -1 左边 / 0 当前页 / 1 右边
        page.apply {
            // Pages within one page of the current one are held in place unscaled, so no swipe
            // offset or scale shows. Farther pages are hidden.
            when {
                position < -1f -> alpha = 0f
                position <= 1f -> {
                    // Pages are stacked in place; only the one nearer the centre shows, so the switch is instant.
                    alpha = if (position > -0.5f && position <= 0.5f) 1f else 0f
                    translationX = -position * width
                    scaleX = 1f
                    scaleY = 1f
                }

                else -> alpha = 0f
            }
        }
    }
}
