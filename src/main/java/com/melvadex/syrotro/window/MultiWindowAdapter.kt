/*
 * Shows each window entry as a thumbnail row in a RecyclerView, with its title, its bitmap or a
 * gray fallback, and a marker when its id matches MultiWindowManager.currentWindowId. Clicks on a
 * row or on its close view go back to the caller as the row's current adapter position, through
 * the two callbacks. The adapter keeps the given list as is, so the caller must keep that list and
 * the adapter's notify calls in step.
 */
package com.melvadex.syrotro.window

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.melvadex.syrotro.R

class MultiWindowAdapter(
    private val imageList: List<WindowItem>,
    private val onItemClick: (position: Int) -> Unit,
    private val onCloseClick: (position: Int) -> Unit,
) : RecyclerView.Adapter<MultiWindowAdapter.WindowViewHolder>() {


    override fun onBindViewHolder(
        holder: WindowViewHolder,
        position: Int,
    ) {
        // The position comes from RecyclerView and is below getItemCount, which is this same
        // list's size.
        val window = imageList[position]
        WindowLogger.log(
            "WindowManagerActivity, Adapter.onBindViewHolder, position: $position, window.id: ${window.id}, window.img: ${window.imageRes}"
        )
        with(holder) {
            windowName.text = window.title
            if (window.imageRes != null) {
                imageView.setImageBitmap(window.imageRes)
            } else {
                // With no bitmap, a color resource fills the image as a placeholder.
                imageView.setImageResource(R.color.gray_600)
                WindowLogger.log(
                    "WindowManagerActivity, Adapter.onBindViewHolder, position: $position, window.id: ${window.id}, 设置默认缩略图。"
                )
            }
            // The marker depends on global manager state, so a row only shows a changed current
            // window once it is bound again.
            if (window.id == MultiWindowManager.currentWindowId) {
                selectionIndicator.visibility = View.VISIBLE
            } else {
                selectionIndicator.visibility = View.GONE
            }

            // The position is read when the click happens, not captured at bind time, so the index
            // stays right after moves. NO_POSITION occurs while a row is being removed, and such
            // clicks are dropped.
            windowClose.setOnClickListener { view ->
                val adapterPosition = adapterPosition
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    onCloseClick(adapterPosition)
                }
            }
            itemView.setOnClickListener { view ->
                val adapterPosition = adapterPosition
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    onItemClick(adapterPosition)
                }
            }

            // Clears any selected state a recycled view may carry, so only the indicator marks the
            // current window.
            itemView.isSelected = false
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): WindowViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.item_window_thumbnail,
                    parent,
                    false,
                )
        WindowLogger.log("WindowManagerActivity, Adapter.onCreateViewHolder")
        return WindowViewHolder(view)
    }

    override fun getItemCount(): Int = imageList.size

    /**
     * Looks up the child views once per inflated row. Each id must exist in the layout, because
     * assigning a missing view to these non-null properties throws.
     */
    class WindowViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageContainer: FrameLayout = itemView.findViewById(R.id.imageContainer)
        val imageView: ImageView = itemView.findViewById(R.id.imageView)
        val windowName: TextView = itemView.findViewById(R.id.windowName)
        val windowClose: View = itemView.findViewById(R.id.windowClose)
        val selectionIndicator: View = itemView.findViewById(R.id.selectionIndicator)
    }
}
