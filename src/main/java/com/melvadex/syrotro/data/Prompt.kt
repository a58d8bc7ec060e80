/*
 * Groups style, emotion and scene prompt lists with an idea string that stays reassignable.
 */
package com.melvadex.syrotro.data

data class Prompt(
    val stylePromptList: List<String>,
    val emotionPromptList: List<String>,
    val scenePromptList: List<String>,
    var idea: String
) {

}
