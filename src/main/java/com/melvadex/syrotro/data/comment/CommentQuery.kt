/*
 * Paging parameters for comments on a target: lastId, pageSize (20) and sortType ("latest").
 */
package com.melvadex.syrotro.data.comment

data class CommentQuery (
    val targetId: String = "",
    val targetType: Int = 1,
    val lastId: Long = 0,
    val pageSize: Int = 20,
    val commentId: String = "",
    val sortType: String = "latest"
) {

}
