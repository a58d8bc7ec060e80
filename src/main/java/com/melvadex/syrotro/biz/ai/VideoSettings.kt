/*
 * Holds video generation options and stores them in the default MMKV under four fixed keys. load
 * reads them back using the same defaults as the constructor, and save writes the current values.
 */
package com.melvadex.syrotro.biz.ai

import com.tencent.mmkv.MMKV

data class VideoSettings(
    var quality: String = "720p",
    var ratio: String = "16:9",
    var duration: Int = 5,
    var audio: Boolean = false
) {
    companion object {
        fun load(): VideoSettings {
            val kv = MMKV.defaultMMKV()
            return VideoSettings(
                quality = kv.decodeString("video_settings_quality", "720p") ?: "720p",
                ratio = kv.decodeString("video_settings_ratio", "16:9") ?: "16:9",
                duration = kv.decodeInt("video_settings_duration", 5),
                audio = kv.decodeBool("video_settings_audio", false)
            )
        }
    }

    /**
     * The keys must match the ones in load exactly, or the saved values will not be read back.
     */
    fun save() {
        val kv = MMKV.defaultMMKV()
        kv.encode("video_settings_quality", quality)
        kv.encode("video_settings_ratio", ratio)
        kv.encode("video_settings_duration", duration)
        kv.encode("video_settings_audio", audio)
    }
}
