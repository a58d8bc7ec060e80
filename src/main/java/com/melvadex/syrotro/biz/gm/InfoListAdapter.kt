/*
 * Shows a fixed list of InfoItem title/value rows in a RecyclerView and copies a row's value to
 * the system clipboard when the row or its copy icon is tapped. Each holder gets its own inflated
 * ItemGmInfoBinding, rows are bound by position, and the inner holder reaches the clipboard
 * through the adapter's context.
 */
package com.melvadex.syrotro.biz.gm

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.analytics.ToastHelper
import app.debug.InfoItem
import com.melvadex.syrotro.databinding.ItemGmInfoBinding

/**
 * GM 信息列表适配器
 */
class InfoListAdapter(
    private val context: Context,
    private val items: List<InfoItem>,
) : RecyclerView.Adapter<InfoListAdapter.InfoViewHolder>() {

    /**
     * Inner class, so that copyToClipboard can use the adapter's context.
     */
    inner class InfoViewHolder(
        val binding: ItemGmInfoBinding,
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: InfoItem) {
            binding.titleText.text = item.title
            binding.valueText.text = item.value

            // 复制图标点击事件
            binding.copyIcon.setOnClickListener {
                copyToClipboard(item.value)
            }

            // The whole row copies the same value as the icon, so a tap anywhere on the row is
            // enough.
            binding.root.setOnClickListener {
                copyToClipboard(item.value)
            }
        }

        fun copyToClipboard(text: String) {
            // If the service lookup or the cast fails, the exception is caught and a failure toast
            // is shown instead of a crash.
            try {
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("GM Info", text)
                clipboard.setPrimaryClip(clip)
                ToastHelper.show("已复制到剪贴板")
            } catch (e: Exception) {
                ToastHelper.show("复制失败")
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InfoViewHolder {
        val binding = ItemGmInfoBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false,
        )
        return InfoViewHolder(binding)
    }

    override fun onBindViewHolder(holder: InfoViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size
}
