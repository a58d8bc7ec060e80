/*
 * An empty-state FrameLayout that inflates its layout into itself when it is constructed. It
 * exposes the message text as emptyMessage: reading returns the TextView's current text as a
 * String, and writing replaces that text.
 */
package com.melvadex.syrotro.common.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.melvadex.syrotro.databinding.ViewCommonEmptyBinding

class CommonEmptyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * With attachToParent set to true, the inflated views become children of this layout, so no
     * separate addView call is needed.
     */
    val binding = ViewCommonEmptyBinding.inflate(LayoutInflater.from(context), this, true)

    var emptyMessage: String
        get() = binding.tvEmptyMessage.text.toString()
        set(value) {
            binding.tvEmptyMessage.text = value
        }
}
