/*
 * Mutable address record with city, address, user info and two flags defaulting to false.
 */
package com.melvadex.syrotro.data

data class AddressData(
    var city: String,
    var address: String,
    var userInfo: String,
    var isNormal: Boolean =false,
    var isSelect: Boolean=false,
)
