package com.melvadex.syrotro.biz.ai

/**
 * Does not return while aiViewModel.question keeps emitting; each success replaces the pending
 * question row.
 */
suspend fun loadQuestions(fragment: AiHomeFragment) {
    fragment.aiViewModel.question.collect(
        QuestionResultCollector(fragment)
    )
}
