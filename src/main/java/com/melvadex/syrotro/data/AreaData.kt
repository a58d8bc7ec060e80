/*
 * Pairs a name with a mutable list of area strings, so both can be changed in place.
 */
package com.melvadex.syrotro.data

data class AreaData(var name: String, var area: MutableList<String>)
