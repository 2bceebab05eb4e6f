/*
 * Holds the settings for one render entry (text, media paths, crop, matrix, volume and cutout
 * options) as a mutable data class that Android components can pass to each other as a Parcelable
 * or through Java serialization. writeToParcel and the Parcel constructor must handle the fields
 * in the same order, and CREATOR connects them for the platform. clearState and resetAddtionInfo
 * reset the per-use editing values between uses and leave the content fields alone.
 */
package com.talvavia.ninjiaslideshow.models

import android.graphics.Rect
import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable
import com.luck.picture.lib.entity.LocalMedia

data class RenderInfo(
    var renderMapKey: String,
    var title: String,
    var type: Int,
    var story: String,
    var textFontPath: String? = null,//文字模型的文字字体
    var time: Double? = 0.0,
    var width: Int = 0,
    var height: Int = 0,
    var chinesePlaceholder: String = "",
    var englishPlaceholder: String = "",
    var japanesePlaceholder: String = "",
    var traditionalPlaceholder: String = "",
    var maxSize: Int = 0,
    var maxLine: Int = 0,
    var videoInfo: String = "",//视频信息
    var isClearColorHave: Boolean = false,
    var isCutout: Boolean = false,//判断是否进行抠图  false
    var qjPath: String = "",
    var bgPath: String = "",//背景图 空字符
    var isPositionAdjustment: Boolean = false,//是否进行位置调整  false
    var volumeMapKey: String = "",// 关联的音量信息  空字符
    var storyIsVideo: Boolean = false, //story 是否为视频
    var originStoryPath: String = "",  //图片或视频原本path 空字符
    var originStarMs: Int = 0, //原始视频截取 0
    var audioValue: Int = 0, //音量大小 0
    var videoCropRect: Rect = Rect(0, 0, 0, 0),// 视频选取部分
    var imageMatrix: FloatArray = floatArrayOf(),//图片的矩阵
    var preProcessMode: Int = 0, // 前处理模式
    var cutoutAlignMode: Int = 0,// 抠图对齐模式
    var dilateIntensity: Int = 0, //  膨胀强度 0
    var localMedia: LocalMedia? = null,// 图片或者视频的结构
    var flipPath: String? = ""
) : Serializable, Parcelable {

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so a new field must go in
     * the same position in both. A null string read back becomes "", so textFontPath or flipPath
     * written as null comes back as "". time and localMedia can still come back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readValue(Double::class.java.classLoader) as? Double,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readByte() != 0.toByte(),
        parcel.readString() ?: "",
        parcel.readByte() != 0.toByte(),
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readInt(),
        parcel.readParcelable(Rect::class.java.classLoader) ?: Rect(0, 0, 0, 0),
        parcel.createFloatArray() ?: floatArrayOf(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readParcelable(LocalMedia::class.java.classLoader),
        parcel.readString() ?: ""
    )

    /**
     * 清理上次使用的状态
     */
    fun clearState() {
        // Clears the crop, the matrix and the start offset, but leaves audioValue unchanged.
        videoCropRect = Rect(0, 0, 0, 0)
        imageMatrix = floatArrayOf()
        originStarMs = 0
    }

    /**
     * 重置附加信息
     */
    fun resetAddtionInfo() {
        // Sets the volume to 100, while the constructor default is 0. Unlike clearState, it keeps
        // imageMatrix.
        originStarMs = 0
        audioValue = 100
        videoCropRect = Rect(0, 0, 0, 0)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(renderMapKey)
        parcel.writeString(title)
        parcel.writeInt(type)
        parcel.writeString(story)
        parcel.writeString(textFontPath)
        // writeValue can write a null, which writeDouble cannot, so a null time comes back as
        // null.
        parcel.writeValue(time)
        parcel.writeInt(width)
        parcel.writeInt(height)
        parcel.writeString(chinesePlaceholder)
        parcel.writeString(englishPlaceholder)
        parcel.writeString(japanesePlaceholder)
        parcel.writeString(traditionalPlaceholder)
        parcel.writeInt(maxSize)
        parcel.writeInt(maxLine)
        parcel.writeString(videoInfo)
        // Each boolean is written as one byte, 1 or 0. The reader treats any nonzero byte as true.
        parcel.writeByte(if (isClearColorHave) 1 else 0)
        parcel.writeByte(if (isCutout) 1 else 0)
        parcel.writeString(qjPath)
        parcel.writeString(bgPath)
        parcel.writeByte(if (isPositionAdjustment) 1 else 0)
        parcel.writeString(volumeMapKey)
        parcel.writeByte(if (storyIsVideo) 1 else 0)
        parcel.writeString(originStoryPath)
        parcel.writeInt(originStarMs)
        parcel.writeInt(audioValue)
        parcel.writeParcelable(videoCropRect, flags)
        parcel.writeFloatArray(imageMatrix)
        parcel.writeInt(preProcessMode)
        parcel.writeInt(cutoutAlignMode)
        parcel.writeInt(dilateIntensity)
        parcel.writeParcelable(localMedia, flags)
        parcel.writeString(flipPath)
    }

    /**
     * 0 means the parcel carries no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The platform looks up the creator through a static field named CREATOR, and naming the
     * companion object CREATOR provides that field.
     */
    companion object CREATOR : Parcelable.Creator<RenderInfo> {
        override fun createFromParcel(parcel: Parcel): RenderInfo {
            return RenderInfo(parcel)
        }

        /**
         * Every slot in the returned array starts as null.
         */
        override fun newArray(size: Int): Array<RenderInfo?> {
            return arrayOfNulls(size)
        }
    }


}
