/*
 * Maps each preset aspect ratio to fixed pixel sizes at three resolution tiers, plus a label for
 * logging. RANDOM has no preset size, so every size getter returns its mutable width and height
 * fields instead. getRatio is a separate lookup by ordinal that mirrors getSize's presets.
 */
package app.slideshow.scene

import android.util.Size

enum class AspectRatio {
    FOUR_THREE,
    THREE_FOUR,
    ONE_ONE,
    NINE_SIXTEEN,
    SIXTEEN_NINE,
    RANDOM;

    /**
     * Enum constants are singletons, so a width or height set on RANDOM persists for the whole
     * process. Only the RANDOM branches read these fields, and both default to 100.
     */
    var width: Int = 100
    var height: Int = 100

    fun getSize(): Size {
        return when (this) {
            FOUR_THREE -> Size(800, 600)
            THREE_FOUR -> Size(600, 800)
            ONE_ONE -> Size(540, 540)
            NINE_SIXTEEN -> Size(540, 960)
            SIXTEEN_NINE -> Size(960, 540)
            RANDOM -> Size(width, height)
        }
    }

    fun getHDSize(): Size {
        return when (this) {
            FOUR_THREE -> Size(1024, 768)
            THREE_FOUR -> Size(768, 1024)
            ONE_ONE -> Size(800, 800)
            NINE_SIXTEEN -> Size(720, 1280)
            SIXTEEN_NINE -> Size(1280, 720)
            RANDOM -> Size(width, height)
        }
    }

    fun getExtraHDSize(): Size {
        return when (this) {
            FOUR_THREE -> Size(1440, 1080)
            THREE_FOUR -> Size(1080, 1440)
            ONE_ONE -> Size(1080, 1080)
            NINE_SIXTEEN -> Size(1080, 1920)
            SIXTEEN_NINE -> Size(1920, 1080)
            RANDOM -> Size(width, height)
        }
    }

    fun getLogEventName(): String {
        return when (this) {
            FOUR_THREE -> "4:3"
            THREE_FOUR -> "3:4"
            ONE_ONE -> "1:1"
            NINE_SIXTEEN -> "9:16"
            SIXTEEN_NINE -> "16:9"
            RANDOM -> "Unknown"
        }
    }

    /**
     * Ignores the receiver and matches by ordinal, so ordinal 4 (SIXTEEN_NINE) gives 960x540.
     * RANDOM's ordinal 5, or any out-of-range number, falls back to 540x540 rather than width and
     * height.
     */
    fun getRatio(ordinal: Int) : Size {
        return when {
            (ordinal == ONE_ONE.ordinal) -> Size(540, 540)
            (ordinal == SIXTEEN_NINE.ordinal) -> Size(960, 540)
            (ordinal == NINE_SIXTEEN.ordinal) -> Size(540, 960)
            (ordinal == THREE_FOUR.ordinal) -> Size(600, 800)
            (ordinal == FOUR_THREE.ordinal) -> Size(800, 600)
            else -> Size(540, 540)
        }

    }

}
