package app.prefs

import kotlin.reflect.KProperty

/**
 * Holds the key, fallback value and read callback of a long preference
 * @param key used to identify value
 * @param defaultValue used as fallback if no value was set before
 * @param onReadValue callback for read values
 */
open class LongPreference(val key:String,
                          private val defaultValue:Long?,
                          private val onReadValue:(T:Any, value:Long) -> Unit) {
    fun internalGetValue(thisRef: PreferenceStore, ignoreOnRead: Boolean = true): Long {
        val result = thisRef.getPreferences()?.getLong(key, defaultValue ?: 0) ?: (defaultValue ?: 0)
        if (!ignoreOnRead) {
            onReadValue.invoke(thisRef, result)
        }
        return result
    }

    operator fun getValue(thisRef: PreferenceStore, property: KProperty<*>): Long = internalGetValue(thisRef, false)
}
