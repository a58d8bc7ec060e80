/*
 * Keeps one placeholder skeleton per view, built on the first show and reused on later calls so
 * the RecyclerView is not bound again. Calling hide removes the entry. The next show then builds a
 * fresh skeleton from the adapter, layout and count passed at that time.
 */
package app.analytics

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ethanhua.skeleton.R
import com.ethanhua.skeleton.Skeleton
import visibility.Toggleable

object SkeletonManager {
    /**
     * Holds strong references to the views until hide is called for them.
     */
    private val skeletons = mutableMapOf<View, Toggleable>()

    fun show(view: RecyclerView, adapter: RecyclerView.Adapter<*>, layoutId: Int, itemCount: Int = 8) {
        // When a skeleton is reused, the adapter, layoutId and itemCount arguments are ignored and
        // it shows as first built.
        val skeleton = skeletons[view]
        if (skeleton != null){
            skeleton.show()
        }else{
            skeletons[view] = Skeleton.bind(view)
                .adapter(adapter)
                .shimmer(false)
                .color(R.color.dark_transparent)
                .angle(20)
                .frozen(false)
                .duration(1200)
                .count(itemCount)
                .load(layoutId)
                .show()
        }
    }
    
    fun hide(view: View) {
        skeletons[view]?.hide()
        skeletons.remove(view)
    }
}
