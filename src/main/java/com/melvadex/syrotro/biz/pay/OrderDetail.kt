/*
 * Holds one order record read from JSON with Gson, with each property tied to its JSON key by
 * @SerializedName, so a Kotlin name can change without changing the key. Every constructor
 * parameter has a default, so Kotlin also generates a no-argument constructor, and a key missing
 * from the JSON keeps its default value. The Int amount fields accept only whole JSON numbers,
 * while totalAmount and the two price fields are Float.
 */
package com.melvadex.syrotro.biz.pay

import com.google.gson.annotations.SerializedName

/**
 * Statuses such as payStatus and orderStatus are plain Ints with no meaning defined here. Times
 * are kept as raw strings and never parsed. The data-class equals and hashCode compare
 * productImages by array reference, not by content, so two copies with equal image lists are still
 * unequal.
 */
data class OrderDetail(
    @SerializedName("id")
    val id: Long = 0,
    @SerializedName("orderNo")
    val orderNo: String? = null,
    @SerializedName("productId")
    val productId: Long = 0,
    @SerializedName("productName")
    val productName: String? = null,
    @SerializedName("productDescription")
    val productDescription: String? = null,
    @SerializedName("productImage")
    val productImage: String? = null,
    @SerializedName("productImages")
    val productImages: Array<String>? = null,
    @SerializedName("productCode")
    val productCode: String? = null,
    @SerializedName("productPrice")
    val productPrice: Float? = 0f,
    @SerializedName("quantity")
    val quantity: Int = 0,
    @SerializedName("totalPrice")
    val totalPrice: Float? = 0f,
    @SerializedName("receiverName")
    val receiverName: String? = null,
    @SerializedName("receiverPhone")
    val receiverPhone: String? = null,
    @SerializedName("receiverAddress")
    val receiverAddress: String? = null,
    @SerializedName("logisticsNo")
    val logisticsNo: String? = null,
    @SerializedName("logisticsCompany")
    val logisticsCompany: String? = null,
    @SerializedName("userId")
    val userId: Long = 0,
    @SerializedName("sourceType")
    val sourceType: Int = 0,
    @SerializedName("totalAmount")
    val totalAmount: Float = 0f,
    @SerializedName("discountAmount")
    val discountAmount: Int = 0,
    @SerializedName("payAmount")
    val payAmount: Int = 0,
    @SerializedName("refundAmount")
    val refundAmount: Int = 0,
    @SerializedName("payOrderNo")
    val payOrderNo: String? = null,
    @SerializedName("payChannel")
    val payChannel: String? = null,
    @SerializedName("payStatus")
    val payStatus: Int = 0,
    @SerializedName("payTime")
    val payTime: String? = null,
    @SerializedName("deliverStatus")
    val deliverStatus: Int = 0,
    @SerializedName("deliverTime")
    val deliverTime: String? = null,
    @SerializedName("receiveTime")
    val receiveTime: String? = null,
    @SerializedName("refundStatus")
    val refundStatus: Int = 0,
    @SerializedName("refundReason")
    val refundReason: String? = null,
    @SerializedName("refundTime")
    val refundTime: String? = null,
    @SerializedName("rewardPoints")
    val rewardPoints: Int = 0,
    @SerializedName("rewardStatus")
    val rewardStatus: Int = 0,
    @SerializedName("rewardTime")
    val rewardTime: String? = null,
    @SerializedName("orderStatus")
    val orderStatus: Int = 0,
    @SerializedName("cancelTime")
    val cancelTime: String? = null,
    @SerializedName("expireTime")
    val expireTime: String? = null,
    @SerializedName("isDeleted")
    val isDeleted: Int = 0,
    @SerializedName("remark")
    val remark: String? = null,
    @SerializedName("createTime")
    val createTime: String? = null,
    @SerializedName("updateTime")
    val updateTime: String? = null
)
