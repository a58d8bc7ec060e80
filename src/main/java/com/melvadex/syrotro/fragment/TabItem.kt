/*
 * Models the two kinds of tab entry: an image with a link, or a text title.
 */
package com.melvadex.syrotro.fragment

sealed class TabItem {
    data class ImageTab(val imageUrl: String, val link: String) : TabItem()
    data class TextTab(val title: String) : TabItem()
}
