/*
 * Profile record; id, nickname, introduction and avatar are read-only, the rest mutable.
 */
package com.melvadex.syrotro.data

data class InfoData(
    val id: String,
    val nickname: String,
    val introduction: String,
    val avatar: String,
    var lastNicknameUpdate: String,
    var isActive:Boolean,
    var memberExpireTime:String,
)
