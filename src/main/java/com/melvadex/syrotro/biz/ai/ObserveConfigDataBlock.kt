/*
 * Collects the view model's agent config flow with ConfigDataCollector; invoke suspends for as
 * long as that collection runs.
 */
package com.melvadex.syrotro.biz.ai

internal class ObserveConfigDataBlock(
    private val fragment: AIBitmapCreationFragment,
) {
    suspend operator fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        fragment.viewModel.agentConfigData.collect(ConfigDataCollector(scope, fragment))
    }
}
