/*
 * Holds a plan's state, name, remaining count and update text, and flattens them into a Parcel.
 * NotificationBean writes and reads it inline through these methods.
 */
package com.prinero.customviews.compose

import android.os.Parcel
import android.os.Parcelable

data class PlanBean(val state:Int,val name:String,val remain:Int,val update:String):Parcelable{

    /**
     * Field order is state, name, remain, update; createFromParcel reads them back in the same
     * order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(state)
        parcel.writeString(name)
        parcel.writeInt(remain)
        parcel.writeString(update)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PlanBean> {
        /**
         * The !! calls throw if a string slot was null, which the non-null name and update never
         * write.
         */
        override fun createFromParcel(parcel: Parcel): PlanBean {
            return PlanBean(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<PlanBean?> {
            return arrayOfNulls(size)
        }
    }
}
