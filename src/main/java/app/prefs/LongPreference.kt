package app.prefs

/**
 * Holds the key, fallback value and read callback of a long preference; no accessors are implemented
 * @param key used to identify value
 * @param defaultValue used as fallback if no value was set before
 * @param onReadValue callback for read values
 */
open class LongPreference(private val key:String,
                          private val defaultValue:Long?,
                          private val onReadValue:(T:Any, value:Long) -> Unit) {
}
