/*
 * One drawn stroke with a color, a point size and its points, made Parcelable so it can pass
 * through Android parcels.
 */
package render2

import android.graphics.PointF
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

data class Line(
        val color      :Int,
        val pointSize  :Float,
        val pointList  :ArrayList<PointF>) :Parcelable{

    // The point list travels through the parcel as a JSON string
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readFloat(),
            Gson().fromJson<ArrayList<PointF>>(parcel.readString(), object : TypeToken<ArrayList<PointF>>() {}.type))

    override fun writeToParcel(parcel: Parcel, flags: Int) {

        // The write order int, float, string must match the read order in the parcel constructor.
        parcel.writeInt     (color)
        parcel.writeFloat   (pointSize)
        parcel.writeString  (Gson().toJson(pointList))

    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion must be named CREATOR for Android to find the Parcelable factory.
     */
    companion object CREATOR: Parcelable.Creator<Line> {

        override fun createFromParcel(parcel: Parcel): Line {
            return Line(parcel)
        }

        override fun newArray(size: Int): Array<Line?>{
            return arrayOfNulls(size)
        }

    }

}
