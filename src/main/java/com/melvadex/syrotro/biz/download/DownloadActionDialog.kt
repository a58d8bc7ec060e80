/*
 * Bottom-anchored dialog offering delete, rename, redownload and copy-link actions for one
 * download item. The constructor's init block runs initBinding. initBinding removes the title,
 * inflates the layout, and draws a coloured background with per-corner radii. It then calls
 * setupWindow and setupActionList. Tapping a grid cell routes its ActionItem id through
 * handleAction, which dismisses the dialog and then calls the matching callback.
 */
package com.melvadex.syrotro.biz.download

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melvadex.syrotro.R
import com.melvadex.syrotro.databinding.DialogDownloadActionBinding
import com.melvadex.syrotro.room.DownloadItem
import com.syrotro.utils.BackgroundUtils
import app.analytics.ToastHelper

class DownloadActionDialog(
    context: Context,
    private val item: DownloadItem,
    private val onDeleteClick: (DownloadItem) -> Unit,
    private val onRenameClick: (DownloadItem) -> Unit,
    private val onRedownloadClick: (DownloadItem) -> Unit,
    private val onCopyLinkClick: (DownloadItem) -> Unit
) : Dialog(context, R.style.BottomDialogTheme) {

    /**
     * Assigned during construction by initBinding. Reading it earlier would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: DialogDownloadActionBinding

    private data class ActionItem(
        val id: Int,
        val icon: Int,
        val name: String
    )

    private class ActionAdapter(
        private val items: List<ActionItem>,
        private val onItemClick: (ActionItem) -> Unit
    ) : RecyclerView.Adapter<ActionAdapter.ViewHolder>() {

        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val iconView: ImageView = itemView.findViewById(R.id.iv_icon)
            private val nameView: TextView = itemView.findViewById(R.id.tv_name)

            fun bind(item: ActionItem) {
                iconView.setImageResource(item.icon)
                nameView.text = item.name
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_download_action, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = items[position]
            holder.bind(item)
            // The click listener captures this position's item, so each cell reports its own
            // action.
            holder.itemView.setOnClickListener { onItemClick(item) }
        }

        override fun getItemCount() = items.size
    }

    /**
     * Declared above the init block because Kotlin runs initializers in source order. This
     * guarantees actions is filled before setupActionList reads it.
     */
    private val actions = listOf(
        ActionItem(1, R.mipmap.download_icon_delete, "删除"),
        ActionItem(2, R.mipmap.download_icon_rename, "重命名"),
        ActionItem(3, R.mipmap.download_icon_re, "重新下载"),
        ActionItem(4, R.mipmap.download_icon_copy, "复制链接")
    )

    init {
        initBinding()
    }

    private fun initBinding() {
        // Must come before setContentView, since Android throws if a window feature is requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogDownloadActionBinding.inflate(LayoutInflater.from(context)) 
        // Combines the dialog_bg colour with the corner radii 18, 18, 0, 0 into the root view's
        // background.
        BackgroundUtils.applyBackground(binding.root, BackgroundUtils.cornerRadius(
            ContextCompat.getColor(context, R.color.dialog_bg))
            .chainTo(BackgroundUtils.cornerRadii(18,18,0,0)))
        setContentView(binding.root)

        setupWindow()
        setupActionList()
    }

    private fun setupActionList() {
        binding.actionsList.apply {
            // There are five columns for four actions, so all of them fit in one row with a spare
            // cell.
            layoutManager = GridLayoutManager(this@DownloadActionDialog.context, 5)
            adapter = ActionAdapter(actions) { action ->
                handleAction(action)
            }
        }

        binding.cancelText.setOnClickListener {
            dismiss()
        }
    }

    private fun handleAction(action: ActionItem) {
        // Every branch dismisses before calling back. An id outside 1 to 4 matches no branch and
        // does nothing.
        when (action.id) {
            1 -> {
                dismiss()
                onDeleteClick(item)
            }

            2 -> {
                dismiss()
                onRenameClick(item)
            }

            3 -> {
                dismiss()
                onRedownloadClick(item)
            }

            4 -> {
                dismiss()
                // The URL goes to the clipboard and the toast shows before onCopyLinkClick runs.
                copyLink(item.url)
                onCopyLinkClick(item)
            }
        }
    }

    private fun copyLink(url: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("download_url", url)
        clipboard.setPrimaryClip(clip)
        ToastHelper.show("链接已复制")
    }

    private fun setupWindow() {
        window?.apply {
            // A transparent window background lets the root view's own coloured, rounded
            // background show through.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(Gravity.BOTTOM)
            // The edited params are assigned back, so the full-width, content-height size and the
            // animation style take effect.
            attributes = attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
                windowAnimations = R.style.BottomDialogAnimation
            }
        }
        // Back press and outside taps both dismiss the dialog without calling any callback.
        setCancelable(true)
        setCanceledOnTouchOutside(true)
    }
}
