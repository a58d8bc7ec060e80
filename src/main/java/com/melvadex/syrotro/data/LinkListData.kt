/*
 * A name and link pair that implements Serializable, unlike the similar Links.
 */
package com.melvadex.syrotro.data

import java.io.Serializable

data class LinkListData(
    val name: String,
    val link: String
) : Serializable
