/*
 * Shows a confirm/cancel dialog for deleting history, with the title, message and gravity supplied
 * by the caller. Callers register callbacks through the setters, and each button runs its
 * callback, if one is set, then dismisses the dialog. onCreate inflates the binding and sizes the
 * window before setupViews wires the buttons, because setupViews reads binding.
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
import com.melvadex.syrotro.databinding.DialogHistoryBinding

class HistoryDeleteDialog(
    context: Context,
    private val title: String = "删除历史记录",
    private val message: String = "选择的历史记录将会被删除,且无法回复",
    private val gravity: Int = Gravity.BOTTOM
) : Dialog(context) {


    private lateinit var binding: DialogHistoryBinding

    /**
     * Both callbacks are optional; a tap with none set just dismisses.
     */
    private var onConfirm: (() -> Unit)? = null
    private var onCancel: (() -> Unit)? = null

    fun  setOnCancel(callback:()->Unit){
        onCancel=callback
    }

    fun setOnConfirm(callback: () -> Unit) {
        onConfirm = callback
    }


    private fun handleConfirmClick(view: View) {
       onConfirm?.invoke()
        dismiss()
    }

    private fun handleCancelClick(view: View) {
        onCancel?.invoke()
        dismiss()
    }
    private fun setupViews() {


        binding.tvTitle.text = title
        binding.tvContent.text = message

        binding.btnConfirm.setOnClickListener { view ->
            handleConfirmClick(view)
        }

        binding.btnCancel.setOnClickListener { view ->
            handleCancelClick(view)
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogHistoryBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)

        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setDimAmount(0.40f)
            // The width is 85% of the screen, so a 1080 px wide display gives 918 px.
            setLayout(
                (context.resources.displayMetrics.widthPixels * 0.85).toInt(),
                WindowManager.LayoutParams.WRAP_CONTENT
            )
            attributes = attributes.apply {
                // The qualifier reads the constructor property rather than the LayoutParams field
                // of the same name.
                gravity = this@HistoryDeleteDialog.gravity
                // Offsets the dialog 30 dp from the edge it is anchored to.
                y = DisplayUtils.dpToPx(context, 30f)
            }
        }
        // Back press and outside taps do nothing, so only the two buttons close the dialog.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setupViews()
    }
}
