/*
 * Holds one service address record and makes it Parcelable so it can travel in an Android Parcel.
 * writeToParcel and CREATOR.createFromParcel must handle the fields in the same order. Booleans
 * are stored as ints and read back with != 0.
 */
package com.melvadex.syrotro.data

import android.os.Parcel
import android.os.Parcelable
import annotations.KeepClass

@KeepClass
data class ServiceAddressList(
    /**
     * 地址ID
     */
    var id: String,
    /**
     * 用户ID
     */
    var userId: String,
    /**
     * 名称
     */
    var name: String,
    /**
     * 手机号
     */
    var phoneNumber: String,
    /**
     * 地区
     */
    var area: String,
    /**
     * 详细地址
     */
    var address: String,

    /**
     * 是否为默认地址
     */
    var isDefault: Boolean,
    /**
     * 是否为默认地址
     */
    var isDefaultKey: String,
    /**
     * 创建时间
     */
    var createdAt: String,
    /**
     * 更新时间
     */
    var updatedAt: String,
    /**
     * 选中
     */
    var isSelect: Boolean =false,

    var selectDelete: Boolean =false
) : Parcelable {

    /**
     * The order of writes here is the Parcel format, and createFromParcel reads in the same order,
     * so adding or reordering a field means changing both.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(userId)
        parcel.writeString(name)
        parcel.writeString(phoneNumber)
        parcel.writeString(area)
        parcel.writeString(address)
        // A boolean is written as 1 or 0, and on reading any nonzero int counts as true.
        parcel.writeInt(if (isDefault) 1 else 0)
        parcel.writeString(isDefaultKey)
        parcel.writeString(createdAt)
        parcel.writeString(updatedAt)
        // isSelect and selectDelete are written as well, so selection state survives the round
        // trip and is not reset to its default false.
        parcel.writeInt(if (isSelect) 1 else 0)
        parcel.writeInt(if (selectDelete) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ServiceAddressList> {
        override fun createFromParcel(parcel: Parcel): ServiceAddressList {
            // Arguments are positional and follow the write order. Each !! throws a
            // NullPointerException if a string read returns null.
            return ServiceAddressList(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<ServiceAddressList?> {
            return arrayOfNulls(size)
        }
    }
}
