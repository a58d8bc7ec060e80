/*
 * Wraps a nullable list of AiAgentBanner, which is empty when no list is passed.
 */
package com.melvadex.syrotro.data.ai

data class BannerList(
    val banners: List<AiAgentBanner>? = emptyList()
)
