/*
 * A full-screen dialog anchored to the bottom of the screen that collects a text prompt plus
 * optional first-frame and last-frame images, and reports them to the caller through the fragment
 * result API under REQUEST_KEY_VIDEO_INPUT. Arguments from newInstance are read in onViewCreated
 * to prefill the prompt, the two frames, four settings labels, the cost and an initial action.
 * onStart then sizes the window and either raises the keyboard or runs that action once. Picking
 * an image stores its local path at once, shows it, and starts an upload whose success swaps the
 * path for the returned URL only if the slot still holds that path. The resultSent flag allows at
 * most one result bundle, send or dismiss, per instance.
 */
package com.melvadex.syrotro.biz.ai.component

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.melvadex.syrotro.R
import com.melvadex.syrotro.activity.ImagePreviewActivity
import com.melvadex.syrotro.activity2.DisplayUtils
import com.melvadex.syrotro.base.launch
import com.melvadex.syrotro.biz.utils.VideoImageUploader
import com.melvadex.syrotro.databinding.DialogVideoInputBinding
import com.syrotro.utils.hide
import com.syrotro.utils.show
import com.melvadex.syrotro.viewmodel.ServiceViewModel
import app.media.GlideImageLoader
import app.media.ImageCompressor
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType as MimeTypes
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener

class VideoInputDialogFragment : DialogFragment() {

    /**
     * Nullable between onCreateView and onDestroyView; code that can run after the view is gone
     * (upload callbacks, the public update methods, onDismiss) checks binding instead of calling
     * requireBinding.
     */
    private var binding: DialogVideoInputBinding? = null
    /**
     * Scoped to the host activity, so the dialog shares the activity's ServiceViewModel; init runs
     * the first time this lazy is read in each fragment instance, and requireActivity means that
     * first read must happen while attached.
     */
    private val serviceViewModel: ServiceViewModel by lazy {
        val vm = ViewModelProvider(requireActivity()).get(ServiceViewModel::class.java)
        vm.init(requireContext())
        vm
    }
    
    /**
     * Set just before openImagePicker and read in handleImageSelected when the picker returns, so
     * it decides which slot the picked image fills.
     */
    private var target: Int = 0 // 0: first frame, 1: last frame
    /**
     * Holds a value passed in arguments, a local file path just picked, or the URL returned by its
     * upload; null means the slot is empty, and null is what the result bundle then carries.
     */
    var firstFrameImage: String? = null
        private set
    var lastFrameImage: String? = null
        private set
    private var energyCost: Int = 0
    /**
     * Read once from arguments; any value other than 1, 2 or 3 makes executeInitialAction do
     * nothing.
     */
    private var initialAction: Int = 0 // 0: none, 1: open first frame picker, 2: open last frame picker, 3: open settings
    /**
     * onStart runs again whenever the dialog comes back to the foreground, for example after the
     * picker activity closes, so this flag stops the picker or settings from reopening each time.
     */
    private var initialActionDone: Boolean = false
    /**
     * Shared by both result senders: send calls dismiss, which reaches onDismiss, and without this
     * flag a dismiss result would follow and replace the send result.
     */
    private var resultSent: Boolean = false

    /**
     * Set by the host and not saved in arguments, so after the fragment is recreated it is null
     * until the host sets it again, and the settings button and action 3 then do nothing.
     */
    var onShowSettingsClick: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // STYLE_NO_FRAME drops the default dialog frame so that, with setupWindow, the layout can
        // cover the screen with its transparent dismissArea.
        setStyle(STYLE_NO_FRAME, R.style.VideoInputDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogVideoInputBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before setupClickListeners, so the prefilled prompt is set before the TextWatcher
        // exists; restoreArguments calls updateSendButton itself to set the initial state.
        restoreArguments()
        setupClickListeners()
        setupKeyboardInsets()
        setupBlurBackground()
    }

