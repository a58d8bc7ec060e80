/*
 * Shows one category's media items as a ranked list, with each row opening WebActivity when
 * tapped. onBindViewHolder takes the item at a position from dataSource.items and passes it, the
 * category title and a 1-based rank to VH.bind. VH.bind uses the title to choose which
 * MediaItemData fields fill the name, subtitle, status and thumbnail. It then sets a click handler
 * that starts WebActivity with the display name and the category, and draws the numbered badge.
 * The adapter keeps no copy of the data, so the row count and every bind read the live dataSource.
 */
package com.melvadex.syrotro.adapter

import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.melvadex.syrotro.R
import com.melvadex.syrotro.activity2.WebActivity
import com.melvadex.syrotro.data.MediaItemData
import com.melvadex.syrotro.databinding.ItemRankBinding
import app.provider2.Category

/**
 * dataSource is read on every bind and every count call. Its title chooses the binding branch for
 * every row, so one adapter instance shows one category only.
 */
class RankAdapter(val dataSource: Category) :
    RecyclerView.Adapter<RankAdapter.VH>() {



    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = dataSource.items[position]
        // Adding 1 makes the rank 1-based, so the row at position 0 shows badge "1" and the row at
        // position 9 shows "10".
        holder.bind(item,dataSource.title,position + 1)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        // attachToParent is false because RecyclerView attaches the row itself; passing parent
        // still lets the inflated root's layout params apply.
        val binding = ItemRankBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return VH(binding)
    }

    override fun getItemCount(): Int {
        // The count and the position lookup in onBindViewHolder read the same list, so every
        // position bound is in range.
        return dataSource.items.size
    }

    class VH(private val binding: ItemRankBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Four fixed title strings each pick their own set of fields. Any other title falls to the
         * else branch, which uses title, authorName, category and verticalImageUrl. Every branch
         * replaces the click listener, because a recycled holder would otherwise keep the handler
         * of the row it showed before.
         */
        fun bind(item: MediaItemData, name: String, rank: Int) {
            Log.e("Tag",rank.toString())
            when(name){
                "动漫热榜" ->{
                    binding.nameText.text = item.title
                    binding.subtitleText.text = item.actor
                    // The status keeps at most the first two space-separated words, so "A B C"
                    // becomes "A B". A null type leaves the whole chain null, which clears the
                    // text.
                    binding.statusText.text = item.type?.split(" ")?.take(2)?.joinToString(" ")
                    // centerCrop scales the image to fill the thumbnail and trims what overflows.
                    Glide.with(itemView.context)
                        .load(item.vtImageUrl).centerCrop().into(binding.thumbnail)
                    itemView.setOnClickListener {
                        openAnimeTitle(item,name)
                    }
                }
                "电影热榜" ->{
                    binding.nameText.text = item.title
                    binding.subtitleText.text = item.actors
                    binding.statusText.text = item.types?.split(" ")?.take(2)?.joinToString(" ")
                    Glide.with(itemView.context)
                        .load(item.normalPic).centerCrop().into(binding.thumbnail)
                    itemView.setOnClickListener {
                        openMovieTitle(item,name)
                    }

                }
                "电视剧热榜" ->{
                    binding.nameText.text = item.name
                    binding.subtitleText.text = item.actors
                    binding.statusText.text = item.types?.split(" ")?.take(2)?.joinToString(" ")
                    Glide.with(itemView.context)
                        .load(item.picUrl).centerCrop().into(binding.thumbnail)
                    itemView.setOnClickListener {
                        openDramaName(item,name)
                    }
                }
                "综艺热榜" ->{
                    binding.nameText.text = item.name
                    binding.subtitleText.text = item.actors
                    binding.statusText.text = item.types?.split(" ")?.take(2)?.joinToString(" ")
                    Glide.with(itemView.context)
                        .load(item.picUrl).centerCrop().into(binding.thumbnail)
                    itemView.setOnClickListener {
                        openVarietyName(item,name)
                    }
                }
                else ->{
                    binding.nameText.text = item.title
                    binding.subtitleText.text = item.authorName
                    binding.statusText.text = item.category?.split(" ")?.take(2)?.joinToString(" ")
                    Glide.with(itemView.context)
                        .load(item.verticalImageUrl).centerCrop().into(binding.thumbnail)
                    itemView.setOnClickListener {
                        openComicTitle(item,name)
                    }
                }
            }
            // The badge is drawn after the branch, so each row gets its rank whichever set of
            // fields it used.
            showRankBadge(rank)
        }

        /**
         * The extra named "URL" carries the title, a space and the category title, e.g. "Title
         * Category"; a null title is written as an empty one.
         */
        private fun openMovieTitle(data: MediaItemData, category: String) {
            val intent = Intent(itemView.context, WebActivity::class.java)
            intent.putExtra("URL", "${data.title.orEmpty()} $category")
            itemView.context.startActivity(intent)
        }

        /**
         * This builds the same intent text as openMovieTitle but from name, which is the field the
         * drama and variety branches display.
         */
        private fun openDramaName(data: MediaItemData, category: String) {
            val intent = Intent(itemView.context, WebActivity::class.java)
            intent.putExtra("URL", "${data.name.orEmpty()} $category")
            itemView.context.startActivity(intent)
        }

        private fun openVarietyName(data: MediaItemData, category: String) {
            val intent = Intent(itemView.context, WebActivity::class.java)
            intent.putExtra("URL", "${data.name.orEmpty()} $category")
            itemView.context.startActivity(intent)
        }

        private fun openAnimeTitle(data: MediaItemData, category: String) {
            val intent = Intent(itemView.context, WebActivity::class.java)
            intent.putExtra("URL", "${data.title.orEmpty()} $category")
            itemView.context.startActivity(intent)
        }

        private fun openComicTitle(data: MediaItemData, category: String) {
            val intent = Intent(itemView.context, WebActivity::class.java)
            intent.putExtra("URL", "${data.title.orEmpty()} $category")
            itemView.context.startActivity(intent)
        }

        /**
         * The frame is made visible and the drawable and color are set again on every bind. Every
         * row therefore looks the same apart from the number.
         */
        fun showRankBadge(rank : Int){
            val rankIcon = binding.icon
            val textView = binding.rankTag
            binding.frameLayout.visibility = View.VISIBLE
            textView.text = rank.toString()
            rankIcon.setImageResource(R.drawable.rank_number)
            textView.setTextColor(ContextCompat.getColor(itemView.context, R.color.white))
        }

    }
}
