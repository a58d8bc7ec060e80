/*
 * Holds a fixed city name with a selection flag that can change in place.
 */
package com.melvadex.syrotro.data

data class SelectCityData (
    val city: String,
    var isSelect: Boolean
)
