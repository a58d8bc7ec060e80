/*
 * Keeps the latest path per model name in memory, with lookup and store both locking the object;
 * empty names or paths are never stored.
 */
package com.bytedance.bmf_mods_lite.downloader.custom

object ModelPathCache {
    private val modelPaths = mutableListOf<Pair<String, String>>()

    fun getModelPath(modelName: String): String? {
        if (modelName.length == 0) {
            return null
        }
        synchronized(this) {
            return modelPaths.find { it.first == modelName }?.second
        }
    }

    fun storeModelPath(modelName: String, modelPath: String) {
        if (modelName.length == 0) {
            return
        }
        if (modelPath.length == 0) {
            return
        }
        synchronized(this) {
            // Removing first means a repeated name replaces its old path.
            modelPaths.removeAll { it.first == modelName }
            modelPaths.add(Pair(modelName, modelPath))
        }
    }
}
