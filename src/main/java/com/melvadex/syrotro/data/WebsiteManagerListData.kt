/*
 * Holds a name and a website string, both reassignable after construction.
 */
package com.melvadex.syrotro.data

data class WebsiteManagerListData(
    var name:String,
    var website: String)
