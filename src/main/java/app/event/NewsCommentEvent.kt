/*
 * Carries a news item's id and its comment count as an event compared by value.
 */
package app.event

import annotations.NonNull2

data class NewsCommentEvent(@NonNull2 val newsId: String, val commentCount: Int)
