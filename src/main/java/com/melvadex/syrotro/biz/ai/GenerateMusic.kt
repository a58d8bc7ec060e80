/*
 * Suspends until the view model's flow finishes, passing each result to a MusicGenerationCollector
 * tied to the same activity.
 */
package com.melvadex.syrotro.biz.ai

//生成音乐
suspend fun generateMusic(activity: AiMusicActivity, titleText: String, text: String, lyricString: String, styleString: List<String>, emotionString: List<String>, sceneString: List<String>) {


    activity.aiViewModel.makeAiMusic(titleText, lyricString, text, styleString, emotionString, sceneString).collect(
        collector = MusicGenerationCollector(activity)
    )
}
