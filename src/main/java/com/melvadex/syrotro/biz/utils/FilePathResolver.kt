package com.melvadex.syrotro.biz.utils

import android.content.Context
import android.net.Uri
import android.os.Environment
import java.io.File

object FilePathResolver {

    /**
     * 解析文件路径，将相对路径转换为绝对路径
     * @param context Android 上下文
     * @param path 原始路径
     * @return 解析后的绝对路径
     */
    fun resolvePath(context: Context, path: String): String {
        return try {
            when {
                // This check comes first, so any leading slash wins; for example "/sdcard/a.jpg"
                // is returned unchanged.
                path.startsWith("/") -> path
                path.startsWith("file://") -> Uri.parse(path).path ?: path
                path.startsWith("content://") -> resolveContentUriPath(context, path) ?: path
                else -> {
                    // A relative name such as "DCIM/a.jpg" is joined onto the external storage
                    // root.
                    val externalPath = Environment.getExternalStorageDirectory()
                    externalPath?.let { File(it, path).absolutePath } ?: path
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            path
        }
    }

    /**
     * 解析 content:// Uri 获取文件路径
     */
    private fun resolveContentUriPath(context: Context, path: String): String? {
        return try {
            val uri = Uri.parse(path)
            val projection = arrayOf(android.provider.MediaStore.MediaColumns.DATA)
            // use closes the cursor, and only the first row is read. A null cursor or an empty
            // result gives null, which resolvePath turns back into the input path.
            context.contentResolver.query(uri, projection, null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    cursor.getString(cursor.getColumnIndexOrThrow(android.provider.MediaStore.MediaColumns.DATA))
                } else {
                    null
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
