/*
 * Wraps a read-only list of Links in its single field, links.
 */
package com.melvadex.syrotro.data

data class WithDrawalUrlData(
    val links:List<Links>
)
