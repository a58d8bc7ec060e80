/*
 * Holds one music record with its prompt, lyrics, media details and timestamps; size, duration and
 * dates are kept as strings.
 */
package com.melvadex.syrotro.data

data class AiMusicOpusData(
    val prompt: Prompt,
    val lyrics: String,
    val creationId: String,
    val uid: String,
    val bizType: String,
    val cover: String,
    var title: String,
    val url: String,
    val size: String,
    val duration: String,
    val description: String,
    val createdAt: String,
    val updatedAt: String,
    var save: String,
    val userMusicId: String,
    var isPlay: Boolean = false,
    var idea: String
)
