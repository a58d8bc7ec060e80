/*
 * Shows a bottom sheet listing a fixed set of playback speeds and reports the one the user taps.
 * Callers build it with newInstance, which passes the current speed through arguments; onCreate
 * turns that speed into a row position to highlight. onViewCreated inflates one row per entry of
 * SPEED_OPTIONS into optionViews in array order, and updateSelection recolors rows by that shared
 * position. A tap stores the row's speed, recolors the rows, calls onSpeedSelectedListener and
 * dismisses, and every dismissal then calls onDismissListener. The listeners live only in fields
 * and are not kept in arguments.
 */
package com.melvadex.syrotro.biz.drama.view

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import app.analytics.setColorFromHex
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.melvadex.syrotro.R
import com.syrotro.utils.BackgroundUtils

class SpeedSelectionDialog : BottomSheetDialogFragment() {
    
    /**
     * Position in SPEED_OPTIONS, not a speed value; 1 is the 1.0f entry, so the 1x row is
     * highlighted by default.
     */
    private var selectedIndex = 1 // 默认选中1x
    private var currentSpeed = 1.0f
    var onSpeedSelectedListener: ((Float) -> Unit)? = null
    var onDismissListener: (() -> Unit)? = null
    /**
     * Filled in SPEED_OPTIONS order, so list position equals array index; updateSelection depends
     * on this match.
     */
    private val optionViews = mutableListOf<View>()
    
    companion object {
        // 倍速选项数据（从后向前的顺序，2x在前，0.5x在后）
        private val SPEED_OPTIONS = arrayOf(2.0f, 1.0f, 0.75f, 0.5f)

        fun newInstance(currentSpeed: Float): SpeedSelectionDialog {
            return SpeedSelectionDialog().apply {
                arguments = Bundle().apply {
                    // onCreate reads this key back with 1.0f as its default.
                    putFloat("current_speed", currentSpeed)
                }
            }
        }
    }
    
    /**
     * Returns this so it can be chained onto newInstance(...) before show.
     */
    fun setOnSpeedSelectedListener(listener: (Float) -> Unit): SpeedSelectionDialog {
        onSpeedSelectedListener = listener
        return this
    }
    
    fun setOnDismissListener(listener: () -> Unit): SpeedSelectionDialog {
        onDismissListener = listener
        return this
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { args ->
            currentSpeed = args.getFloat("current_speed", 1.0f)
            // indexOf compares floats exactly: 0.75f gives 2, but 1.25f is not in the array, gives
            // -1 and falls back to 1 (1x). Without arguments both fields keep their defaults.
            selectedIndex = SPEED_OPTIONS.indexOf(currentSpeed).takeIf { it >= 0 } ?: 1
        }
    }
    
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The dialog from BottomSheetDialogFragment is a BottomSheetDialog, which is why the cast
        // holds.
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        
        // 设置BottomSheet
        dialog.setOnShowListener { dialogInterface ->
            val bottomSheet = dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            bottomSheet?.let { sheet ->
                val behavior = BottomSheetBehavior.from(sheet)
                setBottomSheetHeight(sheet)
                BackgroundUtils.applyBackground(
                    sheet,
                    BackgroundUtils.cornerRadius(ContextCompat.getColor(requireContext(), android.R.color.white))
                        .withCornerRadii(BackgroundUtils.cornerRadii(16, 16, 0, 0)))
                sheet.clipToOutline = true
                // Opens fully expanded; draggable and hideable stay on so a downward swipe can
                // close it.
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                behavior.isDraggable = true
                behavior.isHideable = true
            }
        }
        
