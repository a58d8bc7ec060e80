/*
 * Names a comment to report, with a reason code and free-text detail.
 */
package com.melvadex.syrotro.data.comment

data class CommentReport (
    val commentId: Long = 0,
    val reasonCode: Long = 0,
    val reasonDetail: String = ""
) {

}
