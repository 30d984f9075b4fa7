/*
 * Carries one notification entry, including its nested PlanBean, and flattens it into a Parcel.
 * writeToParcel and CREATOR.createFromParcel must handle the fields in the same order, with the
 * plan written inline between content and sureText.
 */
package com.prinero.customviews.compose

import android.os.Parcel
import android.os.Parcelable

data class NotificationBean(
    val id: String, val icon: Int, val title: String,
    val content: String, val plan: PlanBean, val sureText: Int
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeInt(icon)
        parcel.writeString(title)
        parcel.writeString(content)
        // Written inline without a type marker, so the reader must call PlanBean.CREATOR directly
        // at exactly this position.
        plan.writeToParcel(parcel, flags)
        parcel.writeInt(sureText)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NotificationBean> {
        override fun createFromParcel(parcel: Parcel): NotificationBean {
            // The !! calls throw if a string slot holds null, which matches the non-null fields
            // written above.
            return NotificationBean(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                PlanBean.CREATOR.createFromParcel(parcel),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<NotificationBean?> {
            return arrayOfNulls(size)
        }
    }
}
