/*
 * Shows a list of image URLs as center-cropped thumbnails loaded with Glide and reports taps to an
 * optional listener. setImages replaces the whole list and rebinds every row. Each view holder
 * reads the adapter's shared list when tapped and passes the tapped index together with a copy of
 * all the URLs.
 */
package com.melvadex.syrotro.biz.video.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.melvadex.syrotro.R

class CommentImagesAdapter : RecyclerView.Adapter<CommentImagesAdapter.ImageVH>() {

    private val images = mutableListOf<String>()
    private var clickListener: ((Int, List<String>) -> Unit)? = null

    fun setImages(list: List<String>?) {
        images.clear()
        // A null or empty argument leaves the adapter empty.
        if (!list.isNullOrEmpty()) {
            images.addAll(list)
        }
        notifyDataSetChanged()
    }

    fun setClickListener(listener: ((Int, List<String>) -> Unit)?) {
        clickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageVH {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_image_square, parent, false)
        return ImageVH(view)
    }

    override fun onBindViewHolder(holder: ImageVH, position: Int) {
        holder.loadImage(images[position])
    }

    override fun getItemCount(): Int = images.size

    inner class ImageVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val imageView: ImageView = itemView.findViewById(R.id.iv)

        init {
            imageView.isLongClickable = false
            itemView.isLongClickable = false
            itemView.setOnClickListener {
                // bindingAdapterPosition is NO_POSITION while the row is being removed or not yet
                // bound, so such taps are ignored.
                val index = bindingAdapterPosition
                if (index != androidx.recyclerview.widget.RecyclerView.NO_POSITION) {
                    // Passing a copy means later setImages calls don't change the list the
                    // listener already received.
                    clickListener?.invoke(index, ArrayList(images))
                }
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
