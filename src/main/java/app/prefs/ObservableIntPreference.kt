package app.prefs

import kotlin.reflect.KProperty

/**
 * Kotlin delegate class to retrieve and save integer value from/to SharedPreferences by a given key
 * @param key used to identify value
 * @param defaultValue used as fallback if no value was set before
 * @param onReadValue invoked when a value is read (see limitation and argumentation below!)
 * @param onWriteValue invoked when a value is changed
 * Limitations and argumentation:
 * Since we are accessing a preference store it is possible that the written and read value is different.
 * Therefor it is possible that the onRead and onWrite callback take a different argument
 */
class ObservableIntPreference(key: String,
                                                      defaultValue:Int? = null,
                                                      onReadValue:(T:Any, value:Int) -> Unit = { _, _ -> },
                                                      private val onWriteValue:(T:Any, old:Int, new:Int) -> Unit = { _, _, _ -> }) : IntPreference(key, defaultValue, onReadValue) {

    operator fun setValue(thisRef: PreferenceStore, property: KProperty<*>, value: Int) {
        // Reads without firing onReadValue. The result is only used to detect a change and to
        // report the old value.
        val prevValue = internalGetValue(thisRef, property)
        // An unchanged value is neither written nor reported, so onWriteValue receives only real
        // transitions, e.g. 3 to 5.
        if(prevValue == value) {
            return
        }
        thisRef.putInt(key, value)
        // Fires after putInt's commit returns. If no editor exists, the write is silently dropped
        // yet this still reports it.
        onWriteValue.invoke(thisRef, prevValue, value)
    }
}
