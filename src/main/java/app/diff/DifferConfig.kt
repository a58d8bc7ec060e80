/*
 * Bundles the executors and item callback a differ uses, and its Builder supplies a background
 * executor when none was set. Every builder without one gets the same two-thread pool, created
 * lazily the first time it is needed. The companion lock makes concurrent first builds create that
 * pool only once, and each later build reuses it.
 */
package app.diff

import androidx.recyclerview.widget.DiffUtil
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class DifferConfig<T>(
    val mainThreadExecutor: Executor?,
    val backgroundThreadExecutor: Executor,
    val diffCallback: DiffUtil.ItemCallback<T>
){
    class Builder<T>(
        private val mDiffCallback: DiffUtil.ItemCallback<T>
    ) {
        private var mainThreadExecutor: Executor? = null

        private var backgroundThreadExecutor: Executor? = null

        fun build(): DifferConfig<T> {
            if (backgroundThreadExecutor == null) {
                synchronized(LOCK) {
                    if (sharedBackgroundExecutor == null) {
                        sharedBackgroundExecutor = Executors.newFixedThreadPool(2)
                    }
                }
                backgroundThreadExecutor = sharedBackgroundExecutor
            }
            // The non-null assertion holds because the branch above assigns the shared pool
            // whenever the field was still null.
            return DifferConfig(mainThreadExecutor, backgroundThreadExecutor!!, mDiffCallback)
        }

        companion object {
            private val LOCK = Any()

            private var sharedBackgroundExecutor: Executor? = null
        }
    }
}