        return dialog
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_speed_selection, container, false)
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        BackgroundUtils.applyBackground(view,
            BackgroundUtils.cornerRadius(ContextCompat.getColor(requireContext(), android.R.color.white))
                .withCornerRadii(BackgroundUtils.cornerRadii(16, 16, 0, 0)))
        view.clipToOutline = true
        
        // Posted so it runs after the current layout work. It repeats the rounded white background
        // and clipping on the sheet container and on the content view.
        view.post {
            (dialog as? BottomSheetDialog)?.findViewById<View>(
                com.google.android.material.R.id.design_bottom_sheet
            )?.let {
                setBottomSheetHeight(it)
                BackgroundUtils.applyBackground(it,
                    BackgroundUtils.cornerRadius(ContextCompat.getColor(requireContext(), android.R.color.white))
                        .withCornerRadii(BackgroundUtils.cornerRadii(16, 16, 0, 0)))
                it.clipToOutline = true

                // 确保内容区域也应用背景
                BackgroundUtils.applyBackground(view,
                    BackgroundUtils.cornerRadius(ContextCompat.getColor(requireContext(), android.R.color.white))
                        .withCornerRadii(BackgroundUtils.cornerRadii(16, 16, 0, 0)))
                view.clipToOutline = true
            }
        }
        // setupViews must fill optionViews before updateSelection runs, or no row would get the
        // selected color.
        setupViews(view)
        setupClickListeners(view)
        updateSelection()
    }
    
    private fun setBottomSheetHeight(bottomSheet: View) {
        
    }
    
    @SuppressLint("SetTextI18n")
    private fun setupViews(view: View) {
        view.findViewById<TextView?>(R.id.tv_title)?.text = "倍速"
        // If the container is missing, no rows are made and optionViews stays empty.
        view.findViewById<ViewGroup>(R.id.speed_options_container)?.let {container ->
            createSpeedOptions(container)
        }
    }
    
    private fun createSpeedOptions(container: ViewGroup) {
        // 2.0f is added first and 0.5f last. Float formatting makes the labels "2.0x", "1.0x",
        // "0.75x" and "0.5x".
        SPEED_OPTIONS.forEachIndexed { index, speed ->
            val optionView = createSpeedOptionView(container, speed, index)
            container.addView(optionView)
            optionViews.add(optionView)
        }
    }
    
    @SuppressLint("SetTextI18n")
    private fun createSpeedOptionView(
        parent: ViewGroup,
        speed: Float,
        index: Int
    ): View {
        val inflater = LayoutInflater.from(parent.context)
        val optionView = inflater.inflate(R.layout.item_speed_option, parent, false)
        
        val tvSpeed = optionView.findViewById<TextView?>(R.id.tv_speed)
        
        
        // 设置文本内容
        if (index == 1) { // 1x
            tvSpeed?.text = "${speed}x(默认)"
        } else {
            tvSpeed?.text = "${speed}x"
        }
        
        // 设置点击监听器
        optionView.setOnClickListener {
            // State is updated before the callback. dismiss() then leads to onDismiss, so the
            // speed callback fires before onDismissListener.
            selectedIndex = index
            currentSpeed = speed
            updateSelection()
            onSpeedSelectedListener?.invoke(speed)
            dismiss()
        }
        
        return optionView
    }
    
    private fun updateSelection() {
        // Exactly one row gets the selected color while selectedIndex is within 0..3.
        optionViews.forEachIndexed { index, optionView ->
            updateOptionView(optionView, index == selectedIndex)
        }
    }
    
    private fun updateOptionView(optionView: View, isSelected: Boolean) {
        val tvSpeed = optionView.findViewById<TextView?>(R.id.tv_speed)
        if (isSelected) {
            // 设置选中样式
            tvSpeed?.let { it.setColorFromHex("#1E92FF")}
        } else {
            // 设置未选中样式
            tvSpeed?.let { it.setColorFromHex("#383838")}
        }
    }
    
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every close path: tapping a row, the close button, or swiping the sheet away.
        onDismissListener?.invoke()
    }
    
    private fun setupClickListeners(view: View) {
        view.findViewById<TextView?>(R.id.btn_close)?.setOnClickListener {
            dismiss()
        }
    }
    
    fun show(fragmentManager: FragmentManager) {
        // Uses a fixed tag for the fragment transaction.
        show(fragmentManager, "SpeedSelectionDialog")
    }
}
