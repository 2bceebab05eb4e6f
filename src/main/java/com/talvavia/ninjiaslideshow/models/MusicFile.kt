/*
 * Carries one music track (path, name, optional duration, flag) through an Android Parcel. The
 * parcel constructor must read fields in the same order that writeToParcel writes them, and
 * CREATOR lets the platform rebuild instances and arrays.
 */
package com.talvavia.ninjiaslideshow.models

import android.os.Build
import android.os.Parcel
import android.os.Parcelable

data class MusicFile(
    var path: String,
    var name: String?,
    var duration: Int?,
    var isLibUrl: Boolean
) : Parcelable {
    /**
     * A null path becomes an empty string, while a null name stays null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readInt() != 0
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(path)
        parcel.writeString(name)
        // writeValue keeps a null duration readable as null instead of zero.
        parcel.writeValue(duration)
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                parcel.writeBoolean(isLibUrl)
            } else {
                // Older platforms lack writeBoolean; the reader always expects an int here
                parcel.writeInt(if (isLibUrl) 1 else 0)
            }
        } catch (e: Exception) {
            // If the versioned write throws, the flag is still written as an int, which keeps the
            // reader's readInt aligned.
            parcel.writeInt(if (isLibUrl) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MusicFile> {
        override fun createFromParcel(parcel: Parcel): MusicFile {
            return MusicFile(parcel)
        }

        override fun newArray(size: Int): Array<MusicFile?> {
            return arrayOfNulls(size)
        }
    }

}
