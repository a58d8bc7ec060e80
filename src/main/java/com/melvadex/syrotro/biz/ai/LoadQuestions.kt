package com.melvadex.syrotro.biz.ai

/**
 * Does not return while aiViewModel.getQuestion() keeps emitting; each success replaces the pending
 * question row.
 */
suspend fun loadQuestions(fragment: AiHomeFragment) {
    fragment.aiViewModel.getQuestion().collect(
        QuestionResultCollector(fragment)
    )
}
