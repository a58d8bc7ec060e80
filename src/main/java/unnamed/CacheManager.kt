/*
 * Deletes the app's cache directories, WebView folders, the MMKV store and stray SQLite side
 * files, and reports whether the directory deletions succeeded. clearAllCaches runs the steps in a
 * fixed order and sends every directory removal through the recursive deleteFileTree. The WebView
 * and database helpers catch their own exceptions, so a failure there is only logged and does not
 * change the result.
 */
package unnamed

import android.content.Context
import android.os.Environment
import android.util.Log
import com.tencent.mmkv.MMKV
import com.melvadex.syrotro.room.BrowserDatabase
import java.io.File

object CacheManager {
    
    /**
     * 清理所有应用缓存
     * @param context Context
     * @param clearPrefs 是否清除 MMKV 数据
     * @param clearDatabase 是否清除数据库的 journal/shm/wal 文件
     * @return Boolean 清理结果
     */
    fun clearAllCaches(context: Context, clearPrefs: Boolean = true, clearDatabase: Boolean = true): Boolean {
        // An exception thrown outside the two helpers, for example from MMKV, skips the remaining
        // steps and makes the call return false.
        return try {
            var success = true
            
            // 1. 清理内部缓存
            context.cacheDir
                ?.let { success = success && deleteFileTree(it) }

            context.codeCacheDir
                ?.let { success = success && deleteFileTree(it) }

            // 2. 清理外部缓存
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                context.externalCacheDir
                    ?.let { success = success && deleteFileTree(it) }

                // Entries of this array can be null when a storage volume is unavailable, hence
                // the per-item check.
                context.externalCacheDirs
                    ?.forEach {
                        if (it != null) success = success && deleteFileTree(it)
                    }
            }
            
            // 3. 清理 MMKV 数据
            if (clearPrefs) {
                MMKV.defaultMMKV().clearAll()
            }
            
            // 4. 清理 WebView 的数据
            clearWebViewData(context)
            
            // 5. 清理数据库的临时文件
            if (clearDatabase) {
                clearDatabaseFiles(context)
            }
            
            // Reflects only the directory deletions in steps 1 and 2.
            success
        } catch (e: Exception) {
            Log.e("CacheManager", "Error clearing cache", e)
            false
        }
    }
    
    /**
     * 清理数据库的 journal/shm/wal 文件
     */
    private fun clearDatabaseFiles(context: Context) {
        // Side files of the currently open database are kept. With an open name of "a.db",
        // "a.db-wal" stays and "b.db-wal" is deleted. getDatabasePath("dummy") is used only to
        // find the databases directory, and each delete result is ignored.
        try {
            // 获取数据库实例
            val openDbName = BrowserDatabase.getDatabase(context).openHelper.databaseName
            
            // 获取数据库目录
            context.getDatabasePath("dummy").parentFile?.let { dbDir ->
                // 只删除 SQLite 相关文件
                dbDir.listFiles { file ->
                    !file.name.startsWith("$openDbName-") && (
                    file.name.endsWith("-journal") ||
                    file.name.endsWith("-shm") ||
                    file.name.endsWith("-wal"))
                }?.forEach { it.delete() }
            }
        } catch (e: Exception) {
            Log.e("CacheManager", "Error clearing database cache", e)
        }
    }
    
    private fun clearWebViewData(context: Context) {
        try {
            // 清理 WebView 特定的缓存目录
            File(context.cacheDir, "WebView").takeIf { it.exists() }?.let { deleteFileTree(it) }
            File(context.cacheDir, "org.chromium.android_webview").takeIf { it.exists() }?.let { deleteFileTree(it) }
            // filesDir.parent is the app's data directory, so this targets app_webview next to
            // files/.
            File(context.filesDir.parent, "app_webview").takeIf { it.exists() }?.let { deleteFileTree(it) }
        } catch (e: Exception) {
            Log.e("CacheManager", "Error clearing WebView cache", e)
        }
    }
    
    /**
     * Deletes depth first because File.delete fails on a non-empty directory. For cache/a/b.txt,
     * b.txt goes first, then a, then cache. A missing path counts as success. The first failed
     * child stops the walk and returns false.
     */
    private fun deleteFileTree(file: File): Boolean {
        if (!file.exists()) return true
        
        if (file.isDirectory) {
            file.listFiles()?.forEach { child ->
                if (!deleteFileTree(child)) return false
            }
        }
        
        return file.delete()
    }
}
