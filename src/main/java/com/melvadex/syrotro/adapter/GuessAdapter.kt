/*
 * Shows a grid of media cards for one category, where the category string passed to updateData
 * decides which MediaItemData fields fill each card. Card size comes from setColumnWidth and is
 * applied only when a holder is created, with the height set to 1.5 times the width. A click first
 * reports the category, position, title or name, and externalId to the optional listener. It then
 * opens WebActivity with a text made from the entry's title or name plus the category. Glide loads
 * are cleared when a holder is recycled.
 */
package com.melvadex.syrotro.adapter

import android.annotation.SuppressLint
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.melvadex.syrotro.activity2.DisplayUtils
import com.melvadex.syrotro.activity2.WebActivity
import com.melvadex.syrotro.data.MediaItemData
import com.melvadex.syrotro.databinding.ItemGuessBinding

class GuessAdapter : RecyclerView.Adapter<GuessAdapter.ViewHolder>() {
    /**
     * The adapter's own list of entries; updateData replaces its contents wholesale.
     */
    private val items = mutableListOf<MediaItemData>()

    /**
     * Zero until setColumnWidth is called, and while it is zero, onCreateViewHolder keeps the
     * inflated layout's own size.
     */
    private var columnWidth: Int = 0
    private var itemHeight: Int = 0
    /**
     * Applies to every item in the list; bind switches on it to pick the fields, the image URL and
     * the click handler.
     */
    private var categoryName: String = ""
    /**
     * Optional; clicks still open WebActivity when it is null.
     */
    private var itemClickListener: ((categoryName: String, position: Int, title: String, id: String) -> Unit)? =
        null


