/*
 * Pairs a shortplay id with its tag strings, both reassignable as vars.
 */
package com.melvadex.syrotro.data

data class DramaSelectData(
    var shortplayId: Int,
    var tags: List<String>
)
