/*
 * Shows a centered dialog that edits a session title, capped at 15 characters, and passes the
 * trimmed result to a callback. show() in the companion sets the session and callback on a fresh
 * instance before showing it, and onViewCreated then fills the field from session.title and wires
 * the buttons. Every exit path calls hideKeyboard, which only works while titleInput is still set.
 */
package com.melvadex.syrotro.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.InputFilter
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.melvadex.syrotro.R
import com.melvadex.syrotro.biz.ai.SessionUiModel

class RenameDialogFragment : DialogFragment() {
    private lateinit var session: SessionUiModel
    private lateinit var onConfirm: (String) -> Unit
    private var titleInput: EditText? = null

    /**
     * Does nothing once titleInput is null, which is why onDestroyView calls it before clearing
     * the field.
     */
    private fun hideKeyboard() {
        titleInput?.let { input ->
            val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.hideSoftInputFromWindow(input.windowToken, 0)
            input.clearFocus()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run in onCreate, before the fragment builds its dialog, or the theme is not
        // applied.
        setStyle(STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_rename_session, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Recreated by the system, the dialog has neither its session nor its callback, so it closes.
        if (!::session.isInitialized) return dismissAllowingStateLoss()

        titleInput = view.findViewById(R.id.etTitle)
        val cancel = view.findViewById<TextView>(R.id.btn_cancel)
        val confirm = view.findViewById<TextView>(R.id.btn_confirm)

        // 限制最大长度为 15
        titleInput?.filters = arrayOf(InputFilter.LengthFilter(15))

        val initTitle = session.title
        // Truncating keeps setSelection in range: a 20-character title keeps its first 15
        // characters, and the cursor goes to index 15, the end of the text.
        val safeInitTitle = if (initTitle.length > 15) {
            initTitle.substring(0, 15)
        } else {
            initTitle
        }

        titleInput?.setText(safeInitTitle)
        titleInput?.setSelection(safeInitTitle.length)
        titleInput?.clearFocus()

        cancel.setOnClickListener {
            hideKeyboard()
            dismiss()
        }
        confirm.setOnClickListener {
            val newTitle = titleInput?.text.toString().trim()
            // A blank or whitespace-only title is ignored, and the dialog stays open.
            if (newTitle.isEmpty()) return@setOnClickListener

            hideKeyboard()
            onConfirm.invoke(newTitle)
            dismiss()
        }

        dialog?.setCanceledOnTouchOutside(true)
    }

    override fun onDestroyView() {
        hideKeyboard()
        titleInput = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(0))
            setGravity(Gravity.CENTER)
            val lp = attributes
            // Uses 85% of the screen width, so a 1080 px screen gives 918 px, and the height
            // follows the content.
            lp.width = (resources.displayMetrics.widthPixels * 0.85).toInt()
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            attributes = lp
            setDimAmount(0.4f)

            setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN or
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
            )

            // Clearing this flag lets the window take focus, which the EditText needs before it
            // can receive keyboard input.
            clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        hideKeyboard()
        super.onDismiss(dialog)
    }

    companion object {
        fun show(fm: FragmentManager, session: SessionUiModel, onConfirm: (String) -> Unit) {
            RenameDialogFragment().apply {
                this.session = session
                this.onConfirm = onConfirm
            }.show(fm, "RenameDialog")
        }
    }
}