    /**
     * Copies the entries into the internal list, so later changes to data do not reach the
     * adapter, then rebinds all rows under the new category.
     */
    fun updateData(data: List<MediaItemData>, name: String) {
        items.clear()
        items.addAll(data)
        categoryName = name
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    /**
     * Every row uses one layout, so any holder can be reused at any position.
     */
    override fun getItemViewType(position: Int): Int {
        return 0
    }

    /**
     * Example: a width of 300 pixels gives an itemHeight of 450. notifyDataSetChanged only rebinds
     * rows, so holders created earlier keep their old size.
     */
    fun setColumnWidth(width: Int) {
        columnWidth = width
        itemHeight = (width * 1.5).toInt()
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: (categoryName: String, position: Int, title: String, id: String) -> Unit) {
        itemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemGuessBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // Without a column width, the layout params from inflation are kept unchanged.
        if (columnWidth > 0) {
            binding.root.layoutParams =
                RecyclerView.LayoutParams(columnWidth, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    rightMargin = DisplayUtils.dpToPx(parent.context, 8f)
                    topMargin = DisplayUtils.dpToPx(parent.context, 8f)
                }
            // The card and the image container both take itemHeight, so the image area matches the
            // card height.
            binding.cardView.layoutParams.height = itemHeight
            binding.imageContainer.layoutParams.height = itemHeight
        }
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Passes the adapter-level categoryName, so every row binds through the same branch.
        holder.bind(items[position], categoryName, position)
    }

    override fun onViewRecycled(holder: ViewHolder) {
        super.onViewRecycled(holder)
        // Clearing the Glide request on recycle stops a pending load for the old entry from
        // landing in the reused ImageView.
        Glide.with(holder.itemView.context).clear(holder.binding.tvIv)
    }

    inner class ViewHolder(val binding: ItemGuessBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Sets the text and image fields, then installs a click listener that captures this data
         * and position. Which fields are read and which handler runs depend only on name.
         */
        @SuppressLint("SetTextI18n")
        fun bind(data: MediaItemData, name: String, position: Int) {

            binding.tvType.text = name
            // Reset to visible on every bind because the fallback branch hides it, and a recycled
            // holder could otherwise carry that hidden state into a named category.
            binding.tvType.visibility = View.VISIBLE
            when (name) {
                "电影" -> {
                    binding.tvName.text = data.title
                    binding.tvSubtitle.text = data.actors
                    // Keeps at most the first two space-separated tokens, for example "a b c"
                    // becomes "a b". A null types value sets null text.
                    binding.tvStatus.text = data.types?.split(" ")?.take(2)?.joinToString(" ")
                    binding.tvScore.text = data.score
                    Glide.with(itemView.context).load(data.normalPic).fitCenter()
                        .into(binding.tvIv)
                    // Each bind sets a new listener, replacing the one left from the holder's
                    // previous position.
                    itemView.setOnClickListener {
                        onMovieClick(
                            data,
                            this@GuessAdapter,
                            name,
                            position,
                            this@ViewHolder,
                            it
                        )
                    }
                }

                "漫画" -> {
                    binding.tvName.text = data.title
                    binding.tvSubtitle.text = data.authorName
                    binding.tvScore.text = data.likesCount
                    binding.tvStatus.text = data.category?.split(" ")?.take(2)?.joinToString(" ")
                    Glide.with(itemView.context).load(data.verticalImageUrl).fitCenter()
                        .into(binding.tvIv)
                    itemView.setOnClickListener {
                        onComicClick(
                            data,
                            this@GuessAdapter,
                            name,
                            position,
                            this@ViewHolder,
                            it
                        )
                    }

                }

                "动漫" -> {
                    binding.tvName.text = data.title
                    binding.tvSubtitle.text = data.actor
                    binding.tvScore.text = data.score
                    binding.tvStatus.text = data.type?.split(" ")?.take(2)?.joinToString(" ")
                    Glide.with(itemView.context).load(data.vtImageUrl).fitCenter()
                        .into(binding.tvIv)
                    itemView.setOnClickListener {
                        onAnimeClick(
                            data,
                            this@GuessAdapter,
                            name,
                            position,
                            this@ViewHolder,
                            it
                        )
                    }

                }

                "电视剧" -> {
                    // This branch and the 综艺 branch read name and picUrl instead of title and the
                    // other image URL fields.
                    binding.tvName.text = data.name
                    binding.tvSubtitle.text = data.actors
                    binding.tvScore.text = data.score
                    binding.tvStatus.text = data.types?.split(" ")?.take(2)?.joinToString(" ")
                    Glide.with(itemView.context).load(data.picUrl).fitCenter()
                        .into(binding.tvIv)
                    itemView.setOnClickListener {
                        onTvSeriesClick(
                            data,
                            this@GuessAdapter,
                            name,
                            position,
                            this@ViewHolder,
                            it
                        )
                    }

                }

                "综艺" -> {
                    binding.tvName.text = data.name
                    binding.tvSubtitle.text = data.actors
                    binding.tvScore.text = data.score
                    binding.tvStatus.text = data.types?.split(" ")?.take(2)?.joinToString(" ")
                    Glide.with(itemView.context).load(data.picUrl).fitCenter()
                        .into(binding.tvIv)
                    itemView.setOnClickListener {
                        onVarietyClick(
                            data,
                            this@GuessAdapter,
                            name,
                            position,
                            this@ViewHolder,
                            it
                        )

                    }
                }

                else -> {
                    // Any category string not matched above lands here, using the same fields as
                    // the 漫画 branch but hiding the category label.
                    binding.tvName.text = data.title
                    binding.tvSubtitle.text = data.authorName
                    binding.tvScore.text = data.likesCount
                    binding.tvStatus.text = data.category?.split(" ")?.take(2)?.joinToString(" ")
                    binding.tvType.visibility = View.GONE
                    Glide.with(itemView.context).load(data.verticalImageUrl).fitCenter()
                        .into(binding.tvIv)
                    itemView.setOnClickListener {
                        onDefaultClick(
                            data,
                            this@GuessAdapter,
                            name,
                            position,
                            this@ViewHolder,
                            it
                        )
                    }
                }
            }
        }

        /**
         * Every click handler follows the same order: report to the listener first, then start
         * WebActivity. The listener therefore runs even if starting the activity throws.
         */
        private fun onAnimeClick(
            data: MediaItemData,
            adapter: GuessAdapter,
            name: String,
            position: Int,
            viewHolder: GuessAdapter.ViewHolder,
            it: View
        ) {
            // A null title or externalId is passed to the listener as an empty string.
            adapter.itemClickListener?.invoke(
                name,
                position,
                data.title ?: "",
                data.externalId ?: ""
            )
            // The URL extra carries the entry title, a space and the category. For example, a
            // title X in category 动漫 gives "X 动漫".
            val intent = Intent(viewHolder.itemView.context, WebActivity::class.java).apply {
                putExtra(
                    "URL",
                    data.title + " " + name
                )
            }
            viewHolder.itemView.context.startActivity(intent)
        }

        private fun onComicClick(
            data: MediaItemData,
            adapter: GuessAdapter,
            name: String,
            position: Int,
            viewHolder: GuessAdapter.ViewHolder,
            it: View
        ) {
            adapter.itemClickListener?.invoke(
                name,
                position,
                data.title ?: "",
                data.externalId ?: ""
            )
            val intent = Intent(viewHolder.itemView.context, WebActivity::class.java).apply {
                putExtra(
                    "URL",
                    data.title + " " + name
                )
            }
            viewHolder.itemView.context.startActivity(intent)
        }

        /**
         * Uses data.name rather than title for both the listener and the extra, matching the
         * fields bound in the 电视剧 branch.
         */
        private fun onTvSeriesClick(
            data: MediaItemData,
            adapter: GuessAdapter,
            name: String,
            position: Int,
            viewHolder: GuessAdapter.ViewHolder,
            it: View
        ) {
            adapter.itemClickListener?.invoke(
                name,
                position,
                data.name ?: "",
                data.externalId ?: ""
            )
            val intent = Intent(viewHolder.itemView.context, WebActivity::class.java).apply {
                putExtra(
                    "URL",
                    data.name + " " + name
                )
            }
            viewHolder.itemView.context.startActivity(intent)
        }

        /**
         * Uses the same name-based fields as onTvSeriesClick, matching the fields bound in the 综艺
         * branch.
         */
        private fun onVarietyClick(
            data: MediaItemData,
            adapter: GuessAdapter,
            name: String,
            position: Int,
            viewHolder: GuessAdapter.ViewHolder,
            it: View
        ) {
            adapter.itemClickListener?.invoke(
                name,
                position,
                data.name ?: "",
                data.externalId ?: ""
            )
            val intent = Intent(viewHolder.itemView.context, WebActivity::class.java).apply {
                putExtra(
                    "URL",
                    data.name + " " + name
                )
            }
            viewHolder.itemView.context.startActivity(intent)
        }

        /**
         * Reports and sends the title, matching the field bound in the 电影 branch.
         */
        private fun onMovieClick(
            data: MediaItemData,
            adapter: GuessAdapter,
            name: String,
            position: Int,
            viewHolder: GuessAdapter.ViewHolder,
            it: View
        ) {
            adapter.itemClickListener?.invoke(
                name,
                position,
                data.title ?: "",
                data.externalId ?: ""
            )
            val intent = Intent(viewHolder.itemView.context, WebActivity::class.java).apply {
                putExtra(
                    "URL",
                    data.title + " " + name
                )
            }
            viewHolder.itemView.context.startActivity(intent)
        }

        /**
         * Reached for any unmatched category string. The name is passed unchanged, so the extra
         * ends with that string even though the type label is hidden on the card.
         */
        private fun onDefaultClick(
            data: MediaItemData,
            adapter: GuessAdapter,
            name: String,
            position: Int,
            viewHolder: GuessAdapter.ViewHolder,
            it: View
        ) {
            adapter.itemClickListener?.invoke(
                name,
                position,
                data.title ?: "",
                data.externalId ?: ""
            )
            val intent = Intent(viewHolder.itemView.context, WebActivity::class.java).apply {
                putExtra(
                    "URL",
                    data.title + " " + name
                )
            }
            viewHolder.itemView.context.startActivity(intent)
        }
    }
}
