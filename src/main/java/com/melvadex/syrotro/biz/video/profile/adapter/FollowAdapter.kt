/*
 * Backs a RecyclerView list of followed users, with an optional last row that shows loading or
 * end-of-list state. The user list is fixed at construction and read by position. The footer
 * exists only while footerState is not NONE, and getItemCount, getItemViewType and setFooterState
 * all treat index items.size as its slot. A row click goes to onItemClick for active accounts and
 * shows a toast otherwise. A follow click passes the user and its current adapter position to
 * onFollowClick. Callers mark in-flight follow toggles in the set from getPendingFollowIds, and
 * bound rows disable their button for those ids.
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
import com.melvadex.syrotro.data.user.FollowUser

import app.analytics.ToastHelper

class FollowAdapter(
    private val items: List<FollowUser>,
    private val onItemClick: (FollowUser) -> Unit,
    private val onFollowClick: (FollowUser, Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val itemViewType = 0
    private val footerViewType = 1
    private var footerState: FooterState = FooterState.NONE
    /**
     * Read only at bind time, so a change to this set shows on screen only after the affected row
     * is rebound.
     */
    private val pendingFollowIds = mutableSetOf<Long>()

    /**
     * 待切换关注状态的用户 ID 集合
     * ViewHolder 根据此集合禁用 followButton
     */
    fun getPendingFollowIds(): MutableSet<Long> = pendingFollowIds

    /**
     * For example, 20 users give 21 rows while the footer is LOADING or END, and 20 rows while it
     * is NONE.
     */
    override fun getItemCount(): Int = items.size + if (footerState == FooterState.NONE) 0 else 1

    override fun getItemViewType(position: Int): Int {
        // The footer is always the last position: with 20 users, position 20 is the footer and
        // positions 0 to 19 are users.
        return if (footerState != FooterState.NONE && position == itemCount - 1) {
            footerViewType
        } else {
            itemViewType
        }
    }

    fun setFooterState(state: FooterState) {
        val previousState = footerState
        // Returning on an unchanged state avoids a needless rebind of the footer.
        if (previousState == state) return
        footerState = state

        when {
            // footerState is already updated, so the counts match: going from NONE adds the row at
            // items.size, going to NONE removes it, and a switch between LOADING and END just
            // rebinds that row.
            previousState == FooterState.NONE && state != FooterState.NONE -> {
                notifyItemInserted(items.size)
            }

            previousState != FooterState.NONE && state == FooterState.NONE -> {
                notifyItemRemoved(items.size)
            }

            else -> {
                notifyItemChanged(items.size)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is FollowVH -> holder.bind(items[position], onItemClick, onFollowClick)
            is FooterVH -> holder.showState(footerState)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The footer is built in code as a centred horizontal row holding a spinner and a label.
        if (viewType == footerViewType) {
            val context = parent.context
            // 按屏幕密度将 dp 换算为像素
            val density = context.resources.displayMetrics.density
            // For example, at density 3.0 they are 48, 36, 24 and 54 px.
            val paddingPx = (16 * density).toInt()
            val verticalPaddingPx = (12 * density).toInt()
            val spacingPx = (8 * density).toInt()
            val progressSizePx = (18 * density).toInt()

            val container = LinearLayout(context).apply {
                layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER
                setPadding(paddingPx, verticalPaddingPx, paddingPx, verticalPaddingPx)
            }
            val progressBar = ProgressBar(context).apply {
                isIndeterminate = true
                visibility = View.GONE
            }
            val textView = TextView(context).apply {
                setTextColor(
                    ContextCompat.getColor(
                        parent.context,
                        R.color.text_gary
                    )
                )
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            }
            container.addView(
                progressBar,
                LinearLayout.LayoutParams(progressSizePx, progressSizePx)
            )
            container.addView(textView)
            // spacingPx is kept so that showState can add it as the label's start padding only
            // while the spinner is visible.
            return FooterVH(
                container = container,
                progressBar = progressBar,
                textView = textView,
                paddingStart = spacingPx
            )
        }
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_profile_follow_user, parent, false)
        return FollowVH(view)
    }

    inner class FollowVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val avatarView = itemView.findViewById<ImageView>(R.id.ivAvatar)
        private val nameView = itemView.findViewById<TextView>(R.id.tvName)
        private val followersView = itemView.findViewById<TextView>(R.id.tvFollowers)
        private val followButton = itemView.findViewById<TextView>(R.id.btnFollow)

        fun bind(
            item: FollowUser,
            onItemClick: (FollowUser) -> Unit,
            onFollowClick: (FollowUser, Int) -> Unit
        ) {
            // Inactive or cancelled accounts get the default avatar and a status text in place of
            // the nickname and follower count.
            val isActivate = item.isActivate()
            // 头像和基本信息显示
            if (isActivate) {
                // 激活账号：正常显示
                Glide.with(itemView)
                    .load(item.avatarUrl)
                    .placeholder(R.drawable.icon_user_def)
                    .into(avatarView)
                nameView.text = item.nickname
                followersView.visibility = View.VISIBLE
                followersView.text = formatFollowerCount(item.followerCount)
            } else {
                // 未激活/注销：显示默认头像和状态文本
                avatarView.setImageResource(R.drawable.icon_user_def)
                nameView.text = item.statusText()
                // Hiding and clearing this view matters because holders are recycled: a row last
                // bound to an active user would otherwise keep that user's count.
                followersView.visibility = View.GONE
                followersView.text = ""
            }

            // 设置关注状态
            if (item.isFollowed) {
                followButton.text = itemView.context.getString(R.string.followed)
                // Text and isSelected are set in both branches, so a recycled button never keeps
                // the previous user's follow state.
                followButton.isSelected = true
            } else {
                followButton.text = itemView.context.getString(R.string.follow)
                followButton.isSelected = false
            }

            // 正在请求中的 ID 禁用按钮
            val isPending = item.userId in pendingFollowIds
            // The button works only for active accounts with no request in flight, so inactive
            // users can never be followed or unfollowed here.
            followButton.isEnabled = !isPending && item.isActivate()

            // 点击事件
            itemView.setOnClickListener {
                if (item.isActivate()) {
                    onItemClick(item)
                } else {
                    ToastHelper.show("${item.statusText()}，所属内容已无法查看")
                }
            }

            followButton.setOnClickListener {
                // The position is read when clicked, not when bound, because rows may have moved
                // since; NO_POSITION, such as during a removal animation, drops the click.
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    onFollowClick(item, position)
                }
            }
        }
    }

    private fun formatFollowerCount(count: Int): String {
        return when {
            // For example, 12345 gives "1.2万粉丝", 9999 gives "9999 粉丝", and 0 or any negative count
            // gives "0 粉丝".
            count >= 10000 -> "%.1f万粉丝".format(count / 10000.0)
            count > 0 -> "$count 粉丝"
            else -> "0 粉丝"
        }
    }

    class FooterVH(
        container: View,
        val progressBar: ProgressBar,
        val textView: TextView,
        val paddingStart: Int
    ) : RecyclerView.ViewHolder(container) {

        /**
         * LOADING shows the spinner and pads the label away from it; END hides the spinner and
         * removes the padding; any other state hides both views.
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
                    textView.text = "已显示全部关注用户"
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
