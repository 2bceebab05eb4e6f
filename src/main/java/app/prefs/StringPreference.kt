package app.prefs

import kotlin.reflect.KProperty

/**
 * Kotlin delegate class to retrieve string value from SharedPreferences by a given key
 * @param key used to identify value
 * @param defaultValue used as fallback if no value was set before
 * @param onReadValue invoked when a value was read. Be aware that read and write calls alter each others output.
 *          Also note that onRead is invoked when internalGetValue is called with ignoreOnRead set to false
 */
open class StringPreference(val key:String,
                            private val defaultValue:String?,
                            private val onReadValue:(T:Any, value:String) -> Unit) {
    /// shared read implementation for getValue and setValue,
    /// with the possibility to ignore the onReadValue part
    fun internalGetValue(thisRef: PreferenceStore, property: KProperty<*>, ignoreOnRead: Boolean = true): String {
        // A null defaultValue reads as an empty string, which is also returned when the key has
        // never been written.
        val result = thisRef.getString(key, defaultValue ?: "")

        if(!ignoreOnRead) {
            onReadValue.invoke(thisRef, result)
        }

        return result
    }

    /**
     * Every delegated read passes false and fires onReadValue. The internal read inside setValue
     * uses the default true and is silent.
     */
    operator fun getValue(thisRef: PreferenceStore, property: KProperty<*>): String = this.internalGetValue(thisRef, property, false)
}
