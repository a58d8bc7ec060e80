/*
 * Shows a notice dialog with a single button. A confirm tap runs the optional callback and
 * dismisses the dialog. Back press and outside taps are ignored, so that button is the only way to
 * close it.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.melvadex.syrotro.databinding.DialogOutphoneBinding

class OutPhoneDialog(
    context: Context
) : Dialog(context) {


    private lateinit var binding: DialogOutphoneBinding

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
        binding = DialogOutphoneBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)

        // No gravity is set, so the window keeps its default position. The width is 85% of the
        // screen, for example 918 px on a 1080 px display.
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setDimAmount(0.40f)
            setLayout(
                (context.resources.displayMetrics.widthPixels * 0.85).toInt(),
                WindowManager.LayoutParams.WRAP_CONTENT
            )
        }
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setupViews()
    }
}
