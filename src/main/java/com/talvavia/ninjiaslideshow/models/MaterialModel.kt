/*
 * Holds one downloadable material item and converts it into a LocalMedia record for the
 * picture-selector grid by copying id, size and scaled duration, and by picking a MIME key from
 * type.
 */
package com.talvavia.ninjiaslideshow.models

import app.media.ImageFormat
import java.io.Serializable
import com.luck.picture.lib.entity.LocalMedia

data class MaterialModel(
    var id: Long,
    var width: Int,
    var height: Int,
    var type: Int,
    var gif_path: String,
    var material_link: String,
    var duration: Long
) : Serializable {
    fun convertToLocalMedia(): LocalMedia {
        return LocalMedia().apply {
            setId(this@MaterialModel.id)
            setWidth(this@MaterialModel.width)
            setHeight(this@MaterialModel.height)
            // Multiplies by 1000, so a duration of 3 becomes 3000.
            setDuration(this@MaterialModel.duration * 1000)
            // The grid shows the preview until the download hands the local file on as path.
            setPath(gif_path)
            setRealPath(material_link)
            // Real path and cut path both point at material_link.
            setCutPath(material_link)
            // Only type 2 maps to MP4; every other value, including 0 or 1, becomes PNG.
            mimeType = if (this@MaterialModel.type == 2) ImageFormat.MP4.key else ImageFormat.PNG.key
        }
    }
}
