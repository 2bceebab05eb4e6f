package app.prefs

import kotlin.reflect.KProperty

/**
 * Long preference that additionally reports each change to a write callback
 * @param key used to identify value
 * @param defaultValue used as fallback if no value was set before
 * @param onReadValue callback for read values
 * @param onWriteValue callback for changed values
 */
class ObservableLongPreference(key: String,
                                                      defaultValue:Long? = null,
                                                      onReadValue:(T:Any, value:Long) -> Unit = { _, _ -> },
                                                      private val onWriteValue:(T:Any, old:Long, new:Long) -> Unit = { _, _, _ -> }): LongPreference(key, defaultValue, onReadValue) {

    operator fun setValue(thisRef: PreferenceStore, property: KProperty<*>, value: Long) {
        val prevValue = internalGetValue(thisRef)
        if (prevValue == value) {
            return
        }
        thisRef.getEditor()?.putLong(key, value)?.apply()
        onWriteValue.invoke(thisRef, prevValue, value)
    }
}