    private fun restoreArguments() {
        arguments?.let { args ->
            args.getString(ARG_PROMPT)?.let { prompt ->
                requireBinding().etInput.setText(prompt)
                // Puts the cursor after the prefilled text so typing continues the prompt.
                requireBinding().etInput.setSelection(prompt.length)
            }
            args.getString(ARG_FIRST_FRAME)?.let { uri ->
                firstFrameImage = uri
                updateFirstFrameUI()
            }
            args.getString(ARG_LAST_FRAME)?.let { uri ->
                lastFrameImage = uri
                updateLastFrameUI()
            }
            args.getString(ARG_SETTINGS_TEXT1)?.let { requireBinding().tvSettings1.text = it }
            args.getString(ARG_SETTINGS_TEXT2)?.let { requireBinding().tvSettings2.text = it }
            args.getString(ARG_SETTINGS_TEXT3)?.let { requireBinding().tvSettings3.text = it }
            args.getString(ARG_SETTINGS_TEXT4)?.let { requireBinding().tvSettings4.text = it }
            // A missing cost defaults to 0, which the send button shows as "0".
            energyCost = args.getInt(ARG_ENERGY_COST, 0)
            requireBinding().tvSend.text = energyCost.toString()
            initialAction = args.getInt(ARG_INITIAL_ACTION, 0)
        }
        // Runs even when arguments are null, so an empty prompt starts with send disabled.
        updateSendButton()
    }

    private fun setupBlurBackground() {
        requireBinding().dismissArea.setBackgroundColor(Color.TRANSPARENT)
    }

