/*
 * Holds an activity entry's image, link, name and win/login flags; switch is writable only inside
 * the class, other body fields start empty.
 */
package com.melvadex.syrotro.data

data class ActivityInfoData(
    var imgUrl: String,
    var isWin: Boolean,
    var link: String,
    var isNeedLogin: Boolean,
    var name: String
) {
    var `switch`: Boolean = false
        private set
    val id: String = ""
    val description: String = ""
    val imgUrl1: String = ""
    val subtitle: String = ""
    val content: String = ""
}
