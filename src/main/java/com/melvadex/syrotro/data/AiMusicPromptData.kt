/*
 * Groups style, emotion, scene and lyric structures; musicCost may be null.
 */
package com.melvadex.syrotro.data

data class AiMusicPromptData(
    val style: String,
    val emotion: String,
    val scene: String,
    val musicLyricsStructVOList: List<MusicLyricsList>,
    var musicCost: String?
)