    private fun setupClickListeners() {
        // Tapping outside posts the dismiss result with the current prompt and frames before
        // closing, so the caller can keep the draft; onDismiss then skips because resultSent is
        // already set.
        requireBinding().dismissArea.setOnClickListener {
            sendDismissResult()
            dismiss()
        }

        requireBinding().flFirstFrame.setOnClickListener {
            target = 0
            openImagePicker()
        }

        requireBinding().btnDeleteFirst.setOnClickListener {
            // Only the field is cleared; an upload still running for that image later finds the
            // slot no longer equal to its path and leaves it null.
            firstFrameImage = null
            updateFirstFrameUI()
        }

        requireBinding().flLastFrame.setOnClickListener {
            target = 1
            openImagePicker()
        }

        requireBinding().btnDeleteLast.setOnClickListener {
            lastFrameImage = null
            updateLastFrameUI()
        }

        requireBinding().etInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updateSendButton()
            }
        })

        requireBinding().btnSettings.setOnClickListener {
            onShowSettingsClick?.invoke()
        }

        requireBinding().btnSend.setOnClickListener {
            sendInputResult()
        }
    }

    private fun sendInputResult() {
        if (resultSent) return
        resultSent = true
        // The prompt is sent as typed, not trimmed; each frame may still be a local path if its
        // upload has not finished, or null.
        val prompt = requireBinding().etInput.text?.toString() ?: ""
        Log.d("VideoInputDialogFragment", "sendInputResult: prompt=$prompt, firstFrame=$firstFrameImage, lastFrame=$lastFrameImage")
        setFragmentResult(
            REQUEST_KEY_VIDEO_INPUT,
            bundleOf(
                KEY_ACTION to ACTION_SEND,
                KEY_PROMPT to prompt,
                KEY_FIRST_FRAME to firstFrameImage,
                KEY_LAST_FRAME to lastFrameImage
            )
        )
        dismiss()
    }

    private fun sendDismissResult() {
        if (resultSent) return
        resultSent = true
        // Uses binding? because this can run from onDismiss after the view is destroyed, in which
        // case the prompt sent is "".
        val prompt = binding?.etInput?.text?.toString() ?: ""
        setFragmentResult(
            REQUEST_KEY_VIDEO_INPUT,
            bundleOf(
                KEY_ACTION to ACTION_DISMISS,
                KEY_PROMPT to prompt,
                KEY_FIRST_FRAME to firstFrameImage,
                KEY_LAST_FRAME to lastFrameImage
            )
        )
    }

    override fun onStart() {
        super.onStart()
        setupWindow()
        // The keyboard is raised only when no initial action is set, so it does not open under the
        // picker or the settings.
        if (initialAction == 0) {
            showKeyboardDelayed()
        }
        executeInitialAction()
    }

    private fun executeInitialAction() {
        if (initialActionDone) return
        initialActionDone = true

        when (initialAction) {
            1 -> {
                // The 300 ms delay lets the dialog window appear before the picker starts; the
                // isAdded check drops the action if the fragment was removed in the meantime.
                requireBinding().root.postDelayed({
                    if (isAdded) {
                        target = 0
                        openImagePicker()
                    }
                }, 300)
            }
            2 -> {
                requireBinding().root.postDelayed({
                    if (isAdded) {
                        target = 1
                        openImagePicker()
                    }
                }, 300)
            }
            3 -> {
                requireBinding().root.postDelayed({
                    if (isAdded) {
                        onShowSettingsClick?.invoke()
                    }
                }, 300)
            }
        }
    }

    private fun setupWindow() {
        dialog?.window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // MATCH_PARENT in both directions lets dismissArea catch taps anywhere outside the
            // input section; ADJUST_RESIZE works with setupKeyboardInsets to keep the input above
            // the keyboard.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            window.setGravity(Gravity.BOTTOM)
            window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
            )

        }
    }

    private fun setupKeyboardInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(requireBinding().llInputSection) { view, insets ->
            val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())
            val navInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            // Uses one inset, not their sum: with an 800 px keyboard the bottom padding is 800 px
            // plus 12 dp; with the keyboard hidden and a 48 px navigation bar it is 48 px plus 12
            // dp.
            val bottom = if (imeInsets.bottom > 0) imeInsets.bottom else navInsets.bottom
            view.setPadding(
                view.paddingLeft,
                view.paddingTop,
                view.paddingRight,
                bottom + DisplayUtils.dpToPx(requireContext(),12f)
            )
            // The insets are returned unconsumed, so other views still receive them.
            insets
        }
    }

    private fun showKeyboardDelayed() {
        // The short delay gives the window time to gain focus, because showSoftInput can be
        // ignored before that; isAdded skips it if the dialog is already gone.
        requireBinding().etInput.postDelayed({
            if (isAdded) {
                requireBinding().etInput.requestFocus()
                ContextCompat.getSystemService(requireContext(), InputMethodManager::class.java)
                    ?.showSoftInput(requireBinding().etInput, InputMethodManager.SHOW_IMPLICIT)
            }
        }, 200)
    }

    /**
     * Opens the gallery for one still image with a camera option and the shared compressor; only
     * the first item returned is used, and cancelling changes nothing.
     */
    private fun openImagePicker() {
        (
            PictureSelector.create(this)
                .openGallery(MimeTypes.ofImage())
                .setImageEngine(GlideImageLoader.getInstance())
                .setMaxSelectNum(1)
                .isDisplayCamera(true)
                .isGif(false)
                .setCompressEngine(ImageCompressor.compressor)
                .isMaxSelectEnabledMask(true)).launch(
            requireActivity(),
            object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>?) {
                    result?.firstOrNull()?.let { media ->
                        // Prefer an already processed file, otherwise copy the picked content into a local file
                        val path = if (media.isCompressed() && !media.getCompressPath().isNullOrEmpty()) {
                            media.getCompressPath()
                        } else if (media.isCut() && !media.getCutPath().isNullOrEmpty()) {
                            media.getCutPath()
                        } else {
                            try {
                                val uri = Uri.parse(media.getPath()!!)
                                val tempFile = ImageCompressor.copyToCacheFile(uri, requireContext())
                                tempFile.absolutePath
                            } catch (e: Exception) {
                                media.getPath()
                            }
                        }
                        handleImageSelected(path!!)
                    }
                }
                override fun onCancel() {}
            }
        )
    }

    private fun handleImageSelected(path: String) {
        Log.d("VideoInputDialogFragment", "handleImageSelected: path=$path, target=$target")
        // target is read here, when the picker returns, not when it was opened.
        when (target) {
            0 -> {
                firstFrameImage = path
                updateFirstFrameUI()
                // The local path is shown at once, so the preview does not wait for the upload,
                // which replaces it with a URL later.
                uploadImage(path, 0)
            }
            1 -> {
                lastFrameImage = path
                updateLastFrameUI()
                uploadImage(path, 1)
            }
        }
    }

    /**
     * The target parameter hides the field, so the callbacks use the slot chosen for this image
     * even if the user has picked for the other slot since.
     */
    private fun uploadImage(path: String, target: Int) {
        Log.d("VideoInputDialogFragment", "uploadImage: path=$path, target=$target")

        val imageView = if (target == 1) {
            requireBinding().ivLastFrame
        } else {
            requireBinding().ivFirstFrame
        }

        val activity = requireActivity() ?: null
        val activityScope = activity?.lifecycleScope
        if (activityScope == null) {
            Log.e("VideoInputDialogFragment", "uploadImage: activityScope is null, skipping upload")
            return
        }
        Log.d("VideoInputDialogFragment", "uploadImage: starting upload with activityScope")

        // 使用公共工具类上传图片
        val uploader = VideoImageUploader(requireContext(), activityScope, serviceViewModel)
        uploader.uploadImage(
            path = path,
            imageView = imageView,
            onSuccess = { fileUrl ->
                Log.d("VideoInputDialogFragment", "uploadImage: upload success, fileUrl=$fileUrl, isAdded=$isAdded")
                if (isAdded && binding != null) {
                    // The slot is replaced only if it still holds this path; if the user deleted
                    // the image or picked another meanwhile, the URL is discarded.
                    when (target) {
                        0 -> if (firstFrameImage == path) firstFrameImage = fileUrl
                        1 -> if (lastFrameImage == path) lastFrameImage = fileUrl
                    }
                    if (target == 0) {
                        updateFirstFrameUI()
                    } else {
                        updateLastFrameUI()
                    }
                } else {
                    // With no view the field is still updated, so anyone reading firstFrameImage
                    // or lastFrameImage later sees the URL rather than the local path.
                    when (target) {
                        0 -> if (firstFrameImage == path) firstFrameImage = fileUrl
                        1 -> if (lastFrameImage == path) lastFrameImage = fileUrl
                    }
                }
            },
            onFailed = { errorMsg ->
                Log.e("VideoInputDialogFragment", "uploadImage: upload failed, errorMsg=$errorMsg, isAdded=$isAdded")
                if (isAdded && binding != null) {
                    // On failure the slot is cleared only if it still holds this path, so a failed
                    // image is not sent as a local path; when the view is gone nothing changes.
                    when (target) {
                        0 -> if (firstFrameImage == path) {
                            firstFrameImage = null
                            updateFirstFrameUI()
                        }
                        1 -> if (lastFrameImage == path) {
                            lastFrameImage = null
                            updateLastFrameUI()
                        }
                    }
                }
            }
        )
    }

    private fun updateSendButton() {
        // A prompt of only spaces counts as empty and keeps send disabled.
        val hasText = !requireBinding().etInput.text.isNullOrBlank()
        requireBinding().btnSend.isEnabled = hasText
        requireBinding().btnSend.alpha = if (hasText) 1f else 0.5f
    }

    fun updateEnergyCost(cost: Int) {
        energyCost = cost
        // Safe to call from the host at any time: the cost is always stored, and the label updates
        // only while a view exists.
        binding?.tvSend?.text = cost.toString()
    }

    fun updateSettingsText(text1: String, text2: String, text3: String, text4: String) {
        // Without a view the texts are dropped, not stored, so they do not reappear later.
        binding?.let { b ->
            b.tvSettings1.text = text1
            b.tvSettings2.text = text2
            b.tvSettings3.text = text3
            b.tvSettings4.text = text4
        }
    }

    private fun updateFirstFrameUI() {
        // Does nothing when the view is gone; the field itself stays as it is.
        if (binding == null) return
        if (firstFrameImage != null) {
            requireBinding().ivFirstFrame.visibility = View.VISIBLE
            requireBinding().ivFirstFrameAdd.visibility = View.GONE
            requireBinding().ivFirstText.hide()
            requireBinding().btnDeleteFirst.show()
            
            // The same string may be a local file path or a remote URL, and Glide loads either;
            // corners are rounded to 12 dp after the centre crop.
            context?.let {
                Glide.with(it)
                    .load(firstFrameImage)
                    .centerCrop()
                    .transform(RoundedCorners(DisplayUtils.dpToPx(it,12f)))
                    .into(requireBinding().ivFirstFrame)
            }
            
            // The field is read at tap time, so after an upload succeeds the preview opens the
            // uploaded URL.
            requireBinding().ivFirstFrame.setOnClickListener {
                firstFrameImage?.let { uri ->
                    context?.let { ctx ->
                        ImagePreviewActivity.startWithUrl(ctx, uri)
                    }
                }
            }
        } else {
            requireBinding().ivFirstFrame.visibility = View.GONE
            requireBinding().ivFirstFrameAdd.visibility = View.VISIBLE
            requireBinding().ivFirstText.show()
            requireBinding().btnDeleteFirst.hide()

        }
    }

    private fun updateLastFrameUI() {
        if (binding == null) return
        if (lastFrameImage != null) {
            requireBinding().ivLastFrame.visibility = View.VISIBLE
            requireBinding().ivLastFrameAdd.visibility = View.GONE
            requireBinding().ivLastText.hide()
            requireBinding().btnDeleteLast.show()
            
            context?.let {
                Glide.with(it)
                    .load(lastFrameImage)
                    .centerCrop()
                    .transform(RoundedCorners(DisplayUtils.dpToPx(it,12f)))
                    .into(requireBinding().ivLastFrame)
            }
            
            requireBinding().ivLastFrame.setOnClickListener {
                lastFrameImage?.let { uri ->
                    context?.let { ctx ->
                        ImagePreviewActivity.startWithUrl(ctx, uri)
                    }
                }
            }
        } else {
            requireBinding().ivLastFrame.visibility = View.GONE
            requireBinding().ivLastFrameAdd.visibility = View.VISIBLE
            requireBinding().ivLastText.show()
            requireBinding().btnDeleteLast.hide()

        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Covers closes that bypass both senders, such as the back button, so the caller always
        // gets the draft back.
        if (!resultSent) {
            sendDismissResult()
        }
        super.onDismiss(dialog)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // From here on only the binding? paths are usable; requireBinding would throw.
        binding = null
    }

    fun getCurrentPrompt(): String {
        return binding?.etInput?.text?.toString() ?: ""
    }

    fun getInputSectionView(): View? {
        return binding?.llInputSection
    }

    /**
     * Throws if used before onCreateView or after onDestroyView.
     */
    private fun requireBinding(): DialogVideoInputBinding = binding!!

    companion object {
        const val REQUEST_KEY_VIDEO_INPUT = "video_input_request"
        const val KEY_ACTION = "action"
        const val KEY_PROMPT = "prompt"
        const val KEY_FIRST_FRAME = "first_frame"
        const val KEY_LAST_FRAME = "last_frame"
        const val ACTION_SEND = "send"
        const val ACTION_DISMISS = "dismiss"

        private const val ARG_PROMPT = "arg_prompt"
        private const val ARG_FIRST_FRAME = "arg_first_frame"
        private const val ARG_LAST_FRAME = "arg_last_frame"
        private const val ARG_SETTINGS_TEXT1 = "arg_settings_text1"
        private const val ARG_SETTINGS_TEXT2 = "arg_settings_text2"
        private const val ARG_SETTINGS_TEXT3 = "arg_settings_text3"
        private const val ARG_SETTINGS_TEXT4 = "arg_settings_text4"
        private const val ARG_ENERGY_COST = "arg_energy_cost"
        private const val ARG_INITIAL_ACTION = "arg_initial_action"

        /**
         * initialAction: 0 does nothing, 1 and 2 open the picker for the first or last frame, 3
         * opens settings; null frames are stored as null entries, which getString returns as null.
         */
        fun newInstance(
            prompt: String,
            firstFrameImage: String?,
            lastFrameImage: String?,
            settingsText1: String,
            settingsText2: String,
            settingsText3: String,
            settingsText4: String,
            energyCost: Int,
            initialAction: Int
        ): VideoInputDialogFragment {
            return VideoInputDialogFragment().apply {
                arguments = bundleOf(
                    ARG_PROMPT to prompt,
                    ARG_FIRST_FRAME to firstFrameImage,
                    ARG_LAST_FRAME to lastFrameImage,
                    ARG_SETTINGS_TEXT1 to settingsText1,
                    ARG_SETTINGS_TEXT2 to settingsText2,
                    ARG_SETTINGS_TEXT3 to settingsText3,
                    ARG_SETTINGS_TEXT4 to settingsText4,
                    ARG_ENERGY_COST to energyCost,
                    ARG_INITIAL_ACTION to initialAction
                )
            }
        }
    }
}
