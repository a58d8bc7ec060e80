package com.melvadex.syrotro.fragment

sealed class TabItem {
    data class ImageTabItem(val imageUrl: String, val link: String) : TabItem()
    data class TextTabItem(val title: String) : TabItem()
}
