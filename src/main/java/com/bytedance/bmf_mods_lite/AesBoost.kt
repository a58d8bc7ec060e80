/*
 * Wraps a native image-enhancement engine behind the AesBoostApi interface, keeping the native
 * instance as a raw handle in nativePtr. Init validates its arguments, creates a fresh native
 * instance and then either initializes it at once from model files already on disk or starts a
 * download and initializes it in the download callback. The Process* and GetResultTexture* methods
 * only run after a successful Init, while the handle is non-zero. Free releases the instance, and
 * initLock keeps a release from overlapping a native init. Failures come back as negative codes,
 * and 200010 means the result will arrive later through the callback.
 */
package com.bytedance.bmf_mods_lite

import android.content.Context
import com.bytedance.bmf_mods_lite.callback.IDownloadCallback
import com.bytedance.bmf_mods_lite.common.FileUtils
import com.bytedance.bmf_mods_lite.common.Logger
import com.bytedance.bmf_mods_lite.common.SoLoader
import com.bytedance.bmf_mods_lite.downloader.custom.CustomDownloader
import com.bytedance.bmf_mods_lite.downloader.custom.ModelPathCache
import com.bytedance.bmf_mods_lite_api.AesBoostApi
import com.bytedance.bmf_mods_lite_api.bean.AesBoostConfig
import com.bytedance.bmf_mods_lite_api.callback.AesBoostInitCallback
import java.io.File

class AesBoost(private val context: Context?) : AesBoostApi {

    /**
     * Handle of the native instance, where 0 means none. Init sets it and Free resets it, and
     * every other method returns -100010 while it is 0.
     */
    private var nativePtr = 0L
    /**
     * Built lazily, so it is only constructed when the cached model folder cannot be used.
     */
    private val downloader by lazy { CustomDownloader() }
    /**
     * Holds the model folder path, is reused across Init calls and is also handed to the
     * downloader. nativeInitAesBoost receives its current text.
     */
    private val modelPathBuilder = StringBuilder()
    /**
     * Guards both nativeInitAesBoost call sites and nativeReleaseAesBoost, so an init finishing in
     * a download callback cannot run at the same time as Free.
     */
    private val initLock = Any()
    private var algType = 0

    init {
        Logger.i("bmf_mods_lite", "New AesBoost")

        // SoLoader receives the context before any native call. Every method below checks
        // isSoInitialized before touching native code.
        SoLoader.getInstance().setContext(context)
    }

