/*
 * Shows a bottom-anchored sheet with take-photo, pick-from-album and cancel rows, reports the
 * choice to an optional listener, then closes itself. Callers create it with newInstance, attach a
 * listener through setOnImagePickListener, and show it. The view binding exists only between
 * onCreateView and onDestroyView.
 */
package com.melvadex.syrotro.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import com.melvadex.syrotro.R
import com.melvadex.syrotro.databinding.DialogImagePickerBinding

class ImagePickerDialog : DialogFragment() {

    interface OnImagePickListener {
        fun onCameraSelected()
        fun onAlbumSelected()
    }

    /**
     * Nulled in onDestroyView so the fragment does not keep the old view hierarchy after it is
     * torn down.
     */
    private var binding: DialogImagePickerBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView.
     */
    private val requireBinding get() = binding!!
    /**
     * Nothing restores this field, so an instance the system recreates has no listener and its
     * rows only dismiss.
     */
    private var listener: OnImagePickListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireContext(), R.style.BottomDialogStyle)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogImagePickerBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Set on each start, once the window exists: full width, content height, transparent so the
     * layout's own background shows.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            setWindowAnimations(R.style.BottomDialogAnimation)
            setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Notifies the listener before dismissing; with no listener the tap just closes.
        requireBinding.tvTakePhoto.setOnClickListener {
            listener?.onCameraSelected()
            dismiss()
        }

        requireBinding.tvPickAlbum.setOnClickListener {
            listener?.onAlbumSelected()
            dismiss()
        }

        requireBinding.tvCancel.setOnClickListener {
            dismiss()
        }
    }

    fun setOnImagePickListener(listener: OnImagePickListener) {
        this.listener = listener
    }

    companion object {
        fun newInstance(): ImagePickerDialog {
            return ImagePickerDialog()
        }
    }
}
