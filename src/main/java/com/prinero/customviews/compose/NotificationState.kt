/*
 * Two notification states, a list of entries or a single received entry, that are flattened into a
 * Parcel. Neither subclass writes a tag saying which one it is, so a reader must already know
 * which CREATOR to call. Both delegate each entry to NotificationBean's own write and read
 * methods.
 */
package com.prinero.customviews.compose

import android.os.Parcel
import android.os.Parcelable

sealed class NotificationState : Parcelable {
    data class Normal(val list: List<NotificationBean>) : NotificationState() {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The count is written first so the reader knows how many bean records follow; e.g. a
            // list of 2 gives the int 2 then two beans.
            parcel.writeInt(list.size)
            list.forEach {
                it.writeToParcel(parcel, flags)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Normal> {
            override fun createFromParcel(parcel: Parcel): Normal {
                // Reads the count, then that many beans in order; a count of 0 gives an empty
                // list.
                var len = parcel.readInt()
                return Normal(ArrayList<NotificationBean>(len).also { list ->
                    while (len-- > 0) {
                        list.add(NotificationBean.createFromParcel(parcel))
                    }
                })
            }

            override fun newArray(size: Int): Array<Normal?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class Received(val bean: NotificationBean) : NotificationState() {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Only the bean is written, so this record has the same layout as a single
            // NotificationBean.
            bean.writeToParcel(parcel, flags)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Received> {
            override fun createFromParcel(parcel: Parcel): Received {
                return Received(NotificationBean.createFromParcel(parcel))
            }

            override fun newArray(size: Int): Array<Received?> {
                return arrayOfNulls(size)
            }
        }
    }
}
