/*
 * Holds one WeChat binding record that Gson fills from the JSON keys named in each SerializedName,
 * and gives it value semantics written by hand. Equality, hashing and the printed form all cover
 * the same eleven fields in the same order, so two records read from identical JSON compare equal
 * and hash alike. Only nickname can be read from outside, and every other field is used solely by
 * these three methods.
 */
package com.melvadex.syrotro.biz.account

import com.google.gson.annotations.SerializedName

class BindState(
    @SerializedName("id")
    private val recordId: Long,            // 记录ID

    @SerializedName("userId")
    private val userId: Long,              // 用户ID

    @SerializedName("openId")
    private val openId: String,            // 微信OpenID

    @SerializedName("unionId")
    private val unionId: String,           // 微信UnionID

    @SerializedName("appType")
    private val appType: String,           // 应用类型

    @SerializedName("nickname")
    val nickname: String,          // 微信昵称

    @SerializedName("avatar")
    private val avatar: String,            // 微信头像

    @SerializedName("bindTime")
    private val bindTime: String,          // 绑定时间

    @SerializedName("isDeleted")
    private val isDeleted: Int,             // 是否删除

    @SerializedName("createdTime")
    private val createdTime: String,        // 创建时间

    @SerializedName("updatedTime")
    private val updatedTime: String         // 更新时间
) {
    /**
     * Returns false at the first field that differs. It must check the same fields as hashCode so
     * that equal records always hash equal.
     */
    override fun equals(other: Any?): Boolean {
        if(this === other) return true
        if (other !is BindState) return false
        if (recordId != other.recordId) return false
        if (userId != other.userId) return false
        if (openId != other.openId) return false
        if (unionId != other.unionId) return false
        if (appType != other.appType) return false
        if (nickname != other.nickname) return false
        if (avatar != other.avatar) return false
        if (bindTime != other.bindTime) return false
        if (isDeleted != other.isDeleted) return false
        if (createdTime != other.createdTime) return false
        if (updatedTime != other.updatedTime) return false
        return true
    }

    override fun hashCode(): Int {
        // Each step multiplies by 31 and adds the next field's hash, and Int overflow wraps
        // silently. For example, recordId 1 and userId 2 give 31 * 1 + 2 = 33 after the next line.
        var result = recordId.hashCode()
        result = 31 * result + userId.hashCode()
        result = 31 * result + openId.hashCode()
        result = 31 * result + unionId.hashCode()
        result = 31 * result + appType.hashCode()
        result = 31 * result + nickname.hashCode()
        result = 31 * result + avatar.hashCode()
        result = 31 * result + bindTime.hashCode()
        result = 31 * result + isDeleted.hashCode()
        result = 31 * result + createdTime.hashCode()
        result = 31 * result + updatedTime.hashCode()
        return result
    }

    override fun toString(): String {
        // Labels recordId as id to match its JSON key, and lists all eleven fields in declaration
        // order.
        return "BindState(id=$recordId, userId=$userId, openId=$openId, unionId=$unionId, " +
                "appType=$appType, nickname=$nickname, avatar=$avatar, bindTime=$bindTime, " +
                "isDeleted=$isDeleted, createdTime=$createdTime, updatedTime=$updatedTime)"
    }
}
