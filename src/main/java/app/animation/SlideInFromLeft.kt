/*
 * Builds a single translationX animator that brings a view in from the left by the root view's
 * full width over 400 ms, easing out.
 */
package app.animation

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator

class SlideInFromLeft : AnimationStrategy {
    override fun createAnimators(view: View): Array<Animator> {
        val translationXAnimator = ObjectAnimator.ofFloat(
            view,
            "translationX",
            -view.rootView.width.toFloat(), // 从屏幕左侧外开始
            0f // 滑动到最终位置
        ).apply {
            duration = 400
            interpolator = DecelerateInterpolator(1.8f)
        }
        return arrayOf(translationXAnimator)
    }
}
