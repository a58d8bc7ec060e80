/*
 * Read-only record of an id, name, url string and integer srcUrl.
 */
package com.melvadex.syrotro.data

class HomeHotListData(val id: Int,
                      val name: String,
                      val srcUrl: Int,
                      val url: String)
