/*
 * Holds recommended media items and one category string shared by every row, and binds each item
 * to a card whose fields depend on that category. setItems replaces the list and redraws
 * everything, appendItems adds to the end, and clearItems empties the list. Each of them changes
 * items before notifying RecyclerView. A tap first reports the category, position, display name
 * and externalId to the optional listener from setClickListener, then opens WebActivity. Because
 * the category belongs to the whole adapter, appending with a different category changes how
 * earlier rows look once they are rebound.
 */
package com.melvadex.syrotro.adapter

import android.annotation.SuppressLint
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.melvadex.syrotro.activity2.DisplayUtils
import com.melvadex.syrotro.activity2.WebActivity
import com.melvadex.syrotro.data.MediaItemData
import com.melvadex.syrotro.databinding.ItemRecommendBinding

class RecommendAdapter () :
    RecyclerView.Adapter<RecommendAdapter.ViewHolder>() {

    /**
     * This list is owned by the adapter. setItems and appendItems add the caller's entries to it,
     * so later adds or removes on the caller's list do not reach it.
     */
    private val items = mutableListOf<MediaItemData>()

    /**
     * The category is empty until setItems or appendItems runs. An empty or unmatched value enters
     * no branch in bind, so only typeText is set.
     */
    private var category = ""


    /**
     * When this is null, taps only open WebActivity. Its current value is passed in at bind time,
     * so a listener set after rows are bound reaches those rows only once they are rebound.
     */
    private var clickListener: ((category:String,position:Int,title:String,externalId:String) -> Unit)? = null


    fun setClickListener(listener: (category:String,position:Int,title:String,externalId:String) -> Unit) {
        clickListener = listener
    }

    /**
     * A full refresh is needed here because both the contents and the category of every row may
     * change.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setItems(
        items: List<MediaItemData>,
        category: String
    ) {
        this.items.clear()
        this.items.addAll(items)
        this.category = category
        notifyDataSetChanged()
    }


    /**
     * previousSize is taken before addAll so the announced range starts at the old end. With 10
     * items and 5 new ones, positions 10 to 14 are inserted. Rows already bound keep their old
     * category look until they are rebound.
     */
    fun appendItems(newItems: List<MediaItemData>, category: String) {
        val previousSize = items.size
        items.addAll(newItems)
        this.category = category
        notifyItemRangeInserted(previousSize, newItems.size)
    }


    /**
     * The size is saved before clear, because afterwards items.size is 0 and the removal would
     * cover no rows. The category is left as it was.
     */
    fun clearItems() {
        val size = items.size
        items.clear()
        notifyItemRangeRemoved(0, size)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemRecommendBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // These params replace the root's inflated ones, so the card spans the full width it is
        // given and its height follows its content.
        binding.root.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The listener's value at this moment is handed to the holder and captured by its click
        // handler.
        holder.bind(items[position], category,position,clickListener)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class ViewHolder(private val binding: ItemRecommendBinding) : RecyclerView.ViewHolder(binding.root) {


        /**
         * Five fixed category strings each choose the name, subtitle, score, status and image
         * fields. Every thumbnail gets rounded corners of 8 dp, converted to pixels by
         * DisplayUtils for the current screen.
         */
        fun bind(item: MediaItemData, name : String, position: Int, listener: ((category:String,position:Int,title:String,externalId:String) -> Unit)?) {
            when(name){
                "电影" ->{
                    binding.nameText.text = item.title
                    binding.subtitleText.text = item.actors
                    binding.scoreText.text = item.score
                    // Only the first two space-separated words of types are kept, so "A B C" shows
                    // as "A B". A null value clears the text.
                    binding.statusText.text = item.types?.split(" ")?.take(2)?.joinToString(" ")
                    Glide.with(itemView.context)
                        .load(item.normalPic)
                        .transform(
                            RoundedCorners(
                                DisplayUtils.dpToPx(itemView.context, 8f))
                        )
                        .into(binding.thumbnail)
                    itemView.setOnClickListener {
                        openMovieTitle(item,listener,name,position,this)
                    }
                }
                "电视剧" ->{
                    binding.nameText.text = item.name
                    binding.subtitleText.text = item.actors
                    binding.scoreText.text = item.score
                    binding.statusText.text = item.types?.split(" ")?.take(2)?.joinToString(" ")
                    Glide.with(itemView.context)
                        .load(item.picUrl)
                        .transform(
                            RoundedCorners(DisplayUtils.dpToPx(itemView.context, 8f))
                        )
                        .into(binding.thumbnail)
                    itemView.setOnClickListener {
                        openDramaName(item,listener,name,position,this)
                    }

                }
                "综艺" ->{
                    binding.nameText.text = item.name
                    binding.subtitleText.text = item.actors
                    binding.scoreText.text = item.score
                    binding.statusText.text = item.types?.split(" ")?.take(2)?.joinToString(" ")
                    Glide.with(itemView.context)
                        .load(item.picUrl)
                        .transform(
                            RoundedCorners(DisplayUtils.dpToPx(itemView.context, 8f))
                        )
                        .into(binding.thumbnail)
                    itemView.setOnClickListener {
                        openVarietyName(item,listener,name,position,this)
                    }

                }
                "动漫" ->{
                    binding.nameText.text = item.title
                    binding.subtitleText.text = item.actor
                    binding.scoreText.text = item.score
                    binding.statusText.text = item.type?.split(" ")?.take(2)?.joinToString(" ")
                    Glide.with(itemView.context)
                        .load(item.vtImageUrl)
                        .transform(
                            RoundedCorners(DisplayUtils.dpToPx(itemView.context, 8f))
                        )
                        .into(binding.thumbnail)
                    itemView.setOnClickListener {
                        openAnimeTitle(item,listener,name,position,this)
                    }

                }
                "漫画" ->{
                    binding.nameText.text = item.title
                    binding.subtitleText.text = item.authorName
                    // In this branch the score slot shows likesCount and the status comes from
                    // category rather than types.
                    binding.scoreText.text = item.likesCount
                    binding.statusText.text = item.category?.split(" ")?.take(2)?.joinToString(" ")
                    Glide.with(itemView.context)
                        .load(item.verticalImageUrl)
                        .transform(
                            RoundedCorners(DisplayUtils.dpToPx(itemView.context, 8f))
                        )
                        .into(binding.thumbnail)
                    itemView.setOnClickListener {
                        openComicTitle(item,listener,name,position,this)
                    }
                }
            }
            // This runs after the branch, so typeText shows the raw category string on every row,
            // including rows whose category matched no branch.
            binding.typeText.text = name
        }


        /**
         * These handlers sit in the companion object and so have no holder of their own. Each one
         * receives the holder explicitly and takes its context from holder.itemView.
         */
        companion object {
            private fun openMovieTitle(
                data: MediaItemData,
                listener: ((category: String, position: Int, title: String,externalId:String) -> Unit)?,
                category : String,
                position: Int,
                holder: ViewHolder
            ) {
                // The listener runs before WebActivity starts; a null title or externalId reaches
                // it, and the intent text, as an empty string.
                listener?.invoke(category,position,data.title.orEmpty(), data.externalId.orEmpty())
                val intent = Intent(holder.itemView.context, WebActivity::class.java)
                intent.putExtra("URL", "${data.title.orEmpty()} $category")
                holder.itemView.context.startActivity(intent)
            }

            private fun openDramaName(
                data: MediaItemData,
                listener: ((category: String, position: Int, title: String,externalId:String) -> Unit)?,
                category : String,
                position: Int,
                holder: ViewHolder
            ) {
                // The drama and variety handlers report and display name instead of title. They
                // keep the same order: the listener runs first, then the activity starts.
                listener?.invoke(category,position,data.name.orEmpty(), data.externalId.orEmpty())
                val intent = Intent(holder.itemView.context, WebActivity::class.java)
                intent.putExtra("URL", "${data.name.orEmpty()} $category")
                holder.itemView.context.startActivity(intent)
            }

            private fun openVarietyName(
                data: MediaItemData,
                listener: ((category: String, position: Int, title: String,externalId:String) -> Unit)?,
                category : String,
                position: Int,
                holder: ViewHolder
            ) {
                listener?.invoke(category,position,data.name.orEmpty(), data.externalId.orEmpty())
                val intent = Intent(holder.itemView.context, WebActivity::class.java)
                intent.putExtra("URL", "${data.name.orEmpty()} $category")
                holder.itemView.context.startActivity(intent)
            }

            private fun openAnimeTitle(
                data: MediaItemData,
                listener: ((category: String, position: Int, title: String,externalId:String) -> Unit)?,
                category : String,
                position: Int,
                holder: ViewHolder
            ) {
                listener?.invoke(category,position,data.title.orEmpty(), data.externalId.orEmpty())
                val intent = Intent(holder.itemView.context, WebActivity::class.java)
                intent.putExtra("URL", "${data.title.orEmpty()} $category")
                holder.itemView.context.startActivity(intent)
            }

            private fun openComicTitle(
                data: MediaItemData,
                listener: ((category: String, position: Int, title: String,externalId:String) -> Unit)?,
                category : String,
                position: Int,
                holder: ViewHolder
            ) {
                // The comic handler follows the movie form and uses title for both the listener
                // and the intent text.
                listener?.invoke(category,position,data.title.orEmpty(), data.externalId.orEmpty())
                val intent = Intent(holder.itemView.context, WebActivity::class.java)
                intent.putExtra("URL", "${data.title.orEmpty()} $category")
                holder.itemView.context.startActivity(intent)
            }
        }
    }
}
