package app.animation

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator

/**
 * Implements a scale-in animation.
 * Animates the scaleX and scaleY properties of the view.
 *
 * @param scaleFactor The starting scale factor (e.g., 0.5f for 50%). The view grows to 1f (100%).
 */
class ScaleInAnimation(
    private val scaleFactor: Float = 0.5f
) : AnimationStrategy {

    companion object {
        private const val DURATION = 300L
    }

    override fun createAnimators(view: View): Array<Animator> {
        // With the default 0.5 the view starts at half size on each axis and grows around its
        // pivot point.
        val scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", scaleFactor, 1f).apply {
            duration = DURATION
            interpolator = DecelerateInterpolator()
        }
        val scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", scaleFactor, 1f).apply {
            duration = DURATION
            interpolator = DecelerateInterpolator()
        }
        
        // Both axes share duration and interpolator, so playing them together keeps the scaling
        // uniform.
        return arrayOf(scaleXAnimator, scaleYAnimator)
    }
}
