/*
 * Shows a bottom-anchored picker that cannot be cancelled by back press or outside tap, lists the
 * given category strings in a four-column grid and reports at most one chosen string to a listener
 * the caller supplies. The adapter's selection callback records the choice in selectedCategory and
 * selectedIndex, the clear button resets both, and the confirm button passes the stored string on
 * and dismisses. Register the listener before the user confirms, because confirming without one
 * still dismisses but reports nothing.
 */
package com.melvadex.syrotro.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Window
import android.view.WindowManager
import androidx.recyclerview.widget.GridLayoutManager
import com.melvadex.syrotro.adapter.CustomStaggeredSpacingDecoration
import com.melvadex.syrotro.adapter.DramaFilterAdapter
import com.melvadex.syrotro.databinding.DialogCategorySelectorBinding

class CategorySelectorDialog(
    context: Context,
    private val categories: List<String>
) : Dialog(context) {

    private lateinit var binding: DialogCategorySelectorBinding
    private lateinit var categoryAdapter: DramaFilterAdapter

    /**
     * Null until setOnCategorySelectedListener runs; a later call replaces the earlier listener.
     */
    private var onCategorySelected: ((String) -> Unit)? = null

    /**
     * An empty string and an index of -1 both mean nothing is chosen, and the selection and clear
     * handlers always change the two together so they agree.
     */
    private var selectedCategory: String = ""
    private var selectedIndex: Int = -1

    fun setOnCategorySelectedListener(listener: (String) -> Unit) {
        onCategorySelected = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogCategorySelectorBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)

        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setDimAmount(0.4f)
        window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )

        val params = window?.attributes
        params?.gravity = Gravity.BOTTOM
        // Assigning the attributes back is what makes the window apply the bottom gravity.
        window?.attributes = params

        // With both turned off, the close and confirm buttons are the only ways to dismiss the
        // dialog.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        setupViews()
    }

    private fun setupViews() {
        // adapter
        categoryAdapter = DramaFilterAdapter()

        binding.categoriesList.run {
            // The grid uses four columns, and the spacing decoration receives the same 4 as its
            // first argument.
            layoutManager = GridLayoutManager(context, 4)
            adapter = categoryAdapter

            addItemDecoration(
                CustomStaggeredSpacingDecoration(4, 8, 8, false)
            )
        }

        categoryAdapter.setData("综合", categories)

        categoryAdapter.setSelectionListener { item, index ->
            selectedCategory = item
            selectedIndex = index
            updateConfirmText()
        }

        // clear
        binding.clearButton.setOnClickListener {
            categoryAdapter.setSelectedPosition(-1)
            selectedCategory = ""
            selectedIndex = -1
            updateConfirmText()
        }

        // confirm
        binding.confirmButton.setOnClickListener {
            // With nothing chosen, a tap is ignored and the dialog stays open.
            if (selectedCategory.isNotEmpty()) {
                onCategorySelected?.invoke(selectedCategory)
                dismiss()
            }
        }

        // close
        binding.closeButton.setOnClickListener {
            dismiss()
        }

        // Sets the starting label before any selection, which is the plain text with no count.
        updateConfirmText()
    }

    private fun updateConfirmText() {
        // Only one category is held at a time, so the count is either 1 or not shown.
        if (selectedIndex >= 0) {
            binding.confirmButton.text = "确定(1)"
        } else {
            binding.confirmButton.text = "确定"
        }
    }
}
