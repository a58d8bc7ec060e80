/*
 * Collects a comment's text and pictures in a bottom sheet and hands them to the caller. The
 * arguments carry the target id, an optional CommentReplyTo and the pick-now flag. The images list
 * holds paths of cached copies and is shared by the picker callback, ImageAdapter and send. Every
 * change to the text or the images goes through updateState, which recomputes the counter, the
 * clear icon, the image row and whether sending is allowed. send shows a progress state until the
 * listener answers, then restores the button.
 */
package com.melvadex.syrotro.biz.video.comment

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.ToastHelper
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.melvadex.syrotro.databinding.BottomSheetCommentInputBinding
import java.io.File
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The comment input sheet of news and video comments: text (up to MAX_LENGTH characters) and up to
 * MAX_IMAGES pictures, as a new comment or as a reply to the comment shown above the input. Sending
 * goes through the caller's CommentSendListener, which answers whether it worked; on success the
 * sheet closes. The second argument of newInstance opens the picture picker at once (the trigger
 * bar's picture button).
 */
class CommentInputBottomSheet : BottomSheetDialogFragment() {

    /** The comment a reply answers, shown above the input. */
    data class CommentReplyTo(
        val commentId: Long,
        val userNickname: String,
        val userAvatar: String?,
        val createDate: Date?,
        val content: String
    ) : Serializable

    /** What the user sends: replyTo is null for a new comment; images are local file paths. */
    data class CommentSentData(
        val targetId: String,
        val replyTo: CommentReplyTo?,
        val content: String,
        val images: List<String>
    )

    /**
     * The sheet stays in its sending state until callback is invoked; the callback may arrive
     * after the sheet is gone, which send allows for.
     */
    interface CommentSendListener {
        fun send(data: CommentSentData, callback: (Boolean) -> Unit)
    }

    private lateinit var binding: BottomSheetCommentInputBinding
    /**
     * Kept only in memory, so it is lost when the system recreates the fragment, and send then
     * does nothing.
     */
    private var sendListener: CommentSendListener? = null
    /**
     * Paths of cached copies, never more than MAX_IMAGES; the picker callback, ImageAdapter and
     * send all work on this one list.
     */
    private val images = mutableListOf<String>()
    private val imageAdapter = ImageAdapter()

    /**
     * Both are read from the arguments on every access, so they survive recreation; a missing
     * target id becomes an empty id.
     */
    private val targetId: String get() = requireArguments().getString(ARG_TARGET_ID).orEmpty()
    private val replyTo: CommentReplyTo? get() = requireArguments().getSerializable(ARG_REPLY_TO) as? CommentReplyTo

    private val pickImages = registerForActivityResult(ActivityResultContracts.GetMultipleContents()) { uris ->
        uris.take(MAX_IMAGES - images.size).forEach { uri -> copyToCache(uri)?.let { images.add(it) } }
        imageAdapter.notifyDataSetChanged()
        updateState()
    }

    fun setOnCommentSentListener(listener: CommentSendListener) {
        sendListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = BottomSheetCommentInputBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val reply = replyTo
        if (reply != null) {
            binding.vReplayUser.visibility = View.VISIBLE
            binding.tvUserName.text = reply.userNickname
            binding.tvContent.text = reply.content
            // Formatted in the device's locale as year-month-day hour:minute; a missing date shows
            // nothing.
            binding.tvTime.text = reply.createDate?.let { SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(it) } ?: ""
            Glide.with(this).load(reply.userAvatar).into(binding.ivAvatar)
            binding.etCommentContent.hint = "回复 ${reply.userNickname}"
        } else {
            binding.vReplayUser.visibility = View.GONE
        }

        binding.lvImages.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        binding.lvImages.adapter = imageAdapter

        binding.etCommentContent.doAfterTextChanged { updateState() }
        binding.ivAddImage.setOnClickListener { addImages() }
        binding.vAddImage.setOnClickListener { addImages() }
        binding.ivDelete.setOnClickListener { binding.etCommentContent.setText("") }
        binding.btnSendContainer.setOnClickListener { send() }
        binding.btnSend.setOnClickListener { send() }
        binding.pbSending.visibility = View.GONE
        updateState()

        // Checking savedInstanceState stops the picker from reopening when the sheet is recreated,
        // for example after a rotation.
        if (savedInstanceState == null && requireArguments().getBoolean(ARG_PICK_IMAGE)) addImages()
        binding.etCommentContent.requestFocus()
    }

    private fun addImages() {
        // Also checked here so that the picker never opens when no slot is left.
        if (images.size >= MAX_IMAGES) {
            ToastHelper.show("最多选择${MAX_IMAGES}张图片")
            return
        }
        pickImages.launch("image/*")
    }

    // The picked content is copied into the cache, because the comment upload takes file paths.
    private fun copyToCache(uri: Uri): String? = try {
        // The current count in the name keeps the files from one batch apart even within the same
        // millisecond, because each picture is added to images right after it is copied.
        val file = File(requireContext().cacheDir, "comment_${System.currentTimeMillis()}_${images.size}.jpg")
        requireContext().contentResolver.openInputStream(uri)?.use { input ->
            file.outputStream().use { input.copyTo(it) }
        }
        file.absolutePath
    } catch (e: Exception) {
        // Any exception while opening or copying makes this picture count as failed, and the
        // picker callback skips it.
        null
    }

    private fun updateState() {
        val length = binding.etCommentContent.text?.length ?: 0
        binding.tvCharCount.text = "$length/$MAX_LENGTH"
        binding.ivDelete.visibility = if (length > 0) View.VISIBLE else View.GONE
        binding.llImages.visibility = if (images.isEmpty()) View.GONE else View.VISIBLE
        // Sending needs non-blank text or at least one image, and the untrimmed length must be
        // within MAX_LENGTH: 201 characters disables send even if trimming would bring it under.
        val sendable = (binding.etCommentContent.text?.isNotBlank() == true || images.isNotEmpty()) && length <= MAX_LENGTH
        binding.btnSend.isEnabled = sendable
        binding.btnSend.alpha = if (sendable) 1f else 0.4f
    }

    private fun send() {
        // The text is trimmed before the checks and before sending, so blank text sent alongside
        // images goes out as empty content.
        val content = binding.etCommentContent.text?.toString()?.trim().orEmpty()
        if (content.isEmpty() && images.isEmpty()) {
            ToastHelper.show("请输入评论内容")
            return
        }
        if (content.length > MAX_LENGTH) {
            ToastHelper.show("评论不能超过${MAX_LENGTH}字")
            return
        }
        // Without a listener, the tap does nothing and no progress is shown.
        val listener = sendListener ?: return
        binding.btnSend.visibility = View.INVISIBLE
        binding.pbSending.visibility = View.VISIBLE
        binding.btnSendContainer.isEnabled = false
        // images.toList() passes a copy, so pictures removed in the sheet afterwards do not change
        // what is being sent.
        listener.send(CommentSentData(targetId, replyTo, content, images.toList())) { success ->
            if (!isAdded) return@send
            binding.pbSending.visibility = View.GONE
            binding.btnSend.visibility = View.VISIBLE
            binding.btnSendContainer.isEnabled = true
            if (success) {
                // Allowing state loss lets the sheet close even if the callback arrives after the
                // host has saved its state.
                dismissAllowingStateLoss()
            } else {
                ToastHelper.show("发送失败，请重试")
            }
        }
    }

    /** The picked pictures; a tap removes one. */
    private inner class ImageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Thumbnails are 64dp squares with a gap of an eighth of that size: at density 2.625,
            // that is 168 px squares with a 21 px gap.
            val size = (64 * parent.resources.displayMetrics.density).toInt()
            val view = ImageView(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(size, size).apply { marginEnd = size / 8 }
                scaleType = ImageView.ScaleType.CENTER_CROP
            }
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val view = holder.itemView as ImageView
            Glide.with(view).load(File(images[position])).into(view)
            view.setOnClickListener {
                // The position is read when the tap happens, because removals shift the pictures
                // after it; an index outside the list, such as NO_POSITION during a layout change,
                // is ignored.
                val index = holder.bindingAdapterPosition
                if (index in images.indices) {
                    images.removeAt(index)
                    notifyDataSetChanged()
                    updateState()
                }
            }
        }

        override fun getItemCount(): Int = images.size
    }

    companion object {
        private const val ARG_TARGET_ID = "target_id"
        private const val ARG_REPLY_TO = "reply_to"
        private const val ARG_PICK_IMAGE = "pick_image"
        private const val MAX_LENGTH = 200
        private const val MAX_IMAGES = 3

        /** A new comment on targetId (a news or video id); pickImage opens the picture picker at once. */
        fun newInstance(targetId: String, pickImage: Boolean = false): CommentInputBottomSheet =
            CommentInputBottomSheet().apply {
                arguments = Bundle().apply {
                    putString(ARG_TARGET_ID, targetId)
                    putBoolean(ARG_PICK_IMAGE, pickImage)
                }
            }

        /** A reply to replyTo under targetId. */
        fun newReplyInstance(targetId: String, replyTo: CommentReplyTo): CommentInputBottomSheet =
            CommentInputBottomSheet().apply {
                // A reply sheet never opens the picker on its own, because ARG_PICK_IMAGE is not
                // set and getBoolean then returns false.
                arguments = Bundle().apply {
                    putString(ARG_TARGET_ID, targetId)
                    putSerializable(ARG_REPLY_TO, replyTo)
                }
            }
    }
}
