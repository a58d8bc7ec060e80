/*
 * Feeds a grid of one user's videos from a list the adapter owns, replaced by setItems or extended
 * by appendItems, followed by an optional footer row for loading or end-of-list state. The footer
 * logic works like FollowAdapter's: it exists only while footerState is not NONE and always sits
 * at index items.size. isFooterPosition and getDataCount let callers tell the footer apart from
 * video rows. The click listener can be set at any time, because each row looks it up only when
 * clicked.
 */
package com.melvadex.syrotro.biz.video.profile.adapter

import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.melvadex.syrotro.R
import com.melvadex.syrotro.biz.video.adapter.FooterState
import com.melvadex.syrotro.data.video.VideoFeed

class UserVideoGridAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Changed only through setItems and appendItems, so every change is followed by a matching
     * notification.
     */
    private val items = mutableListOf<VideoFeed>()

    private var onItemClick: ((VideoFeed, Int) -> Unit)? = null

    private var footerState: FooterState = FooterState.NONE

    private val footerType = 1

    override fun getItemCount(): Int = items.size + if (footerState == FooterState.NONE) 0 else 1

    override fun getItemViewType(position: Int): Int {
        return if (isFooterPosition(position)) footerType else 0
    }

    /**
     * For example, 9 videos with a LOADING footer give itemCount 10, and only position 9 returns
     * true.
     */
    fun isFooterPosition(position: Int): Boolean {
        return footerState != FooterState.NONE && position == itemCount - 1
    }

    /**
     * Counts videos only, never the footer row.
     */
    fun getDataCount(): Int = items.size

    fun setItems(data: List<VideoFeed>) {
        items.clear()
        items.addAll(data)
        // A full replacement cannot be described as ranges, so the whole adapter, footer included,
        // is rebound.
        notifyDataSetChanged()
    }

    fun appendItems(data: List<VideoFeed>) {
        val start = items.size
        items.addAll(data)
        // The new rows go in at the old size, ahead of the footer, so the footer moves down and
        // stays last; an empty list notifies a range of zero.
        notifyItemRangeInserted(start, data.size)
    }

    fun setOnItemClickListener(listener: (VideoFeed, Int) -> Unit) {
        onItemClick = listener
    }

    fun setFooterState(state: FooterState) {
        val previousState = footerState
        if (previousState == state) return
        footerState = state
        // Same transitions as FollowAdapter: insert or remove the row at items.size when crossing
        // NONE, otherwise rebind it in place.
        when {
            previousState == FooterState.NONE && state != FooterState.NONE -> {
                notifyItemInserted(items.size)
            }

            previousState != FooterState.NONE && state == FooterState.NONE -> {
                notifyItemRemoved(items.size)
            }

            else -> notifyItemChanged(items.size)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // spacing is passed on so that showState pads the label only while the spinner is showing.
        if (viewType == footerType) {
            val context = parent.context
            val density = context.resources.displayMetrics.density
            val horizontalPadding = (16 * density).toInt()
            val verticalPadding = (12 * density).toInt()
            val spacing = (8 * density).toInt()
            val loadingSize = (18 * density).toInt()

            val container = LinearLayout(context).apply {
                layoutParams = androidx.recyclerview.widget.RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER
                setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
            }
            val progressBar = ProgressBar(context).apply {
                isIndeterminate = true
                visibility = View.GONE
            }
            val textView = TextView(context).apply {
                setTextColor(ContextCompat.getColor(parent.context, R.color.text_gary))
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            }
            container.addView(progressBar, LinearLayout.LayoutParams(loadingSize, loadingSize))
            container.addView(textView)
            return FooterVH(
                container = container,
                progressBar = progressBar,
                textView = textView,
                paddingStart = spacing
            )
        }
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_user_video_grid, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ViewHolder -> holder.bind(items[position])
            is FooterVH -> holder.showState(footerState)
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val coverView = itemView.findViewById<View>(R.id.vCoverView)
        private val emptyView = itemView.findViewById<View>(R.id.vEmptyView)
        private val coverImage = itemView.findViewById<ImageView>(R.id.ivCover)
        private val favoriteText = itemView.findViewById<TextView>(R.id.tvFavorite)

        fun bind(video: VideoFeed) {
            // Deleted videos show the empty view and start no image load; otherwise the cover
            // loads with a colour placeholder and an error icon.
            if (video.deleted) {
                coverView.visibility = View.GONE
                emptyView.visibility = View.VISIBLE
            } else {
                coverView.visibility = View.VISIBLE
                emptyView.visibility = View.GONE
                Glide.with(itemView.context)
                    .load(video.cover)
                    .error(com.melvadex.syrotro.R.mipmap.wrong_icon)
                    .placeholder(R.color.activate_ed_bg)
                    .into(coverImage)
            }
            // The favourite label is hidden on every bind, whatever the video's data.
            favoriteText.visibility = View.GONE
            itemView.setOnClickListener {
                // onItemClick is read when clicked, so a listener set after binding still fires,
                // and it receives the position current at that moment.
                onItemClick?.invoke(video, bindingAdapterPosition)
            }
        }
    }

    class FooterVH(
        container: View,
        val progressBar: ProgressBar,
        val textView: TextView,
        val paddingStart: Int
    ) : RecyclerView.ViewHolder(container) {

        /**
         * Same states as FollowAdapter's footer; only the end-of-list text differs.
         */
        fun showState(state: FooterState) {
            when (state) {
                FooterState.LOADING -> {
                    progressBar.visibility = View.VISIBLE
                    textView.visibility = View.VISIBLE
                    textView.setPadding(paddingStart, 0, 0, 0)
                    textView.text = "加载中..."
                }

                FooterState.END -> {
                    progressBar.visibility = View.GONE
                    textView.visibility = View.VISIBLE
                    textView.setPadding(0, 0, 0, 0)
                    textView.text = "已显示全部内容"
                }

                else -> {
                    progressBar.visibility = View.GONE
                    textView.visibility = View.GONE
                    textView.setPadding(0, 0, 0, 0)
                }
            }
        }
    }
}
