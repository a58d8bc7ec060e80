/*
 * Renders the chat history as a flat list of group headers and session rows, and picks the view
 * holder from the AiHistoryItem subtype. The caller supplies lists through ListAdapter's
 * submitList and sets the current and long-pressed session ids. onBindViewHolder hands both ids to
 * each session row, which turns them into activated and selected states. Group rows may show a
 * delete icon wired to onClearAllClick. DiffCallback matches headers by title and sessions by
 * sessionId, so only rows whose content changed are rebound.
 */
package com.melvadex.syrotro.biz.ai

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.melvadex.syrotro.R

/**
 * - 多类型渲染（Group / Session）
 * - 支持删除按钮显隐
 * - 绑定回调：点击会话、长按会话、删除分组
 */
class AiHistoryAdapter(
    private val onSessionClick: (SessionUiModel) -> Unit,
    private val onSessionLongClick: (View, SessionUiModel) -> Unit,
    private val onClearAllClick: (View) -> Unit
) : ListAdapter<AiHistoryItem, RecyclerView.ViewHolder>(DiffCallback()) {

    /**
     * Both ids are read only during binding. The setters do not notify the adapter, so rows
     * already on screen keep their old state until they are rebound.
     */
    private var currentSessionId: String? = null
    private var longPressedSessionId: String? = null

    companion object {
        private const val TYPE_GROUP = 0
        private const val TYPE_SESSION = 1
    }

    fun setCurrentSessionId(id: String?) {
        currentSessionId = id
    }

    fun setLongPressedSessionId(id: String?) {
        longPressedSessionId = id
    }

    /**
     * Maps each subtype to a view type. onCreateViewHolder treats any value other than TYPE_GROUP
     * as a session row.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is AiHistoryItem.Group -> TYPE_GROUP
            is AiHistoryItem.Session -> TYPE_SESSION
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_GROUP) {
            val view = inflater.inflate(R.layout.item_history_group, parent, false)
            GroupVH(view)
        } else {
            val view = inflater.inflate(R.layout.item_history_session, parent, false)
            SessionVH(view)
        }
    }

    /**
     * The casts rely on getItemViewType having created the matching holder for the item at this
     * position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = getItem(position)) {
            is AiHistoryItem.Group -> (holder as GroupVH).bind(item, onClearAllClick)
            is AiHistoryItem.Session -> (holder as SessionVH).bind(
                session = item.session,
                currentSessionId = currentSessionId,
                longPressedSessionId = longPressedSessionId,
                click = onSessionClick,
                longClick = onSessionLongClick
            )
        }
    }

    class GroupVH(view: View) : RecyclerView.ViewHolder(view) {
        private val titleView: TextView = view.findViewById(R.id.tvGroupTitle)
        private val deleteIcon: ImageView = view.findViewById(R.id.ivDeleteGroup)

        fun bind(item: AiHistoryItem.Group, onClearAll: (View) -> Unit) {
            titleView.text = item.title
            // Visibility is set in both branches because a recycled holder may come from a group
            // that had the opposite setting.
            if (item.showDeleteButton) {
                deleteIcon.visibility = View.VISIBLE
                deleteIcon.setOnClickListener { onClearAll(it) }
            } else {
                deleteIcon.visibility = View.GONE
            }
        }
    }

    class SessionVH(view: View) : RecyclerView.ViewHolder(view) {
        private val titleView: TextView = view.findViewById(R.id.tvSessionTitle)
        private val pinIcon: ImageView = view.findViewById(R.id.ivPin)

        fun bind(
            session: SessionUiModel,
            currentSessionId: String?,
            longPressedSessionId: String?,
            click: (SessionUiModel) -> Unit,
            longClick: (View, SessionUiModel) -> Unit
        ) {
            titleView.text = session.title
            pinIcon.visibility = View.GONE // 这里可按需设置置顶图标
            // Example: with current "a" and long-pressed "a", the row is not activated but is
            // selected. With current "a" and long-pressed null, it is activated and not selected.
            val isCurrentSession = session.sessionId == currentSessionId
            val isLongPressed = session.sessionId == longPressedSessionId

            // 只有在非长按选中状态下，当前会话才显示选中态
            itemView.isActivated = isCurrentSession && !isLongPressed // 当前会话背景
            itemView.isSelected = isLongPressed                      // 长按选中背景

            itemView.setOnClickListener { click(session) }
            // Returning true consumes the long press, so the click listener does not also fire.
            itemView.setOnLongClickListener {
                longClick(it, session)
                true
            }
        }
    }

    class DiffCallback : DiffUtil.ItemCallback<AiHistoryItem>() {
        override fun areItemsTheSame(old: AiHistoryItem, new: AiHistoryItem): Boolean {
            return when {
                // Two groups with the same title count as the same item, and a group never matches
                // a session.
                old is AiHistoryItem.Group && new is AiHistoryItem.Group -> old.title == new.title
                old is AiHistoryItem.Session && new is AiHistoryItem.Session -> old.session.sessionId == new.session.sessionId
                else -> false
            }
        }

        override fun areContentsTheSame(old: AiHistoryItem, new: AiHistoryItem): Boolean {
            // This relies on the subtypes' equals, so a change in any field that equals compares,
            // such as a session title, causes a rebind.
            return old == new
        }
    }
}
