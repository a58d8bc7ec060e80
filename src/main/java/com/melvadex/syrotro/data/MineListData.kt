/*
 * Plain class, so instances compare by reference, and url holds an Int.
 */
package com.melvadex.syrotro.data

class MineListData (
    val id: Int,
    val name: String,
    val url: Int,
)
