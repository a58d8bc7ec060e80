/*
 * Deletes the contents of the app's internal, external and code cache directories on the IO
 * dispatcher, while keeping the directories themselves. Between directories it yields, and after
 * each batch of ten top-level entries it delays. safeClearCache returns true when every step
 * finishes without throwing. Otherwise it prints the stack trace and returns false.
 */
package unnamed

import android.content.Context
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield

/**
 * 缓存清除管理器
 */
object SafeCacheClearManager {

    /**
     * 安全清除应用缓存
     */
    suspend fun safeClearCache(context: Context): Boolean = withContext(Dispatchers.IO) {
        try {
            clearCacheInBatches(context)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * 分批处理缓存清除，目录之间让出协程
     */
    private suspend fun clearCacheInBatches(context: Context) {
        // 1. 清除内部缓存目录
        context.cacheDir?.let { cacheDir ->
            clearDirectoryInBatches(cacheDir)
        }

        // 2. 每次批处理后让出CPU时间
        yield()

        // 3. 清除外部缓存目录
        context.externalCacheDir?.let { externalCacheDir ->
            clearDirectoryInBatches(externalCacheDir)
        }

        yield()

        // 4. 清除代码缓存
        context.codeCacheDir?.let { codeCacheDir ->
            clearDirectoryInBatches(codeCacheDir)
        }
    }

    /**
     * 分批次清除目录，每批之后延迟
     */
    private suspend fun clearDirectoryInBatches(directory: File) {
        if (!directory.exists() || !directory.isDirectory) return

        // A null listing, as from an I/O error, skips the directory.
        val files = directory.listFiles() ?: return
        // For example, 25 entries make batches of 10, 10 and 5, each followed by a 10 ms delay.
        val batches = files.toList().chunked(10)

        for (batch in batches) {
            // 处理当前批次
            for (file in batch) {
                deleteRecursively(file)
            }

            // 每批次后增加延迟，让出CPU时间给其他任务
            delay(10) // 短暂延迟，允许其他协程执行
        }
    }

    /**
     * 递归删除文件或目录
     */
    fun deleteRecursively(file: File): Boolean {
        if (file.isDirectory) {
            file.listFiles()?.forEach { deleteRecursively(it) }
        }
        // Child delete results are ignored. A directory whose child could not be removed stays
        // non-empty, so this returns false.
        return file.delete()
    }
}
