/*
 * Shows saved web favorites as rows with title, URL and favicon. It switches between a browse
 * layout and an edit layout that adds a checkbox and an edit icon. Edit mode and the selected URLs
 * are not held here but read through the isEditMode and selectedUrls lambdas at each bind. After
 * either changes, the owner must call refresh to redraw rows. Item lists go through ListAdapter,
 * whose FavoriteDiffCallback treats two entries as the same row when their url matches.
 */
package com.melvadex.syrotro.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.melvadex.syrotro.R
import com.melvadex.syrotro.activity2.DisplayUtils
import com.melvadex.syrotro.databinding.ItemFavoriteWebBinding
import com.melvadex.syrotro.room.FavoriteManager
import com.syrotro.utils.ViewVisibilityUtils

/**
 * 网页收藏适配器
 */
class FavoriteAdapter(
    private val isEditMode: () -> Boolean,
    private val onItemClick: (FavoriteManager.FavoriteConverter.WebFavorite) -> Unit,
    private val onEditClick: (FavoriteManager.FavoriteConverter.WebFavorite) -> Unit,
    private val selectedUrls: () -> Set<String>,
    /** 编辑模式下点击行的整块区域，用于勾选（可选，未传时编辑模式下点行无操作） */
    private val onItemSelectClick: ((FavoriteManager.FavoriteConverter.WebFavorite) -> Unit)? = null
) : ListAdapter<FavoriteManager.FavoriteConverter.WebFavorite, FavoriteAdapter.ViewHolder>(FavoriteDiffCallback()) {

    inner class ViewHolder(
        private val binding: ItemFavoriteWebBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(favorite: FavoriteManager.FavoriteConverter.WebFavorite) {
            // 标题
            binding.titleText.text = favorite.title.ifEmpty { "无标题" }
            // URL
            binding.urlText.text = favorite.url ?: ""

            // 图标
            if (!favorite.faviconUrl.isNullOrEmpty()) {
                Glide.with(itemView.context)
                    .load(favorite.faviconUrl)
                    .placeholder(R.mipmap.home_logo)
                    .error(R.mipmap.home_logo)
                    .into(binding.icon)
            } else {
                binding.icon.setImageResource(R.mipmap.home_logo)
            }

            // 编辑模式显示勾选框和编辑按钮，标题和 URL 的最大宽度随之变化
            val isEdit = isEditMode()
            // A favorite with a null url is never selected, because the let is skipped and null is
            // not equal to true.
            val isSelected = favorite.url?.let { selectedUrls().contains(it) } == true
            if (isEdit) {
                // In edit mode, the title and URL widths each shrink by 49 dp to leave room for
                // the checkbox and the edit icon.
                binding.titleText.maxWidth = DisplayUtils.dpToPx(itemView.context, 199f)
                binding.urlText.maxWidth = DisplayUtils.dpToPx(itemView.context, 229f)
                ViewVisibilityUtils.show(binding.checkbox)
                ViewVisibilityUtils.show(binding.editIcon)
                binding.checkbox.setImageResource(
                    if (isSelected) R.drawable.radio_yes else R.drawable.radio_no
                )
            } else {
                binding.titleText.maxWidth = DisplayUtils.dpToPx(itemView.context, 248f)
                binding.urlText.maxWidth = DisplayUtils.dpToPx(itemView.context, 278f)
                ViewVisibilityUtils.hide(binding.checkbox)
                ViewVisibilityUtils.hide(binding.editIcon)
            }

            // isEdit is captured at bind time, so a row keeps its old click behaviour until it is
            // rebound. In edit mode, a row tap does nothing when onItemSelectClick was not passed.
            binding.root.setOnClickListener {
                if (isEdit) onItemSelectClick?.invoke(favorite)
                else onItemClick(favorite)
            }
            binding.editIcon.setOnClickListener {
                // The icon is hidden outside edit mode, and this check also guards any tap on a
                // listener bound while in browse mode.
                if (isEdit) onEditClick(favorite)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemFavoriteWebBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * 刷新列表（数据变化时调用）
     */
    fun refresh() {
        // Needed because a change in edit mode or selection leaves the list items equal, so a diff
        // would find nothing to rebind.
        notifyDataSetChanged()
    }

    class FavoriteDiffCallback : DiffUtil.ItemCallback<FavoriteManager.FavoriteConverter.WebFavorite>() {
        override fun areItemsTheSame(
            oldItem: FavoriteManager.FavoriteConverter.WebFavorite,
            newItem: FavoriteManager.FavoriteConverter.WebFavorite
        ): Boolean {
            return oldItem.url == newItem.url
        }

        override fun areContentsTheSame(
            oldItem: FavoriteManager.FavoriteConverter.WebFavorite,
            newItem: FavoriteManager.FavoriteConverter.WebFavorite
        ): Boolean {
            // Uses the equals of WebFavorite, so any difference that equals detects causes the row
            // to be rebound in place.
            return oldItem == newItem
        }
    }
}
