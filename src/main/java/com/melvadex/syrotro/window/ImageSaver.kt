/*
 * Prepares bitmaps and writes them into the shared Pictures collection. roundBitmapCorners and
 * cropBitmap return a new bitmap, or null on error. saveBitmap rejects recycled bitmaps and
 * derives a timestamped name and MIME type from the format. It then writes through MediaStore on
 * Android 10 and later, or straight to the public Pictures directory below that. Either writer's
 * exception becomes a toast plus false.
 */
package com.melvadex.syrotro.window

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.TypedValue
import app.analytics.ToastHelper
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object ImageSaver {
    /**
     * 对Bitmap应用圆角效果
     */
    fun roundBitmapCorners(
        context: Context,
        sourceBitmap: Bitmap,
        cornerRadiusDp: Float
    ): Bitmap? {
        try {
            // Converts dp to pixels with the screen density, e.g. 8dp at density 3.0 gives a 24px
            // radius.
            val cornerRadiusPx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                cornerRadiusDp,
                context.resources.displayMetrics
            )

            // A fresh ARGB_8888 bitmap starts fully transparent, so the area outside the clip path
            // stays transparent in the result; the source bitmap is only read.
            val roundedBitmap = Bitmap.createBitmap(
                sourceBitmap.width,
                sourceBitmap.height,
                Bitmap.Config.ARGB_8888
            )

            val canvas = Canvas(roundedBitmap)
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            val rect = Rect(0, 0, sourceBitmap.width, sourceBitmap.height)

            // 创建圆角矩形路径
            val path = createRoundedRectPath(rect, cornerRadiusPx)

            // 裁剪画布为圆角矩形
            canvas.clipPath(path)
            canvas.drawBitmap(sourceBitmap, 0f, 0f, paint)

            return roundedBitmap
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * 创建圆角矩形路径（仅底部两角为圆角）
     */
    fun createRoundedRectPath(rect: Rect, radius: Float): Path {
        // Only the bottom corners curve, each a quadratic curve whose control point is the sharp
        // corner: for a 100x50 rect with radius 10 the outline goes to (100,40), curves to
        // (90,50), runs to (10,50), curves to (0,40) and closes.
        val path = Path()
        val left = rect.left.toFloat()
        val top = rect.top.toFloat()
        val right = rect.right.toFloat()
        val bottom = rect.bottom.toFloat()

        // 从左上角开始顺时针绘制
        path.moveTo(left, top)
        path.lineTo(right, top)
        path.lineTo(right, bottom - radius)
        path.quadTo(right, bottom, right - radius, bottom)
        path.lineTo(left + radius, bottom)
        path.quadTo(left, bottom, left, bottom - radius)
        path.lineTo(left, top)
        path.close()

        return path
    }

    /**
     * 截取Bitmap的指定区域
     * @param sourceBitmap 原始Bitmap
     * @param offsetTop 截取的起始高度
     * @param aspectRatioMax 最大的宽高比（高/宽），例如0.75表示高/宽=3/4
     * @return 截取后的Bitmap，失败时返回null
     */
    fun cropBitmap(
        sourceBitmap: Bitmap,
        offsetTop: Int,
        aspectRatioMax: Float
    ): Bitmap? {
        try {
            // 计算最大截取高度
            var maxHeight = (sourceBitmap.width * aspectRatioMax).toInt()
            if (maxHeight > sourceBitmap.height) {
                maxHeight = sourceBitmap.height
            }

            // Also limited by the rows left below offsetTop; for height 2000 and offsetTop 1500
            // the crop is min(810, 500) = 500 rows starting at row 1500.
            if (sourceBitmap.height > offsetTop) {
                val cropHeight = minOf(maxHeight, sourceBitmap.height - offsetTop)

                return Bitmap.createBitmap(
                    sourceBitmap,
                    0,
                    offsetTop,
                    sourceBitmap.width,
                    cropHeight
                )
            } else {
                WindowLogger.log("Bitmap高度不足，无法截取指定区域")
                // When offsetTop is at or past the bottom, the original bitmap object itself is
                // returned uncropped rather than null.
                return sourceBitmap
            }
        } catch (e: Exception) {
            WindowLogger.log("截取Bitmap失败: ${e.message}")
            return null
        }
    }


    /**
     * 构建默认文件名
     */
    fun buildFileName(format: Bitmap.CompressFormat): String {
        // The timestamp has one-second resolution, so two saves within the same second produce the
        // same base name.
        val timestamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val extension = if (format == Bitmap.CompressFormat.PNG) "png" else "jpg"
        return "SyroTro_${timestamp}.$extension"
    }

    /**
     * 获取MIME类型
     */
    fun getMimeType(format: Bitmap.CompressFormat): String {
        return when (format) {
            Bitmap.CompressFormat.PNG -> "image/png"
            Bitmap.CompressFormat.JPEG -> "image/jpeg"
            else -> "image/jpeg"
        }
    }

    /**
     * 保存Bitmap到相册
     * @param context 上下文
     * @param bitmap 要保存的Bitmap
     * @param format 保存格式
     * @param quality 图片质量
     * @return 是否保存成功
     */
    fun saveBitmap(
        context: Context,
        bitmap: Bitmap,
        format: Bitmap.CompressFormat,
        quality: Int
    ): Boolean {
        try {
            // A recycled bitmap cannot be compressed, so it is rejected here with its own toast
            // before either writer runs.
            if (bitmap.isRecycled) {
                showToast(context, "图片已回收，无法保存")
                return false
            }

            val fileName = buildFileName(format)
            val mimeType = getMimeType(format)
            val relativePath = Environment.DIRECTORY_PICTURES

            // Either writer may throw; the catch below reports the exception message and returns
            // false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return saveToMediaStore(context, bitmap, fileName, mimeType, relativePath, format, quality)
            } else {
                return saveToLegacyStorage(context, bitmap, fileName, format, quality)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            showToast(context, "保存失败: ${e.message}")
            return false
        }
    }

    /**
     * 保存为PNG格式（保留透明度）
     */
    fun saveAsPng(context: Context, bitmap: Bitmap): Boolean {
        return saveBitmap(context, bitmap, Bitmap.CompressFormat.PNG, 100)
    }

    /**
     * 保存到传统存储（Android 9及以下）
     */
    fun saveToLegacyStorage(
        context: Context,
        bitmap: Bitmap,
        fileName: String,
        format: Bitmap.CompressFormat,
        quality: Int
    ): Boolean {
        val picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        if (!picturesDir.exists()) {
            picturesDir.mkdirs()
        }

        var file = File(picturesDir, fileName)
        var index = 1
        // Avoids overwriting an existing file by inserting a counter before the extension: if
        // SyroTro_X.png exists, SyroTro_X_1.png is tried, then SyroTro_X_2.png, and so on.
        while (file.exists()) {
            file = File(picturesDir, "${fileName.substringBeforeLast('.')}_${index++}.${fileName.substringAfterLast('.')}")
        }
        val written = FileOutputStream(file).use { fos ->
            bitmap.compress(format, quality, fos)
        }
        // compress returning false leaves a partial file, so it is deleted before the IOException
        // propagates to saveBitmap.
        if (!written) {
            file.delete()
            throw IOException("写入图片失败")
        }

        // 通知媒体库更新
        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        val uri = Uri.fromFile(file)
        intent.data = uri
        context.sendBroadcast(intent)

        showToast(context, "图片已保存到相册")
        return true
    }

    /**
     * 保存到MediaStore（Android 10+）
     */
    fun saveToMediaStore(
        context: Context,
        bitmap: Bitmap,
        fileName: String,
        mimeType: String,
        relativePath: String,
        format: Bitmap.CompressFormat,
        quality: Int
    ): Boolean {
        // IS_PENDING = 1 keeps the new entry hidden from other apps while the bytes are still
        // being written.
        val contentValues = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
            put(MediaStore.Images.Media.MIME_TYPE, mimeType)
            put(MediaStore.Images.Media.RELATIVE_PATH, relativePath)
            put(MediaStore.Images.Media.IS_PENDING, 1)
        }

        val resolver = context.contentResolver
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)

        if (uri != null) {
            try {
                val written = resolver.openOutputStream(uri)?.use { outputStream ->
                    bitmap.compress(format, quality, outputStream)
                }
                // written is null when openOutputStream returns null and false when compress
                // fails; both count as a failed write.
                if (written != true) {
                    throw IOException("写入图片失败")
                }

                // Clearing first makes the update change only IS_PENDING, which publishes the
                // finished image.
                contentValues.clear()
                contentValues.put(MediaStore.Images.Media.IS_PENDING, 0)
                resolver.update(uri, contentValues, null, null)
                showToast(context, "图片已保存到相册")
                return true
            } catch (e: Exception) {
                // Removes the incomplete entry, then rethrows so saveBitmap shows the error toast
                // and returns false.
                resolver.delete(uri, null, null)
                throw e
            }
        } else {
            // insert returned no URI, so nothing was created and no cleanup is needed; this path
            // reports failure without throwing.
            showToast(context, "创建文件失败")
            return false
        }
    }

    fun showToast(context: Context, message: String) {
        try {
            ToastHelper.show(message)
        } catch (e: Exception) {
            ToastHelper.show(message)
        }
    }
}
