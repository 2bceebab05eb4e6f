package util

object NameUtils {

    /** The prefix followed by the current time in milliseconds, e.g. "IMG_CROP_1700000000000". */
    fun uniqueName(prefix: String): String = prefix + System.currentTimeMillis()
}

fun String.toFileName(): String = NameUtils.uniqueName(this)
