package app.prefs

/**
 * Long preference that additionally holds a write callback; no accessors are implemented
 * @param key used to identify value
 * @param defaultValue used as fallback if no value was set before
 * @param onReadValue callback for read values
 * @param onWriteValue callback for changed values
 */
class ObservableLongPreference(key: String,
                                                      defaultValue:Long? = null,
                                                      onReadValue:(T:Any, value:Long) -> Unit = { _, _ -> },
                                                      private val onWriteValue:(T:Any, old:Long, new:Long) -> Unit = { _, _, _ -> }): LongPreference(key, defaultValue, onReadValue) {
}
