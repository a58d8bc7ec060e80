/*
 * Displays the images picked for a comment, each with a delete button that reports the row's
 * adapter position to onDelete. The adapter never removes items itself. submitList replaces the
 * contents and rebinds everything.
 */
package com.melvadex.syrotro.biz.video.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.melvadex.syrotro.R
import com.melvadex.syrotro.activity2.DisplayUtils

class CommentSelectedImageAdapter(
    private val size: Int = 0,
    private val onDelete: (Int) -> Unit
) :
    RecyclerView.Adapter<CommentSelectedImageAdapter.ImageViewHolder>() {

    private val items = mutableListOf<String>()

    inner class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.iv_image)
        val deleteView: ImageView = itemView.findViewById(R.id.iv_delete)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_comment_selected_image, parent, false)
        // A size of zero or less keeps the cell dimensions from the layout. Otherwise size is read
        // as dp, so 80 gives an 80 dp square converted to pixels.
        if (size > 0) {
            view.layoutParams.width = DisplayUtils.dpToPx(parent.context, size.toFloat())
            view.layoutParams.height = DisplayUtils.dpToPx(parent.context, size.toFloat())
        }
        return ImageViewHolder(view)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        val uri = items[position]
        Glide.with(holder.itemView.context)
            .load(uri)
            .centerCrop()
            .into(holder.imageView)

        // The position is read when the button is tapped, not taken from position, so it follows
        // any shifts that happened after binding.
        holder.deleteView.setOnClickListener {
            onDelete(holder.bindingAdapterPosition)
        }
    }

    fun submitList(newItems: List<String>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }
}
