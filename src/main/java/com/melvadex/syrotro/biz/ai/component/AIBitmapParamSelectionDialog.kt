/*
 * Edits a BitmapParams through three option groups: a four-column ratio grid, two clarity labels
 * and four count labels. Only params travels in the arguments bundle; imageSettings and the
 * listener are set directly on the instance. Each tap updates params, recolours its group through
 * highlight and sends a copy out through changed.
 */
package com.melvadex.syrotro.biz.ai.component

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.melvadex.syrotro.R
import com.melvadex.syrotro.biz.ai.AIBitmapCreationFragment
import com.melvadex.syrotro.biz.ai.adapter.BitmapRatioAdapter
import com.melvadex.syrotro.biz.ai.data.BitmapParams
import com.melvadex.syrotro.databinding.DialogAiBitmapParamSelectionBinding

/**
 * Bottom sheet for the image parameters: ratio (from the config's ratio options), clarity 2K or 4K
 * and a count of 1 to 4. Every change is handed to the listener at once, on a copy of the params
 * it was opened with.
 */
class AIBitmapParamSelectionDialog : BottomSheetDialogFragment() {

    private var params = BitmapParams()
    private var imageSettings: AIBitmapCreationFragment.ImageSettings? = null
    private var onParamsSelected: ((BitmapParams) -> Unit)? = null
    private var binding: DialogAiBitmapParamSelectionBinding? = null

    fun setOnParamsSelected(listener: (BitmapParams) -> Unit) {
        onParamsSelected = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        (arguments?.getSerializable(ARG_PARAMS) as? BitmapParams)?.let { params = it.copy() }
        val b = DialogAiBitmapParamSelectionBinding.inflate(inflater, container, false)
        binding = b
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding ?: return
        b.ratioOptions.layoutManager = GridLayoutManager(requireContext(), 4)
        // Without settings the ratio grid is empty; picking a ratio updates params and reports the
        // change at once.
        b.ratioOptions.adapter = BitmapRatioAdapter(imageSettings?.ratios ?: emptyList(), params.ratio ?: "") { ratio ->
            params.ratio = ratio
            changed()
        }
        val clarities = listOf(b.clarity2k to "2K", b.clarity4k to "4K")
        clarities.forEach { (tv, clarity) ->
            tv.setOnClickListener {
                params.clarity = clarity
                // The whole group is recoloured against the new value, so exactly one clarity
                // label is blue after a tap.
                highlight(clarities) { it == params.clarity }
                changed()
            }
        }
        val counts = listOf(b.count1 to 1, b.count2 to 2, b.count3 to 3, b.count4 to 4)
        counts.forEach { (tv, count) ->
            tv.setOnClickListener {
                params.count = count
                // Example: tapping count3 sets the count to 3, turns that label blue and the other
                // three grey, then reports the change.
                highlight(counts) { it == params.count }
                changed()
            }
        }
        // The initial colours follow the params the dialog was opened with; a clarity other than
        // "2K" or "4K" leaves both labels grey.
        highlight(clarities) { it == params.clarity }
        highlight(counts) { it == params.count }
    }

    private fun <T> highlight(options: List<Pair<TextView, T>>, isSelected: (T) -> Boolean) {
        options.forEach { (tv, value) ->
            val color = if (isSelected(value)) R.color.c_base_blue else R.color.c_text_3
            tv.setTextColor(ContextCompat.getColor(tv.context, color))
        }
    }

    private fun changed() {
        // The listener gets a fresh copy each time, so a copy it keeps is not changed by later
        // taps.
        onParamsSelected?.invoke(params.copy())
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    companion object {
        private const val ARG_PARAMS = "params"

        fun newInstance(
            params: BitmapParams,
            settings: AIBitmapCreationFragment.ImageSettings?
        ): AIBitmapParamSelectionDialog = AIBitmapParamSelectionDialog().apply {
            arguments = Bundle().apply { putSerializable(ARG_PARAMS, params) }
            imageSettings = settings
        }
    }
}
