/*
 * Shows a small popup menu anchored under a view, either with rename and delete for one session or
 * with a single delete-all entry. Both menu builders inflate the same layout, choose which rows
 * are visible, attach click handlers, and pass the view to showPopup. showPopup builds the
 * PopupWindow, measures the content and places it just below the anchor. The window is kept in one
 * field so dismiss can close it, and each row dismisses the popup before calling its action.
 */
package com.melvadex.syrotro.dialog

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.melvadex.syrotro.R
import com.melvadex.syrotro.biz.ai.SessionUiModel

class SessionActionPopup(private val context: Context) {

    /**
     * Holds the open window between showPopup and dismiss; it is null when nothing is held.
     */
    private var popupWindow: PopupWindow? = null

    /**
     * Does nothing when no window is held; closing a window also fires the onDismiss listener set
     * in showPopup.
     */
    fun dismiss() {
        popupWindow?.dismiss()
        popupWindow = null
    }

    fun showSessionMenu(
        anchorView: View,
        session: SessionUiModel,
        onRename: (SessionUiModel) -> Unit,
        onDelete: (SessionUiModel) -> Unit,
        onDismiss: (() -> Unit)?,
    ) {
        val popupView = LayoutInflater.from(context).inflate(R.layout.popup_session_action, null)
        popupView.findViewById<View>(R.id.layoutRename).setVisibility(View.VISIBLE)
        popupView.findViewById<View>(R.id.divider).setVisibility(View.VISIBLE)
        popupView.findViewById<View>(R.id.layoutDelete).setVisibility(View.VISIBLE)
        // 显示重命名和删除选项
        // Rename option
        popupView.findViewById<View>(R.id.layoutRename).setOnClickListener { v ->
                dismiss()
                onRename(session)
            }

        // Delete option
        popupView.findViewById<View>(R.id.layoutDelete).setOnClickListener { v ->
            dismiss()
            onDelete(session)
        }
        // alignEnd false places the popup's left edge under the anchor's left edge.
        showPopup(anchorView, popupView, false, onDismiss)
    }



    fun showClearAllMenu(
        anchorView: View,
        onClearAll: () -> Unit,
        onDismiss: (() -> Unit)?,
    ) {
        val popupView = LayoutInflater.from(context).inflate(R.layout.popup_session_action, null)
        // 只显示删除选项
        popupView.findViewById<View>(R.id.layoutRename).visibility = View.GONE
        popupView.findViewById<View>(R.id.divider).visibility = View.GONE
        val layoutDelete= popupView.findViewById<View>(R.id.layoutDelete)
        layoutDelete.visibility = View.VISIBLE
        val tvDelete=popupView.findViewById<TextView>(R.id.tvDeleteText)
        tvDelete.text="全部删除"
        layoutDelete.setOnClickListener { v ->
            dismiss()
            onClearAll()
        }
        // alignEnd true lines up the popup's right edge with the anchor's right edge, so the menu
        // opens toward the start.
        showPopup(anchorView, popupView, true, onDismiss)
    }

    private fun showPopup(anchorView: View, contentView: View, alignEnd: Boolean, onDismiss: (() -> Unit)?) {
        // The popup is not focusable but is touchable outside, so a touch outside closes it
        // without taking key focus from the window beneath.
        popupWindow = PopupWindow(
            contentView,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            false
        ).apply {
            setBackgroundDrawable(context.getDrawable(android.R.color.transparent))
            isOutsideTouchable = true
            isFocusable = false
            elevation = 8f
            setOnDismissListener {
                onDismiss?.invoke()
            }
        }

        // Measure content view
        contentView.measure(
            View.MeasureSpec.UNSPECIFIED,
            View.MeasureSpec.UNSPECIFIED
        )
        // The content is measured without constraints before it is shown, because its width is
        // needed to right-align it and it has not been laid out yet.
        val popupWidth = contentView.measuredWidth
        val popupHeight = contentView.measuredHeight

        // Calculate position relative to anchor view
        val location = IntArray(2)
        anchorView.getLocationOnScreen(location)
        // With alignEnd the right edges match: an anchor at x 900 that is 100 wide, with a popup
        // 300 wide, gives x 700.
        val x = if (alignEnd) {
            location[0] + anchorView.width - popupWidth
        } else {
            location[0]
        }
        // The popup's top sits on the anchor's bottom edge, so an anchor top of 200 and height of
        // 48 give y 248.
        val y = location[1] + anchorView.height

        // NO_GRAVITY treats x and y as offsets from the top-left corner, which matches the screen
        // coordinates from getLocationOnScreen.
        popupWindow?.showAtLocation(anchorView, Gravity.NO_GRAVITY, x, y)
    }

    companion object {
        fun show(
            context: Context,
            anchorView: View,
            session: SessionUiModel,
            onRename: (SessionUiModel) -> Unit,
            onDelete: (SessionUiModel) -> Unit,
            onDismiss: (() -> Unit)?,
        ) {
            // Each call builds a new instance and keeps no reference to it, so the menu closes
            // only through its rows, an outside touch or the window's own dismissal.
            SessionActionPopup(context).showSessionMenu(anchorView, session, onRename, onDelete, onDismiss)
        }

        fun showClearAll(
            context: Context,
            anchorView: View,
            onClearAll: () -> Unit,
            onDismiss: (() -> Unit)?,
        ) {
            SessionActionPopup(context).showClearAllMenu(anchorView, onClearAll, onDismiss)
        }
    }
}
