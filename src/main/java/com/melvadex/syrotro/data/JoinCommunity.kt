/*
 * Carries three strings and parcels them by hand: writeToParcel writes desc, title and qrcode, and
 * the Creator reads them back in that same order.
 */
package com.melvadex.syrotro.data

import android.os.Parcel
import android.os.Parcelable

import annotations.ParcelAnnotation

@ParcelAnnotation
data class JoinCommunity(
    val desc: String = "",
    val title: String = "",
    val qrcode: String = ""
) : Parcelable {
    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<JoinCommunity> = Creator()
    }

    class Creator : Parcelable.Creator<JoinCommunity> {
        /**
         * Reads the fields in write order; each !! throws if the parcel holds a null string there.
         */
        override fun createFromParcel(parcel: Parcel) = JoinCommunity(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!
        )

        override fun newArray(size: Int) = arrayOfNulls<JoinCommunity>(size)
    }

    override fun describeContents() = 0

    /**
     * Any change to this order must be mirrored in createFromParcel, or values land in the wrong
     * properties.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(desc)
        dest.writeString(title)
        dest.writeString(qrcode)
    }
}
