/*
 * Wraps a coupons string and a list of FollowTaskInfo items as a Parcelable. The string is written
 * first and the list second, matching the order in which the Parcel constructor reads them back.
 */
package com.pelrizo.task.model

import android.os.Parcel
import android.os.Parcelable

data class FollowListModel(
    val coupons: String?,
    val list: List<FollowTaskInfo>?
):Parcelable {
    /**
     * Passing FollowTaskInfo here needs its companion to act as a Parcelable.Creator for the list
     * items.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.createTypedArrayList(FollowTaskInfo)
    ) {
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(coupons)
        parcel.writeTypedList(list)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FollowListModel> {
        override fun createFromParcel(parcel: Parcel): FollowListModel {
            return FollowListModel(parcel)
        }

        override fun newArray(size: Int): Array<FollowListModel?> {
            return arrayOfNulls(size)
        }
    }

}
