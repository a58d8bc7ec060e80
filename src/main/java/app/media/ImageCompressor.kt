/*
 * Compresses picked images with Luban and copies content Uris into local cache files. compressor
 * wraps compress as a CompressFileEngine, and compress hands the Uri list to Luban. Luban consults
 * shouldCompress to skip GIF and WebP, names its outputs through buildCompressedFileName and
 * writes them into the directory from getCompressDir. It then reports each image through
 * CompressCallback to the selector's listener. copyToCacheFile works on its own: it resolves a
 * name with getFileName, or failing that an extension from getMimeType and getExtensionFromMime,
 * and streams the Uri's bytes into the app cache directory.
 */
package app.media

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import com.luck.picture.lib.engine.CompressFileEngine
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener
import top.zibin.luban.Luban
import top.zibin.luban.OnNewCompressListener
import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.Locale

/** 图像压缩器封装 */
object ImageCompressor {

    /**
     * The getter builds a new engine lambda on each access; the lambda holds no state, so any two
     * instances behave the same.
     */
    val compressor: CompressFileEngine
        get() = CompressFileEngine { context, imagePaths, callback ->
            // 调用压缩器
            compress(context, imagePaths, callback)
        }

    /** 图像压缩 */
    fun compress(
        context: Context?, imagePaths: ArrayList<Uri>?,
        callback: OnKeyValueResultCallbackListener?
    ) {
        Luban.with(context)
            .load(imagePaths)
            .ignoreBy(100)
            .setTargetDir(getCompressDir(context!!))
            .filter { path ->
                // 原图若是 webp 或 gif 就不压缩
                shouldCompress(path)
            }
            .setRenameListener { path -> buildCompressedFileName(path) }
            .setCompressListener(CompressCallback(callback))
            .launch()
    }

    /** 获取压缩后的目录 */
    fun getCompressDir(context: Context): String {
        val path = context.getExternalFilesDir(null)?.absolutePath + "/compress"
        val dir = File(path)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return path
    }

    /** 根据原始路径构造输出名 **/
    fun buildCompressedFileName(path: String): String {
        //处理文件名和扩展名
        val lastDot = path.lastIndexOf(".")
        // The extension is taken from the last dot onward, so /sdcard/a/photo.png gives compress_
        // followed by the current millis and .png; a path with no dot falls back to .jpg.
        val suffix = if (lastDot != -1) path.substring(lastDot) else ".jpg"
        return "compress_" + System.currentTimeMillis() + suffix
    }

    /** 决定哪些格式需要压缩 */
    fun shouldCompress(path: String): Boolean {
        // Lowercasing with the root locale makes the check case-insensitive, so IMG.GIF returns
        // false and that file is passed through uncompressed.
        val lowercase = path.lowercase(Locale.ROOT)
        return !lowercase.endsWith(".gif") && !lowercase.endsWith(".webp")
    }

    /** 压缩结果回调接口封装 */
    class CompressCallback(private val mCallback: OnKeyValueResultCallbackListener?) :
        OnNewCompressListener {
        override fun onStart() {
            // ignore
        }

        override fun onSuccess(originalPath: String?, compressedFile: File?) {
            // 向外回调
            mCallback?.onCallback(originalPath, compressedFile?.absolutePath)
        }

        /**
         * A failure still calls the listener for that original path, with null in place of a
         * compressed file path.
         */
        override fun onError(originalPath: String?, error: Throwable?) {
            // 向外回调
            mCallback?.onCallback(originalPath, null)
        }
    }

    /** 从 Uri 获取原始文件名 */
    fun getFileName(context: Context, uri: Uri): String? {
        // A Uri whose scheme is not content, such as a file Uri, takes its name from the last path
        // segment.
        if (uri.scheme != ContentResolver.SCHEME_CONTENT) {
            return uri.lastPathSegment
        }
        var result: String? = null
        val contentResolver = context.contentResolver
        val projection = arrayOf(OpenableColumns.DISPLAY_NAME)
        try {
            // Only the first row's DISPLAY_NAME is read; an empty cursor, a missing column, a null
            // cursor or any thrown exception leaves result null.
            contentResolver.query(uri, projection, null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val columnIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    if (columnIndex != -1) {
                        result = cursor.getString(columnIndex)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    /** 获取 Uri 的 MIME 类型 */
    fun getMimeType(context: Context, uri: Uri): String? = context.contentResolver.getType(uri)

    /** MIME 类型转扩展名 */
    fun getExtensionFromMime(mimeType: String?): String? {
        if (mimeType == null) return null
        val ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
        return if (ext != null) ".$ext" else null
    }

    /**
     * 将 content:// 的文件复制到 App 缓存目录
     * @param uri 原始内容 Uri
     * @param context 上下文
     * @return 对应的本地缓存文件
     */
    @Throws(IOException::class)
    fun copyToCacheFile(uri: Uri, context: Context): File {
        // 1. 获取 contentResolver
        val resolver = context.contentResolver

        // 2. 尝试读取文件名
        val fileName = getFileName(context, uri)

        // 3. 缓存目录
        val cacheDir = context.cacheDir

        // 4. 生成缓存文件
        val file = if (!fileName.isNullOrEmpty()) {
            // 使用原文件名，只取最后一段，防止跳出缓存目录
            cacheDir.resolve(File(fileName).name)
        } else {
            // 文件名获取失败，用 MIME 类型推断扩展名
            val mimeType = getMimeType(context, uri)
            // For example image/png maps to .png; an unknown or null type falls back to .tmp, and
            // createTempFile adds a unique number after the temp prefix.
            val ext = getExtensionFromMime(mimeType) ?: ".tmp"
            File.createTempFile("temp", ext, cacheDir)
        }

        // 5. 复制文件内容
        resolver.openInputStream(uri).use { input ->
            file.outputStream().use { output ->
                input?.copyTo(output)
            }
        }

        // 6. 返回缓存文件
        return file
    }
}
