/*
 * Wraps a Question list; being a var, the whole list can be replaced.
 */
package com.melvadex.syrotro.data

data class AiRecommendData(
    var questions: List<Question>
)
