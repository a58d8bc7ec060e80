/*
 * Shows a list of media cards whose field mapping depends on one content-type string shared by
 * every row, chosen from a fixed set of category string literals. replaceData swaps the list and
 * that string together and rebinds everything; bind then picks which MediaItemData fields fill the
 * name, subtitle, score and status texts, and which image URL Glide loads with 8dp rounded
 * corners. A tap goes through onItemClick, which calls the optional listener and then starts
 * WebActivity. Register the listener with setClickListener before taps are expected; until then a
 * tap only opens WebActivity.
 */
package com.melvadex.syrotro.adapter

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.melvadex.syrotro.activity2.DisplayUtils
import com.melvadex.syrotro.activity2.WebActivity
import com.melvadex.syrotro.data.MediaItemData
import com.melvadex.syrotro.databinding.ItemGuessBinding

class PageAdapter :
    RecyclerView.Adapter<PageAdapter.ViewHolder>() {
    /**
     * Owned only by this adapter and changed only through replaceData; getItems hands out a copy,
     * so callers cannot alter the rows behind the adapter's back.
     */
    private val items = mutableListOf<MediaItemData>()
    /**
     * Applies to every row at once; the empty default matches none of the category literals, so
     * rows bind through the else branch.
     */
    private var contentType = ""
    fun getItems(): List<MediaItemData> = items.toList()
    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The position passed here is the one captured at bind time, and it is the value a later
        // tap reports to the listener.
        holder.bind(items[position], contentType, position)
    }
    /**
     * Nullable: when it is unset, a tap still opens WebActivity and no callback runs.
     */
    private var clickListener: ((String, Int,String,String) -> Unit)? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PageAdapter.ViewHolder {
        // attachToParent is false because RecyclerView attaches the row view itself.
        val itemBinding = ItemGuessBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(itemBinding)
    }

    /**
     * Replaces the whole list and the content type together; an empty list leaves zero rows. A
     * full notifyDataSetChanged is needed because a new name changes the field mapping of every
     * visible card, not just the rows whose data changed.
     */
    fun replaceData(data: List<MediaItemData>, name: String) {
        items.clear()
        items.addAll(data)
        this.contentType = name
        notifyDataSetChanged()
    }

    fun setClickListener(listener: (String, Int,String,String) -> Unit) {
        this.clickListener = listener
    }

    inner class ViewHolder(
        val binding: ItemGuessBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: MediaItemData, name: String, position: Int) {
            // Hidden on every bind, whatever the content type, so a recycled view never shows it.
            binding.tvType.visibility = View.GONE
            when (name) {
                "\u52a8\u6f2b" -> {
                    binding.tvName.text = item.title
                    binding.tvSubtitle.text = item.actor
                    binding.tvScore.text = item.score
                    // Status keeps at most the first two space-separated words, e.g. "Action
                    // Comedy Drama" becomes "Action Comedy"; a null type leaves the status text
                    // null.
                    binding.tvStatus.text = item.type?.split(" ")?.take(2)?.joinToString(" ")
                    Glide.with(itemView.context)
                        .load(item.vtImageUrl)
                        .transform(RoundedCorners(DisplayUtils.dpToPx(itemView.context, 8F)))
                        .into(binding.tvIv)
                    // The listener is set again on every bind so a recycled view captures the item
                    // and position it now shows.
                    itemView.setOnClickListener { view ->
                        onItemClick(item, name, position, this, view)
                    }
                }

                "\u6f2b\u753b" -> {
                    // This branch reads authorName, likesCount, category and verticalImageUrl, the
                    // same fields as the else branch.
                    binding.tvName.text = item.title
                    binding.tvSubtitle.text = item.authorName
                    binding.tvScore.text = item.likesCount
                    binding.tvStatus.text = item.category?.split(" ")?.take(2)?.joinToString(" ")
                    Glide.with(itemView.context)
                        .load(item.verticalImageUrl)
                        .transform(RoundedCorners(DisplayUtils.dpToPx(itemView.context, 8F)))
                        .into(binding.tvIv)
                    itemView.setOnClickListener { view ->
                        onItemClick(item, name, position, this, view)
                    }
                }

                "\u7535\u5f71" -> {
                    // This branch reads actors and types, and loads normalPic instead of picUrl.
                    binding.tvName.text = item.title
                    binding.tvSubtitle.text = item.actors
                    binding.tvStatus.text = item.types?.split(" ")?.take(2)?.joinToString(" ")
                    Glide.with(itemView.context)
                        .load(item.normalPic)
                        .transform(RoundedCorners(DisplayUtils.dpToPx(itemView.context, 8F)))
                        .into(binding.tvIv)
                    binding.tvScore.text = item.score
                    itemView.setOnClickListener { view ->
                        onItemClick(item, name, position, this, view)
                    }
                }

                "\u7efc\u827a" -> {
                    // Here the card title comes from item.name rather than item.title; the image
                    // comes from picUrl.
                    binding.tvName.text = item.name
                    binding.tvSubtitle.text = item.actors
                    binding.tvScore.text = item.score
                    binding.tvStatus.text = item.types?.split(" ")?.take(2)?.joinToString(" ")
                    Glide.with(itemView.context)
                        .load(item.picUrl)
                        .transform(RoundedCorners(DisplayUtils.dpToPx(itemView.context, 8F)))
                        .into(binding.tvIv)
                    itemView.setOnClickListener { view ->
                        onItemClick(item, name, position, this, view)
                    }
                }

                "\u7535\u89c6\u5267" -> {
                    // Same mapping as the previous branch: name, actors, score, types and picUrl.
                    binding.tvName.text = item.name
                    binding.tvSubtitle.text = item.actors
                    binding.tvScore.text = item.score
                    binding.tvStatus.text = item.types?.split(" ")?.take(2)?.joinToString(" ")
                    Glide.with(itemView.context)
                        .load(item.picUrl)
                        .transform(RoundedCorners(DisplayUtils.dpToPx(itemView.context, 8F)))
                        .into(binding.tvIv)
                    itemView.setOnClickListener { view ->
                        onItemClick(item, name, position, this, view)
                    }
                }

                else -> {
                    // Fallback for any unrecognised content type, including the empty default.
                    binding.tvName.text = item.title
                    binding.tvSubtitle.text = item.authorName
                    binding.tvStatus.text = item.category?.split(" ")?.take(2)?.joinToString(" ")
                    binding.tvScore.text = item.likesCount
                    binding.tvType.visibility = View.GONE
                    Glide.with(itemView.context)
                        .load(item.verticalImageUrl)
                        .transform(RoundedCorners(DisplayUtils.dpToPx(itemView.context, 8F)))
                        .into(binding.tvIv)
                    itemView.setOnClickListener { view ->
                        onItemClick(item, name, position, this, view)
                    }
                }
            }
        }

        // Notifies the listener, then opens the web page with the item's title and category as the query
        private fun onItemClick(
            data: MediaItemData,
            name: String,
            position: Int,
            holder: ViewHolder,
            it: View?
        ) {
            // Every branch has the same shape; they differ only in where the title comes from,
            // which is data.name for the two branches that also display name, and data.title for
            // all others.
            when (name) {
                "\u7535\u5f71" -> {
                    // Null fields become empty strings, so the listener always gets non-null title
                    // and externalId.
                    val title = data.title ?: ""
                    val externalId = data.externalId ?: ""
                    clickListener?.invoke(name, position, title, externalId)

                    val intent = Intent(
                        holder.itemView.context,
                        WebActivity::class.java
                    )
                    // The "URL" extra holds a search-style text, not an address: the title, a
                    // space, then the category string, e.g. title "Hero" gives "Hero " followed by
                    // the category. An empty title yields a leading space.
                    intent.putExtra("URL", title + " " + name)
                    holder.itemView.context.startActivity(intent)
                }

                "\u7535\u89c6\u5267" -> {
                    // Uses data.name to match the title this content type displays in bind.
                    val title = data.name ?: ""
                    val externalId = data.externalId ?: ""
                    clickListener?.invoke(name, position, title, externalId)

                    val intent = Intent(
                        holder.itemView.context,
                        WebActivity::class.java
                    )
                    intent.putExtra("URL", title + " " + name)
                    holder.itemView.context.startActivity(intent)
                }

                "\u7efc\u827a" -> {
                    // Uses data.name to match the title shown on the card for this content type.
                    val title = data.name ?: ""
                    val externalId = data.externalId ?: ""
                    clickListener?.invoke(name, position, title, externalId)

                    val intent = Intent(
                        holder.itemView.context,
                        WebActivity::class.java
                    )
                    intent.putExtra("URL", title + " " + name)
                    holder.itemView.context.startActivity(intent)
                }

                "\u52a8\u6f2b" -> {
                    val title = data.title ?: ""
                    val externalId = data.externalId ?: ""
                    clickListener?.invoke(name, position, title, externalId)

                    val intent = Intent(
                        holder.itemView.context,
                        WebActivity::class.java
                    )
                    intent.putExtra("URL", title + " " + name)
                    holder.itemView.context.startActivity(intent)
                }

                "\u6f2b\u753b" -> {
                    val title = data.title ?: ""
                    val externalId = data.externalId ?: ""
                    clickListener?.invoke(name, position, title, externalId)

                    val intent = Intent(
                        holder.itemView.context,
                        WebActivity::class.java
                    )
                    intent.putExtra("URL", title + " " + name)
                    holder.itemView.context.startActivity(intent)
                }

                else -> {
                    // Fallback for any unrecognised content type, mirroring the title-based
                    // branches.
                    val title = data.title ?: ""
                    val externalId = data.externalId ?: ""
                    clickListener?.invoke(name, position, title, externalId)

                    val intent = Intent(
                        holder.itemView.context,
                        WebActivity::class.java
                    )
                    intent.putExtra("URL", title + " " + name)
                    holder.itemView.context.startActivity(intent)
                }
            }
        }
    }
}
