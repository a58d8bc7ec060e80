/*
 * Holds the fields for adding a comment: a target, text, an optional parentId and optional image
 * files. equals and hashCode are overridden together, so two instances with equal fields and the
 * same files in the same order are equal and hash alike.
 */
package com.melvadex.syrotro.data.comment

import java.io.File

data class CommentAdd (
    val targetType: Int = 1,
    val targetId: String = "",
    val content: String = "",
    val parentId: Long? = null,
    val images: Array<File>? = null
) {

    // Arrays are compared by content, not by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CommentAdd

        if (targetType != other.targetType) return false
        if (parentId != other.parentId) return false
        if (targetId != other.targetId) return false
        if (content != other.content) return false
        // Both arrays null counts as equal, but a null array and an empty one do not; Files are
        // matched with File.equals, in order.
        if (!images.contentEquals(other.images)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = targetType
        result = 31 * result + (parentId?.hashCode() ?: 0)
        result = 31 * result + targetId.hashCode()
        result = 31 * result + content.hashCode()
        // A null array hashes to 0, matching equals, which treats two null arrays as equal.
        result = 31 * result + (images?.contentHashCode() ?: 0)
        return result
    }
}