    override fun Init(
        algType: Int,
        maxWidth: Int,
        maxHeight: Int,
        poolSize: Int,
        licenseModuleName: String?,
        programCacheDir: String?,
        config: AesBoostConfig?,
        callback: AesBoostInitCallback?
    ): Int {
        // Any failed require throws inside runCatching. onFailure logs the message and returns
        // -100020 from Init itself, so nothing native is created for bad arguments.
        runCatching {
            require(maxWidth > 0) { "maxWidth $maxWidth invalid" }
            require(maxHeight > 0) { "maxHeight $maxHeight invalid" }
            requireNotNull(config) { "config null" }
            requireNotNull(config.groupIds) { "config groupIds null" }
            require(config.groupIds.isNotEmpty()) { "config groupIds empty" }
            require(config.modelNamePrefix.isNotBlank()) { "modelName ${config.modelNamePrefix}" }
            requireNotNull(config.paramMap) { "config paramMap null" }
        }.onFailure {
            Logger.e("bmf_mods_lite", "AesBoost Init error, ${it.message}")
            return -100020
        }

        // A failed check here returns -100010 without logging. Calling Init again first releases
        // the previous native instance through Free, so only one instance is ever held.
        runCatching {
            check(SoLoader.getInstance().isSoInitialized())
            if (nativePtr != 0L) Free()
            nativePtr = nativeCreateAesBoost()
            check(nativePtr != 0L)
        }.onFailure {
            return -100010
        }

        Logger.i(
            "bmf_mods_lite",
            "AesBoost Init, algType $algType, maxWidth $maxWidth, maxHeight $maxHeight, poolSize $poolSize, " +
                    "licenseModuleName $licenseModuleName," +
                    "programCacheDir $programCacheDir, config $config, callback ${callback?.hashCode() ?: 0}"
        )

        this.algType = algType

        // config was already checked non-null in the validation block above, so this assertion
        // holds.
        val groupIds = config!!.groupIds
        // Builds a bitmask of group ids: groupIds [0, 2] gives 1 or 4 = 5. Int shifts use only the
        // low five bits of the count, so id 33 sets the same bit as id 1.
        var group = 0
        groupIds.forEach {
            group = group or (1 shl it)
        }

        // One file name per group: prefix "sr" with groupIds [0, 2] gives "sr_0" and "sr_2". The
        // cache key below joins them as "sr_0, sr_2".
        val modelFileNames = groupIds.map { "${config.modelNamePrefix}_${it}" }.toTypedArray()
        // Runs on the caller's thread, before both the immediate init path and the deferred one in
        // the download callback.
        nativeInitGlRuntime(nativePtr)

        // 没有配置modelPath字段，或者配置的modelPath, 文件并不存在
        var modelPathValid = false
        val modelPath = ModelPathCache.getModelPath(modelFileNames.joinToString())
        // The cached folder is used only if its path is non-empty and passes the FileUtils path
        // check, the folder exists and validates, and every expected file resolves inside it and
        // validates. Any failure falls through to downloading.
        if (!modelPath.isNullOrEmpty() && !FileUtils.containsMaliciousPath(modelPath)) {
            val modelFolder = File(modelPath)
            if (modelFolder.exists() && FileUtils.isDirectoryValid(modelFolder)) {
                modelPathValid = modelFileNames.all {
                    val file = modelFolder.resolve(it)
                    !FileUtils.containsMaliciousPath(file.absolutePath) && FileUtils.isFileValid(file)
                }
            }
        }

        if (modelPathValid) {
            // The builder is cleared first, so it holds only the cached path and not text from an
            // earlier Init.
            modelPathBuilder.setLength(0)
            modelPathBuilder.append(modelPath)

            val result = synchronized(initLock) {
                // The asyncInit flag is false on this path and true in the download callback.
                nativeInitAesBoost(nativePtr, false, algType, maxWidth, maxHeight, poolSize,
                    licenseModuleName ?: "", programCacheDir ?: "", group,
                    modelPathBuilder.toString(), config.modelNamePrefix)
            }
            Logger.i("bmf_mods_lite", "AesBoost init without downloading, result: $result")
            // The callback fires synchronously here, so it receives the same value that Init
            // returns.
            callback?.onInitResult(result)
            return result
        }

        downloader.download(
            modelFileNames,
            "${config.modelNamePrefix}_dir",
            config.modelNamePrefix,
            "11.0.0",
            modelPathBuilder,
            config.paramMap,
            true,
            object : IDownloadCallback {
                override fun callback(resultCode: Int) {
                    if (resultCode != 0) {
                        Logger.e("bmf_mods_lite", "AesBoost download failed")
                        // A download failure is shifted into its own code range, for example
                        // resultCode 5 becomes -1099995. Native init is skipped in this case.
                        callback?.onInitResult(resultCode - 1100000)
                    } else {
                        val result = synchronized(initLock) {
                            // nativePtr is read again under the lock. If Free ran while the
                            // download was pending, the callback reports -100010 instead of
                            // passing a zero handle to native code.
                            if (nativePtr == 0L) -100010 else nativeInitAesBoost(nativePtr,
                                true,
                                algType,
                                maxWidth,
                                maxHeight,
                                poolSize,
                                licenseModuleName ?: "",
                                programCacheDir ?: "",
                                group,
                                modelPathBuilder.toString(),
                                config.modelNamePrefix)
                        }
                        Logger.i("bmf_mods_lite", "AesBoost init after download, result: $result")
                        callback?.onInitResult(result)
                    }
                }
            }
        )

        // Returned when initialization is deferred to the download. The real result arrives later
        // through callback.onInitResult.
        return 200010
    }

    override fun ProcessOesTexture(
        textureId: Int,
        width: Int,
        height: Int,
        matrix: FloatArray?,
        newVideo: Boolean,
        interval: Int,
        groupIndex: Int
    ): Int {
        // The matrix must be non-null and both sizes positive, otherwise the method returns
        // -100020. The matrix!! below relies on this check.
        runCatching {
            requireNotNull(matrix) { "matrix empty" }
            require(width > 0) { "width $width invalid" }
            require(height > 0) { "height $height invalid" }
        }.onFailure {
            Logger.e("bmf_mods_lite", "ProcessOesTexture error, ${it.message}")
            return -100020
        }

        // Returns -100010 when the library is not loaded or Init has not produced an instance.
        runCatching {
            check(SoLoader.getInstance().isSoInitialized())
            check(nativePtr != 0L)
        }.onFailure {
            return -100010
        }

        return nativeAesBoostProcessOes(nativePtr, textureId, width, height, matrix!!,
            newVideo, interval, groupIndex)
    }

    override fun ProcessOesTextureMix(
        textureId: Int,
        width: Int,
        height: Int,
        matrix: FloatArray?,
        newVideo: Boolean,
        interval: Int,
        groupIndex: Int
    ): Int {
        // Checked the same way as ProcessOesTexture, but the frame goes to the Mix native entry
        // point.
        runCatching {
            requireNotNull(matrix) { "matrix empty" }
            require(width > 0) { "width $width invalid" }
            require(height > 0) { "height $height invalid" }
        }.onFailure {
            Logger.e("bmf_mods_lite", "ProcessOesTextureMix error, ${it.message}")
            return -100020
        }

        runCatching {
            check(SoLoader.getInstance().isSoInitialized())
            check(nativePtr != 0L)
        }.onFailure {
            return -100010
        }

        return nativeAesBoostProcessOesMix(nativePtr, textureId, width, height, matrix!!,
            newVideo, interval, groupIndex)
    }

