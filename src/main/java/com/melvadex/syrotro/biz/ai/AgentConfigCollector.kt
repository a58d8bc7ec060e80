/*
 * Applies each non-null agent config to the activity. Cached video settings are checked against
 * the options the config allows, then the energy cost is set and the agent's session is collected,
 * and only then are the settings and cost labels refreshed. A null emission changes nothing.
 */
package com.melvadex.syrotro.biz.ai

import com.melvadex.syrotro.data.ai.AgentConfigData
import kotlinx.coroutines.flow.FlowCollector

class AgentConfigCollector(
    private val activity: AIVideoCreationActivity
) : FlowCollector<AgentConfigData?> {

    override suspend fun emit(data: AgentConfigData?) {
        handleAgentConfig(data)
    }

    private suspend fun handleAgentConfig(data: AgentConfigData?) {
        if (data != null) {
            activity.agentConfigData = data
            val cachedSettings = VideoSettings.load()
            // A cached choice is kept only if the new config still offers it, and otherwise the
            // config default is used. For example, a cached ratio missing from aspectRatio.options
            // falls back to aspectRatio.defaultValue.
            val initialQuality = if (data.config.quality.options.contains(cachedSettings.quality)) {
                cachedSettings.quality
            } else {
                data.config.quality.defaultValue
            }
            val initialRatio = if (data.config.aspectRatio.options.any { it.ratio == cachedSettings.ratio }) {
                cachedSettings.ratio
            } else {
                data.config.aspectRatio.defaultValue
            }
            val initialDuration = if (data.config.duration.options.any { it.seconds == cachedSettings.duration }) {
                cachedSettings.duration
            } else {
                data.config.duration.defaultValue
            }

            activity.videoSettings = VideoSettings(
                quality = initialQuality,
                ratio = initialRatio,
                duration = initialDuration,
                audio = cachedSettings.audio
            )
            // The cost comes from the option whose seconds equal the config's default duration. If
            // no option matches, energyCost and the label keep their earlier values.
            data.config.duration.options.forEach { option ->
                if (data.config.duration.defaultValue == option.seconds) {
                    activity.energyCost = option.energyCost
                    activity.binding.tvEnergy.text = option.energyCost.toString()
                }
            }
            activity.sendPending = true
            // collect suspends until the session flow completes, so the label updates below run
            // only afterwards, and later config emissions wait until then.
            activity.aiViewModel.getSession(data.agentId).collect(SessionCollector(activity))
            activity.updateSettingsLabels()
            activity.updateEnergyCost()
        }
    }

}
