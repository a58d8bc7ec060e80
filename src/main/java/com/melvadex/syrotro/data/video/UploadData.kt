/*
 * Describes one uploaded file's stored and original names, location, size and type metadata.
 */
package com.melvadex.syrotro.data.video

data class UploadData(
    val fileName: String = "",
    val originalFileName: String = "",
    val fileUrl: String = "",
    val fileSize: Int = 0,
    val contentType: String = "",
    val extension: String = "",
    val uploadTime: String = ""
)
