/*
 * Holds a list of integer ids with a page size kept as a string.
 */
package com.melvadex.syrotro.data

class AdConfigData (
    var idList: List<Int>,
    var pageSize: String,
)
