package app.prefs

import kotlin.reflect.KProperty

/**
 * Kotlin delegate class to retrieve and save boolean value from/to SharedPreferences by a given key
 * @param key used to identify value
 * @param defaultValue used as fallback if no value was set before
 * @param onReadValue invoked when a value is read (see limitation and argumentation below!)
 * @param onWriteValue invoked when a value is changed
 * Limitations and argumentation:
 * Since we are accessing a preference store it is possible that the written and read value is different.
 * Therefor it is possible that the onRead and onWrite callback take a different argument
 */
class ObservableBooleanPreference(key: String,
                                                      defaultValue:Boolean? = null,
                                                      onReadValue:(T:Any, value:Boolean) -> Unit = { _, _ -> },
                                                      private val onWriteValue:(T:Any, old:Boolean, new:Boolean) -> Unit = { _, _, _ -> } ) : BooleanPreference(key, defaultValue, onReadValue){
    operator fun setValue(thisRef: PreferenceStore, property: KProperty<*>, value: Boolean) {
        // Leaves ignoreOnRead at true, so checking the current value never fires onReadValue.
        val prevValue = internalGetValue(thisRef, property)
        // Assigning the value already stored writes nothing and skips onWriteValue, so that
        // callback sees only real changes.
        if(prevValue == value) {
            return
        }
        thisRef.putBoolean(key, value)
        // Runs after putBoolean has been called. If the store has no editor, the write is dropped
        // but this still fires with the old and new values.
        onWriteValue.invoke(thisRef, prevValue, value)
    }
}
