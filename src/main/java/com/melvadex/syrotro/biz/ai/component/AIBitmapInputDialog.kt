/*
 * Bottom dialog that feeds its fields into the embedded AIBitmapInputView and relays that view's
 * send and back events to the caller. imageSettings and initImgUrls are copied into the input view
 * in onViewCreated, so setting them after the view exists has no effect on a shown dialog.
 */
package com.melvadex.syrotro.biz.ai.component

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.melvadex.syrotro.R
import com.melvadex.syrotro.biz.ai.AIBitmapCreationFragment
import com.melvadex.syrotro.biz.ai.data.BitmapParams
import com.melvadex.syrotro.databinding.DialogAiBitmapInputBinding

/**
 * Bottom dialog holding an AIBitmapInputView for writing the prompt, picking reference images and
 * the image parameters. The caller sets imageSettings, initImgUrls and the listeners before show;
 * the send listener gets the uploaded image urls, the prompt and the chosen parameters.
 */
class AIBitmapInputDialog : DialogFragment() {

    var imageSettings: AIBitmapCreationFragment.ImageSettings? = null
    var initImgUrls: List<String> = emptyList()
    var onBackClickListener: (() -> Unit)? = null
    var onSendClickListener: ((List<String>, String, BitmapParams) -> Unit)? = null

    private var binding: DialogAiBitmapInputBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The dialog has no frame and uses BottomDialogTheme; the window's gravity and size are
        // set later, in onStart.
        setStyle(STYLE_NO_FRAME, R.style.BottomDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = DialogAiBitmapInputBinding.inflate(inflater, container, false)
        binding = b
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding is null once onDestroyView has run, and then the view setup is skipped.
        val b = binding ?: return
        val inputView = b.bitmapInputView
        inputView.setActivityOrFragment(requireActivity())
        inputView.applyImageSettings(imageSettings)
        inputView.initImgUrls = initImgUrls
        // The wrapper reads onSendClickListener at send time, so a listener that is set or
        // replaced after the view exists is still used.
        inputView.onSendClickListener = { imgUrls, prompt, params ->
            onSendClickListener?.invoke(imgUrls, prompt, params)
        }
        b.backImage.setOnClickListener { onBackClickListener?.invoke() }
    }

    override fun onStart() {
        super.onStart()
        // The dialog's window is set up here, once it exists: pinned to the bottom, full width,
        // and as tall as its content.
        dialog?.window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onDestroyView() {
        // The binding is dropped so that the dialog holds no views after they are destroyed.
        binding = null
        super.onDestroyView()
    }
}
