/*
 * Named city holding a mutable list of AreaData, plus three distinct package-level integer
 * constants.
 */
package com.melvadex.syrotro.data

const val AREA = 0
const val ECONOMIZE = 1
const val MARKET = 2

data class CityData(var name: String, var city: MutableList<AreaData>)
