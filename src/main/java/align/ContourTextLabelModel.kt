/*
 * Holds the settings that ContourRenderer reads each frame; equality and hashing cover only step,
 * fontSize, bitmapSize, textMargin and epsilon.
 */
package align

import java.io.Serializable

/**
 * type 0 draws text and other values draw icons; textDirection 1 reverses the contour.
 */
data class ContourTextLabelModel(
    var type: Int = 0,
    var step: Int = 4,
    var textContent: String = "test",
    var fontPath: String = "",
    var fontSize: Int = 10,
    var textMargin: Int = 10,
    var textDirection: Int = 1,
    var bitmapPaths: String = "",
    var bitmapSize: Int = 50,
    var bitmapGapFactor: Float = 1.5F,
    var shadowRadius: Float = 0f,
    var epsilon: Float = 0f
) : Serializable {

    override fun equals(other: Any?): Boolean {
        if(this===other){
            return true
        }
        if(other !is align.ContourTextLabelModel){
            return false
        }
        return !(
            this.step!=other.step
                ||this.fontSize!=other.fontSize
                ||this.bitmapSize!=other.bitmapSize
                ||this.textMargin!=other.textMargin
                ||this.epsilon!=other.epsilon
            )
    }

    /**
     * Hashes the same five fields as equals; epsilon 0f and -0f compare equal there, so both map
     * to 0 here.
     */
    override fun hashCode(): Int {
        var result = step
        result = 31 * result + fontSize
        result = 31 * result + bitmapSize
        result = 31 * result + textMargin
        result = 31 * result + (if (epsilon == 0f) 0 else epsilon.hashCode())
        return result
    }

}
