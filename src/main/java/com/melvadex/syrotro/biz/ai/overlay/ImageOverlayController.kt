/*
 * Adds an overlay to root on show and removes it on dismiss. overlay and currentItem are set
 * together and cleared together, and isShowing reads overlay. The recycler view, the nested-scroll
 * listener and the delete listener are each optional and are registered before show.
 */
package com.melvadex.syrotro.biz.ai.overlay

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melvadex.syrotro.activity2.DisplayUtils
import com.melvadex.syrotro.data.AiChatData

/**
 * Long-press overlay for an image-generation row: a dimmed layer over root with a still copy of the
 * pressed row in its place and a "删除本次记录" button below it. Tapping the layer closes it; the
 * button hands the item to the delete listener first. While it shows, the nested-scroll listener is
 * told false (true again on close), and the attached list cannot scroll.
 */
class ImageOverlayController(private val activity: Activity, private val root: ViewGroup) {

    private var recyclerView: RecyclerView? = null
    private var nestedScrollListener: ((Boolean) -> Unit)? = null
    private var deleteListener: ((AiChatData) -> Unit)? = null
    private var overlay: FrameLayout? = null
    private var currentItem: AiChatData? = null

    fun attachRecyclerView(rv: RecyclerView) {
        recyclerView = rv
    }

    fun setOnNestedScrollChange(listener: (Boolean) -> Unit) {
        nestedScrollListener = listener
    }

    fun setOnDeleteClick(listener: (AiChatData) -> Unit) {
        deleteListener = listener
    }

    fun isShowing(): Boolean = overlay != null

    fun show(view: View, item: AiChatData) {
        // Any overlay already shown is removed first, so at most one exists at a time.
        dismiss()
        recyclerView?.stopScroll()
        currentItem = item
        val srcLoc = IntArray(2)
        view.getLocationInWindow(srcLoc)
        val rootLoc = IntArray(2)
        root.getLocationInWindow(rootLoc)
        val left = srcLoc[0] - rootLoc[0]
        // Positions are made relative to root. Example: a row at window (30, 500) inside a root at
        // (0, 80) gives left 30 and top 420.
        val top = srcLoc[1] - rootLoc[1]

        val container = FrameLayout(activity)
        container.setBackgroundColor(Color.parseColor("#80000000"))
        container.setOnClickListener { dismiss() }

        // Bitmap.createBitmap rejects a zero width or height, so a row that has no size yet gets
        // no copy, only the button.
        if (view.width > 0 && view.height > 0) {
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            // The copy is a snapshot drawn once; later changes to the row do not show in it.
            view.draw(Canvas(bitmap))
            val copy = ImageView(activity).apply { setImageBitmap(bitmap) }
            container.addView(copy, FrameLayout.LayoutParams(view.width, view.height).apply {
                leftMargin = left
                topMargin = top
            })
        }

        val padding = DisplayUtils.dpToPx(activity, 12f)
        val deleteButton = TextView(activity).apply {
            text = "删除本次记录"
            setTextColor(Color.parseColor("#FF6B6B"))
            textSize = 14f
            typeface = Typeface.DEFAULT_BOLD
            setPadding(padding, padding, padding, padding)
            background = GradientDrawable().apply {
                setColor(Color.WHITE)
                cornerRadius = DisplayUtils.dpToPx(activity, 8f).toFloat()
            }
            setOnClickListener {
                // The item is read before dismiss, because dismiss clears currentItem.
                currentItem?.let { deleteListener?.invoke(it) }
                dismiss()
            }
        }
        container.addView(deleteButton, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            // The button sits 15 dp to the right of the row's left edge and 12 dp below the row's
            // bottom.
            leftMargin = left + DisplayUtils.dpToPx(activity, 15f)
            topMargin = top + view.height + padding
        })

        root.addView(container, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        ))
        overlay = container
        nestedScrollListener?.invoke(false)
    }

    fun dismiss() {
        // With no overlay shown this returns at once, so the nested-scroll listener is told true
        // only after an overlay is actually removed.
        val shown = overlay ?: return
        root.removeView(shown)
        overlay = null
        currentItem = null
        nestedScrollListener?.invoke(true)
    }
}
