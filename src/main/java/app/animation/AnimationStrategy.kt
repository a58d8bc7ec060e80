package app.animation

import android.animation.Animator
import android.view.View

/**
 * Defines the contract for an animation strategy.
 */
interface AnimationStrategy {
    /**
     * Creates the Animator objects that animate the given view.
     * @return An array of Animator objects.
     */
    fun createAnimators(view: View): Array<Animator>
}
