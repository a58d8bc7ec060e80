package com.melvadex.syrotro.data

data class UnReadMessageData(
    val count: Int = 0
)
