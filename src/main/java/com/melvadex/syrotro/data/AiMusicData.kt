/*
 * Bundles a title with its list of selectable music styles.
 */
package com.melvadex.syrotro.data

data class AiMusicData(val styles: List<AiMusicSelectData>, val title: String)
