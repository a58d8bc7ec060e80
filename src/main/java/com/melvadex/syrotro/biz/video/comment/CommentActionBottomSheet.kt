/*
 * A bottom-sheet fragment offering reply, copy, delete and report actions for one VideoComment.
 * The comment is supplied through create or setComment before the sheet is shown. onViewCreated
 * wires each button to the matching ActionListener callback and dismisses the sheet after every
 * action. onCreateDialog clears the backgrounds and expands the sheet to its content height once
 * the dialog is shown. The delete row appears only when the user id stored in the default MMKV
 * instance equals the comment's userId.
 */
package com.melvadex.syrotro.biz.video.comment

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.tencent.mmkv.MMKV
import com.melvadex.syrotro.R
import com.melvadex.syrotro.data.video.VideoComment
import com.syrotro.utils.PrefKeys
import app.analytics.showSafely

/**
 * 评论交互底部弹窗
 * 展示评论的回复、复制、删除和举报按钮
 */
class CommentActionBottomSheet : BottomSheetDialogFragment() {

    /**
     * 定义点击事件的回调接口
     */
    interface ActionListener {
        fun onReply(comment: VideoComment)
        fun onCopy(comment: VideoComment)
        fun onDelete(comment: VideoComment)
        fun onReport(comment: VideoComment)
    }

    companion object Factory {
        /**
         * Returns a new sheet that holds the given comment; setComment does the same on an
         * existing instance.
         */
        fun create(comment: VideoComment): CommentActionBottomSheet {
            val commentPopupView = CommentActionBottomSheet()
            commentPopupView.comment = comment
            return commentPopupView
        }
    }

    /**
     * Set by create or setComment and read once in onViewCreated, which captures it as
     * currentComment for all click handlers.
     */
    private var comment: VideoComment? = null
    /**
     * Optional: with no listener, copy still writes to the clipboard and every button still
     * dismisses; only the callbacks are skipped.
     */
    private var actionListener: ActionListener? = null

    /**
     * 复制评论内容到剪切板并显示提示
     */
    private fun copyCommentToClipboard(comment: VideoComment) {
        val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("评论内容", comment.content)
        clipboard.setPrimaryClip(clip)
        showSafely("已复制")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // The sheet container is looked up when the dialog is shown; if it is not found, none of
        // these adjustments are made.
        dialog.setOnShowListener { dialogInterface ->
            val bottomSheetDialog = dialogInterface as BottomSheetDialog
            val bottomSheet = bottomSheetDialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            if (bottomSheet != null) {
                // 清除背景
                bottomSheet.background = null
                
                val behavior = BottomSheetBehavior.from(bottomSheet)
                // Starts fully expanded rather than at the peek height.
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                
                // 将 bottomSheet 的高度设置为 WRAP_CONTENT，根据内容展开
                val layoutParams = bottomSheet.layoutParams
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                bottomSheet.layoutParams = layoutParams
                
                // 去除 parent 背景
                val parent = bottomSheet.parent
                if (parent is ViewGroup) {
                    parent.background = null
                }
            }
        }
        
        // The window background is made transparent as well, so together with the cleared sheet
        // and parent backgrounds only the inflated layout draws anything.
        dialog.window?.apply {
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            setBackgroundDrawableResource(android.R.color.transparent)
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bottom_sheet_comment_action, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tvReply: TextView = view.findViewById(R.id.tv_reply)
        val tvCopy: TextView = view.findViewById(R.id.tv_copy)
        val tvDelete: TextView = view.findViewById(R.id.tv_delete)
        val lineDelete: View = view.findViewById(R.id.line_delete)
        val tvReport: TextView = view.findViewById(R.id.tv_report)
        val tvCancel: TextView = view.findViewById(R.id.tv_cancel)

        // Without a comment there is nothing to act on, so the sheet closes at once and no click
        // listeners are attached.
        val currentComment = comment ?: run {
            dismiss()
            return
        }

        tvReply.setOnClickListener {
            actionListener?.onReply(currentComment)
            dismiss()
        }

        // The clipboard write happens here whether or not a listener is set; onCopy is only a
        // notification afterwards.
        tvCopy.setOnClickListener {
            copyCommentToClipboard(currentComment)
            actionListener?.onCopy(currentComment)
            dismiss()
        }

        // Delete is offered only to the comment's author: the user id read from MMKV must equal
        // comment.userId. Otherwise the delete row and its divider are set to GONE and get no
        // click handler.
        val currentUserId = MMKV.defaultMMKV().decodeLong(PrefKeys.LoginKeys.userIdKey())
        if (currentUserId == currentComment.userId) {
            tvDelete.visibility = View.VISIBLE
            lineDelete.visibility = View.VISIBLE
            tvDelete.setOnClickListener {
                actionListener?.onDelete(currentComment)
                dismiss()
            }
        } else {
            tvDelete.visibility = View.GONE
            lineDelete.visibility = View.GONE
        }

        tvReport.setOnClickListener {
            actionListener?.onReport(currentComment)
            dismiss()
        }

        tvCancel.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Returns this so calls can be chained, e.g. create(comment).setActionListener(listener).
     */
    fun setActionListener(listener: ActionListener): CommentActionBottomSheet {
        this.actionListener = listener
        return this
    }

    fun setComment(comment: VideoComment): CommentActionBottomSheet {
        this.comment = comment
        return this
    }
}
