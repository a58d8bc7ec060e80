/*
 * Carries the id of one comment to delete; defaults to 0.
 */
package com.melvadex.syrotro.data.comment

data class CommentDelete (
    val id: Long = 0
) {

}
