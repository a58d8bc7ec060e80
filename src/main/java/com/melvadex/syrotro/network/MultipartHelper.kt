package com.melvadex.syrotro.network

import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Multipart 表单数据创建的工具类
 * 封装常用的 Multipart 操作
 */
object MultipartHelper {

    /**
     * 根据文件扩展名获取 MIME 类型
     */
    private fun getMimeType(file: File): String {
        // Lowercasing maps "PHOTO.JPG" to image/jpeg. A file with no extension or an unlisted one
        // is sent as application/octet-stream.
        val extension = file.extension.lowercase()
        return when (extension) {
            "jpg", "jpeg" -> "image/jpeg"
            "png" -> "image/png"
            "gif" -> "image/gif"
            "bmp" -> "image/bmp"
            "webp" -> "image/webp"
            else -> "application/octet-stream"
        }
    }

    /**
     * 创建单张图片的 MultipartBody.Part
     *
     * @param file 图片文件
     * @param fieldName 表单字段名，默认为 "file"
     * @return MultipartBody.Part 对象
     */
    fun createFilePart(file: File, fieldName: String = "file"): MultipartBody.Part {
        val mimeType = getMimeType(file)
        // The media type is never null because every string getMimeType returns parses. The file
        // is read when the request is written, so it must still exist then.
        val requestBody = file.asRequestBody(mimeType.toMediaTypeOrNull())
        return MultipartBody.Part.createFormData(fieldName, file.name, requestBody)
    }

    /**
     * 从文件数组创建 MultipartBody.Part 列表
     *
     * @param images 文件数组
     * @param fieldName 表单字段名，默认为 "images"
     * @return MultipartBody.Part 列表
     */
    fun createImageParts(images: Array<File>?, fieldName: String = "images"): List<MultipartBody.Part>? {
        // A null or empty array gives null. Retrofit skips a null @Part, so no images part is sent
        // at all.
        if (images == null || images.isEmpty()) return null

        return images.map { file ->
            val mimeType = getMimeType(file)
            val requestBody = file.asRequestBody(mimeType.toMediaTypeOrNull())
            MultipartBody.Part.createFormData(fieldName, file.name, requestBody)
        }
    }

    /**
     * 从文件列表创建 MultipartBody.Part 列表
     *
     * @param files 文件列表
     * @param fieldName 表单字段名，默认为 "images"
     * @return MultipartBody.Part 列表
     */
    fun createImagePartsFromList(files: List<File>, fieldName: String = "images"): List<MultipartBody.Part> {
        // Unlike createImageParts, an empty list gives an empty list, not null.
        return files.map { file ->
            val mimeType = getMimeType(file)
            val requestBody = file.asRequestBody(mimeType.toMediaTypeOrNull())
            MultipartBody.Part.createFormData(fieldName, file.name, requestBody)
        }
    }

    /**
     * 创建字符串类型的 RequestBody
     */
    fun createStringRequestBody(value: String): RequestBody {
        // Sent as a plain text part with no filename. The field name comes from the @Part
        // annotation at the call site.
        return value.toRequestBody("text/plain".toMediaTypeOrNull())
    }

    /**
     * 创建整数类型的 RequestBody
     */
    fun createIntRequestBody(value: Int): RequestBody {
        return value.toString().toRequestBody("text/plain".toMediaTypeOrNull())
    }

    /**
     * 创建 Long 类型的 RequestBody
     */
    fun createLongRequestBody(value: Long): RequestBody {
        return value.toString().toRequestBody("text/plain".toMediaTypeOrNull())
    }
}
