/*
 * Describes a reward: its icon, name, current and needed counts, status and a nested list of
 * DebrisDetailInfo items, all passed as a Parcelable. writeToParcel emits the fields in
 * declaration order, and the Parcel constructor reads them back in exactly that order, ending with
 * the typed list.
 */
package com.pelrizo.task.model

import android.os.Parcel
import android.os.Parcelable

data class DebrisModel(
    val reward_icon: String?,
    val reward_name: String?,
    val count: String?,
    val need_count: String?,
    val status: String?,
    val props: List<DebrisDetailInfo>?
):Parcelable {
    /**
     * Nested items are rebuilt through the DebrisDetailInfo creator, so its own read order must
     * stay in step with its writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.createTypedArrayList(DebrisDetailInfo)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(reward_icon)
        parcel.writeString(reward_name)
        parcel.writeString(count)
        parcel.writeString(need_count)
        parcel.writeString(status)
        // A null props list is written as a length of -1, which createTypedArrayList turns back
        // into null rather than an empty list.
        parcel.writeTypedList(props)

    }

    override fun describeContents(): Int {
       return 0
    }

    companion object CREATOR : Parcelable.Creator<DebrisModel> {
        override fun createFromParcel(parcel: Parcel): DebrisModel {
            return DebrisModel(parcel)
        }

        override fun newArray(size: Int): Array<DebrisModel?> {
            return arrayOfNulls(size)
        }
    }
}
