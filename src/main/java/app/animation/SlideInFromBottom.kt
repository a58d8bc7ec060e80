/*
 * Builds a single translationY animator that moves a view up from its own measured height to its
 * laid-out position over 400 ms, easing out.
 */
package app.animation

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator

class SlideInFromBottom : AnimationStrategy {
    override fun createAnimators(view: View): Array<Animator> {
        // If the view has not been measured yet, measuredHeight is 0, so the animation runs from 0
        // to 0.
        val translationYAnimator = ObjectAnimator.ofFloat(
            view,
            "translationY",
            view.measuredHeight.toFloat(), // 从视图高度位置开始
            0f // 滑动到最终位置
        ).apply {
            duration = 400
            interpolator = DecelerateInterpolator(1.3f)
        }
        return arrayOf(translationYAnimator)
    }
}