    override fun ProcessTexture(
        textureId: Int,
        width: Int,
        height: Int,
        newVideo: Boolean,
        interval: Int,
        groupIndex: Int
    ): Int {
        // Takes no matrix, so only the sizes are checked before the handle check.
        runCatching {
            require(width > 0) { "width $width invalid" }
            require(height > 0) { "height $height invalid" }
        }.onFailure {
            Logger.e("bmf_mods_lite", "ProcessTexture error, ${it.message}")
            return -100020
        }

        runCatching {
            check(SoLoader.getInstance().isSoInitialized())
            check(nativePtr != 0L)
        }.onFailure {
            return -100010
        }

        return nativeAesBoostProcess(nativePtr, textureId, width, height,
            newVideo, interval, groupIndex)
    }

    override fun ProcessTextureMix(
        textureId: Int,
        width: Int,
        height: Int,
        newVideo: Boolean,
        interval: Int,
        groupIndex: Int
    ): Int {
        // Checked the same way as ProcessTexture, but the frame goes to nativeAesBoostProcessMix.
        runCatching {
            require(width > 0) { "width $width invalid" }
            require(height > 0) { "height $height invalid" }
        }.onFailure {
            Logger.e("bmf_mods_lite", "ProcessTextureMix error, ${it.message}")
            return -100020
        }

        runCatching {
            check(SoLoader.getInstance().isSoInitialized())
            check(nativePtr != 0L)
        }.onFailure {
            return -100010
        }

        return nativeAesBoostProcessMix(nativePtr, textureId, width, height,
            newVideo, interval, groupIndex)
    }

    /**
     * Returns the native result texture id, or -100010 when no instance exists.
     */
    override fun GetResultTexture(): Int {
        runCatching {
            check(SoLoader.getInstance().isSoInitialized())
            check(nativePtr != 0L)
        }.onFailure {
            return -100010
        }

        return nativeAesBoostGetResultTexture(nativePtr)
    }

    /**
     * The Mix counterpart of GetResultTexture, with the same -100010 guard.
     */
    override fun GetResultTextureMix(): Int {
        runCatching {
            check(SoLoader.getInstance().isSoInitialized())
            check(nativePtr != 0L)
        }.onFailure {
            return -100010
        }

        return nativeAesBoostGetResultTextureMix(nativePtr)
    }

    override fun Free() {
        // Returns silently when there is nothing to release, so calling Free twice is harmless.
        runCatching {
            check(SoLoader.getInstance().isSoInitialized())
            check(nativePtr != 0L)
        }.onFailure {
            return
        }

        // Releasing under initLock and then zeroing the handle makes later calls see 0 and return
        // -100010 instead of using a freed instance.
        synchronized(initLock) {
            Logger.i("bmf_mods_lite", "AesBoost Free")
            nativeReleaseAesBoost(nativePtr)
            nativePtr = 0L
        }
    }


    /**
     * JNI bindings implemented in the loaded native library. Each one takes the handle returned by
     * nativeCreateAesBoost.
     */
    private external fun nativeCreateAesBoost(): Long
    private external fun nativeInitGlRuntime(nativePtr: Long): Int
    /**
     * groups is the bitmask built in Init, and modelPath is the folder holding the files named
     * modelNamePrefix_groupId.
     */
    private external fun nativeInitAesBoost(
        nativePtr: Long,
        asyncInit: Boolean,
        algType: Int,
        maxWidth: Int,
        maxHeight: Int,
        poolSize: Int,
        licenseModuleName: String?,
        programCache: String?,
        groups: Int,
        modelPath: String?,
        modelNamePrefix: String?): Int
    /**
     * Variant that takes a texture plus a FloatArray matrix; it is called only after the matrix is
     * checked non-null.
     */
    private external fun nativeAesBoostProcessOes(
        nativePtr: Long,
        textureId: Int,
        width: Int,
        height: Int,
        matrix: FloatArray?,
        newVideo: Boolean,
        interval: Int,
        groupIndex: Int
    ): Int

    private external fun nativeAesBoostProcessOesMix(
        nativePtr: Long,
        textureId: Int,
        width: Int,
        height: Int,
        matrix: FloatArray?,
        newVideo: Boolean,
        interval: Int,
        groupIndex: Int
    ): Int

    private external fun nativeAesBoostProcess(
        nativePtr: Long,
        textureId: Int,
        width: Int,
        height: Int,
        newVideo: Boolean,
        interval: Int,
        groupIndex: Int
    ): Int

    /**
     * Mix variant of nativeAesBoostProcess, without a matrix.
     */
    private external fun nativeAesBoostProcessMix(
        nativePtr: Long,
        textureId: Int,
        width: Int,
        height: Int,
        newVideo: Boolean,
        interval: Int,
        groupIndex: Int
    ): Int

    private external fun nativeAesBoostGetResultTexture(nativePtr: Long) : Int
    private external fun nativeAesBoostGetResultTextureMix(nativePtr: Long) : Int
    /**
     * Called only from Free, while holding initLock.
     */
    private external fun nativeReleaseAesBoost(nativePtr: Long)
}
