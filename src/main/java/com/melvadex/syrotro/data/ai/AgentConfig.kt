package com.melvadex.syrotro.data.ai

/**
 * desc: 智能体配置
 */
data class AgentConfig(

    val energy: Energy,

    val imageCount: ImageCount,

    val resolution: Resolution,

    val quality: QualityConfig,

    val duration: DurationConfig,

    val aspectRatio: AspectRatioConfig,

    val audio: AuDioConfig
)
