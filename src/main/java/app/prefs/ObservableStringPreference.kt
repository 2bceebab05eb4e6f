package app.prefs

import kotlin.reflect.KProperty

/**
 * Kotlin delegate class to retrieve and save string value from/to SharedPreferences by a given key
 * @param key used to identify value
 * @param defaultValue used as fallback if no value was set before
 * @param onReadValue invoked when a value is read (see limitation and argumentation below!)
 * @param onWriteValue invoked when a value is changed
 * Limitations and argumentation:
 * Since we are accessing a preference store it is possible that the written and read value is different.
 * Therefor it is possible that the onRead and onWrite callback take a different argument
 */
class ObservableStringPreference(key: String,
                                 defaultValue:String? = null,
                                 onReadValue:(T:Any, value:String) -> Unit = { _, _ -> },
                                 private val onWriteValue:(T:Any, old:String, new:String) -> Unit = { _, _, _ -> }) : StringPreference(key, defaultValue, onReadValue){


    operator fun setValue(thisRef: PreferenceStore, property: KProperty<*>, value: String) {
        // Read without onReadValue, only to compare against the new value and to pass as the old
        // one.
        val prevValue = internalGetValue(thisRef, property)
        // Compares by content, so assigning an equal string stores nothing and skips onWriteValue.
        if(prevValue == value){
            return
        }
        thisRef.putString(key, value)
        // Fires after putString has been called. With a null editor nothing is stored, but the
        // change is still reported.
        onWriteValue.invoke(thisRef, prevValue, value)
    }
}
