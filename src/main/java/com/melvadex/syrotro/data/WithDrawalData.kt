/*
 * Pairs one Units value with a list of Units called levels.
 */
package com.melvadex.syrotro.data

data class WithDrawalData(
    val units:Units,
    val levels: List<Units>,
)
