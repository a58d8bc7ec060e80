/*
 * Shows a fixed-content dialog with confirm and cancel buttons, placed 20 dp above the bottom of
 * the screen. A callback set through a setter runs on the matching tap, and the dialog is
 * dismissed afterwards. onCreate must inflate the binding before setupViews attaches the click
 * listeners.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.melvadex.syrotro.activity2.DisplayUtils
import com.melvadex.syrotro.databinding.DialogOutloginBinding

class OutLoginDialog(
    context: Context,
) : Dialog(context) {


    private lateinit var binding: DialogOutloginBinding

    private var onConfirm: (() -> Unit)? = null

    private var onCancel: (() -> Unit)? = null

    fun setOnCancel(callback: () -> Unit) {
        onCancel = callback
    }

    fun setOnConfirm(callback: () -> Unit) {
        onConfirm = callback
    }


    /**
     * The callback runs before dismiss, while the dialog is still showing.
     */
    private fun handleConfirmClick(view: View) {
        onConfirm?.invoke()
        dismiss()
    }

    private fun handleCancelClick(view: View) {
        onCancel?.invoke()
        dismiss()
    }

    private fun setupViews() {

        binding.btnConfirm.setOnClickListener { view ->
            handleConfirmClick(view)
        }

        binding.btnCancel.setOnClickListener { view ->
            handleCancelClick(view)
        }


    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogOutloginBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)

        // Unlike the other dialogs here, the dim amount is left at the window default.
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // The width is 85% of the screen width and the height wraps the content.
            setLayout(
                (context.resources.displayMetrics.widthPixels * 0.85).toInt(),
                WindowManager.LayoutParams.WRAP_CONTENT
            )
            attributes = attributes.apply {
                gravity = Gravity.BOTTOM
                y = DisplayUtils.dpToPx(context, 20f)
            }

        }
        // Only the buttons can close the dialog.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setupViews()
    }
}
