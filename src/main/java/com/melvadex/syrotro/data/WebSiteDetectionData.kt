/*
 * Mutable holder for a website's labels, kept as one String.
 */
package com.melvadex.syrotro.data

data class WebSiteDetectionData(
    /** 网站标签 */
    var labels: String
)
