/*
 * Holds a type and num string pair that moves between Android components as a Parcelable. The
 * CREATOR companion rebuilds instances through the Parcel constructor, which reads the fields back
 * in the order writeToParcel wrote them.
 */
package com.pelrizo.task.model

import android.os.Parcel
import android.os.Parcelable

data class DebrisDetailInfo(
    val type: String?,
    val num: String?
):Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    ) {
    }

    /**
     * The constructor reads by position only, so swapping these two writes would silently swap
     * type and num on the receiving side.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(num)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DebrisDetailInfo> {
        override fun createFromParcel(parcel: Parcel): DebrisDetailInfo {
            return DebrisDetailInfo(parcel)
        }

        override fun newArray(size: Int): Array<DebrisDetailInfo?> {
            return arrayOfNulls(size)
        }
    }

}
