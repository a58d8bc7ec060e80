/*
 * Shows a one-button notice with a message supplied by the caller near the bottom of the screen. A
 * confirm tap runs the optional callback and dismisses the dialog.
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
import com.melvadex.syrotro.databinding.DialogUpdatanameBinding

class UpdateNameDialog(
    context: Context,
    private  val message:String
) : Dialog(context) {


    private lateinit var binding: DialogUpdatanameBinding

    private var onConfirm: (() -> Unit)? = null

    fun setOnConfirm(callback: () -> Unit) {
        onConfirm = callback
    }

    private fun handleConfirmClick(view: View) {
        onConfirm?.invoke()
        dismiss()
    }

    private fun setupViews() {

        binding.btnConfirm.setOnClickListener { view ->
            handleConfirmClick(view)
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogUpdatanameBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        // Set only after setContentView, once binding has been assigned.
        binding.tvContent.text=message

        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setDimAmount(0.40f)
            setLayout(
                (context.resources.displayMetrics.widthPixels * 0.85).toInt(),
                WindowManager.LayoutParams.WRAP_CONTENT
            )
            // y = 40 is raw pixels, not converted from dp as the other dialogs do, so the visible
            // gap changes with screen density.
            attributes = attributes?.apply {
                gravity = Gravity.BOTTOM
                y = 40
            }

        }
        // Back press and outside taps are ignored, so only the confirm button closes the dialog.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setupViews()
    }
}
