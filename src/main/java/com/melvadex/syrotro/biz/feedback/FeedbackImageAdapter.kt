/*
 * Shows a list of image URLs in a RecyclerView, loading each one into a center-cropped ImageView
 * with Glide. Callers replace the whole list through submitList, which redraws every row. A tap on
 * a row reports its position and a snapshot of the current URLs to the optional click callback, if
 * one was given.
 */
package com.melvadex.syrotro.biz.feedback

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.melvadex.syrotro.R

class FeedbackImageAdapter(
    private val onImageClick: ((Int, List<String>) -> Unit)? = null
) : RecyclerView.Adapter<FeedbackImageAdapter.ImageViewHolder>() {

    private val items = mutableListOf<String>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_feedback_image, parent, false)
        return ImageViewHolder(view)
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        holder.loadImage(items[position])
    }

    override fun getItemCount(): Int = items.size

    /**
     * A null or empty list leaves the adapter empty, and notifyDataSetChanged redraws every row
     * because no per-item diff is computed.
     */
    fun submitList(urls: List<String>?) {
        items.clear()
        if (!urls.isNullOrEmpty()) {
            items.addAll(urls)
        }
        notifyDataSetChanged()
    }

    inner class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val imageView: ImageView = itemView.findViewById(R.id.iv_image)

        init {
            itemView.setOnClickListener {
                onItemClick()
            }
        }

        private fun onItemClick() {
            // The position is NO_POSITION while the holder has no bound adapter position, for
            // example during a pending update, and such taps are dropped.
            val position = bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) {
                // A copy is passed so that a later submitList cannot change the list the callback
                // receives.
                onImageClick?.invoke(position, ArrayList(items))
            }
        }

        fun loadImage(url: String) {
            Glide.with(itemView.context)
                .load(url)
                .centerCrop()
                .into(imageView)
        }
    }
}
