/*
 * Pairs a word with a time fraction and writes both to a Parcel.
 */
package com.talvavia.ninjiaslideshow.models

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class ActionModel (
    var actionWord: String,
    var timeFraction:Float,
) : Serializable, Parcelable {
    /**
     * Reads the fields in the order writeToParcel writes them, string then float, and a null
     * string becomes empty.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readFloat()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(actionWord)
        parcel.writeFloat(timeFraction)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Lets Android rebuild instances from a Parcel through the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<ActionModel> {
        override fun createFromParcel(parcel: Parcel): ActionModel {
            return ActionModel(parcel)
        }

        override fun newArray(size: Int): Array<ActionModel?> {
            return arrayOfNulls(size)
        }
    }

}
