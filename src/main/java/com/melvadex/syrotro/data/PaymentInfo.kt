/*
 * Carries one purchase's product, quantity, prices, delivery address and payment choice between
 * Android components as a Parcelable. writeToParcel writes each field in a fixed order, and
 * createFromParcel reads them back in exactly that order, so the two must always change together.
 */
package com.melvadex.syrotro.data

import android.os.Parcel
import android.os.Parcelable

data class PaymentInfo(
    val userId: Long,
    val productId: Long,
    val productName: String,
    val productImageUrl: String?,
    val specification: String,
    val quantity: Int = 1, // 购买数量
    val realPrice: Double,
    val coinPrice: Long,
    val originalPrice: Double,
    val discountInfo: String?,// 优惠信息
    var address: ServiceAddressList?,
    val paymentMethod: String = "微信支付", // 默认为微信支付
    val remark: String? = null // 备注信息
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * The write order is the parcel layout: adding or reordering a write without the matching read
     * shifts every later value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(userId)
        parcel.writeLong(productId)
        parcel.writeString(productName)
        parcel.writeString(productImageUrl)
        parcel.writeString(specification)
        parcel.writeInt(quantity)
        parcel.writeDouble(realPrice)
        parcel.writeLong(coinPrice)
        parcel.writeDouble(originalPrice)
        parcel.writeString(discountInfo)
        // presence flag followed by the address itself
        val address = this.address
        if (address == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The address writes its own fields inline, so its creator must read exactly those
            // before paymentMethod is read.
            address.writeToParcel(parcel, flags)
        }
        parcel.writeString(paymentMethod)
        parcel.writeString(remark)
    }

    companion object CREATOR : Parcelable.Creator<PaymentInfo> {
        /**
         * Non-null strings are read with !!, so a null productName, specification or paymentMethod
         * throws NullPointerException here.
         */
        override fun createFromParcel(parcel: Parcel) = PaymentInfo(
            userId = parcel.readLong(),
            productId = parcel.readLong(),
            productName = parcel.readString()!!,
            productImageUrl = parcel.readString(),
            specification = parcel.readString()!!,
            quantity = parcel.readInt(),
            realPrice = parcel.readDouble(),
            coinPrice = parcel.readLong(),
            originalPrice = parcel.readDouble(),
            discountInfo = parcel.readString(),
            address = if (parcel.readInt() == 0){
                // A flag of 0 means no address was written, so nothing more is read for it.
                null
            }else{
                ServiceAddressList.CREATOR.createFromParcel(parcel)
            },
            paymentMethod = parcel.readString()!!,
            remark = parcel.readString()
        )

        override fun newArray(size: Int): Array<PaymentInfo?> = arrayOfNulls(size)
    }
}
