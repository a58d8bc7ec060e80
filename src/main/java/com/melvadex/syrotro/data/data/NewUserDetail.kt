/*
 * Immutable record of three new-user values, with equality and copy supplied by the data class.
 */
package com.melvadex.syrotro.data.data

data class NewUserDetail(
    val isNewUser: Boolean, // 是否是新用户
    val activityDays: Int, // 活动天数
    val todayIsFinished: Boolean // 今天是否完成
)
