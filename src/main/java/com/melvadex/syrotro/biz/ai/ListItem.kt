/*
 * List rows: a group header with an optional delete button, or a session row.
 */
package com.melvadex.syrotro.biz.ai

// 历史列表项：分组标题或会话
sealed class ListItem {
    class GroupItem(
        val title: String,
        val showDeleteButton: Boolean = false
    ) : ListItem()

    class SessionItem(val session: SessionUiModel) : ListItem()
}
