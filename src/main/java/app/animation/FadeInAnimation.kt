package app.animation

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator

/**
 * Implements a simple fade-in animation using ObjectAnimator.
 * Allows configuration of the starting alpha value.
 *
 * @param startAlpha The initial alpha value (0.0f to 1.0f). Defaults to 0.0f (fully transparent).
 */
class FadeInAnimation(
    private val startAlpha: Float = 0f
) : AnimationStrategy {

    companion object {
        /**
         * Duration in milliseconds, as Animator.setDuration expects.
         */
        private const val DURATION = 300L
    }

    override fun createAnimators(view: View): Array<Animator> {
        // Create an animator that changes the 'alpha' property of the view
        val alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", startAlpha, 1f).apply {
            duration = DURATION
            // Alpha rises at a constant rate, e.g. from startAlpha 0 it reaches 0.5 at 150 ms.
            interpolator = LinearInterpolator()
        }

        return arrayOf(alphaAnimator)
    }
}
