package com.melvadex.syrotro.data.ai

data class MessageIdReq(
    val messageIdList: List<String>
)
