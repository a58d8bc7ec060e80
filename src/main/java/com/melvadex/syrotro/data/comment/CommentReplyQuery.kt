/*
 * Paging parameters for replies under rootId, 20 per page by default.
 */
package com.melvadex.syrotro.data.comment

data class CommentReplyQuery (
    val rootId: Long = 0,
    val lastId: Long = 0,
    val pageSize: Int = 20,
    val sortType: String = "latest",
) {

}
