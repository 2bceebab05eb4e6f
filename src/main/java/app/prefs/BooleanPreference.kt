package app.prefs

import kotlin.reflect.KProperty

/**
 * Kotlin delegate class to retrieve boolean value from SharedPreferences by a given key
 * @param key used to identify value
 * @param defaultValue used as fallback if no value was set before
 * @param onReadValue invoked when a value was read. Be aware that read and write calls alter each others output.
 *          Also note that onRead is invoked when internalGetValue is called with ignoreOnRead set to false
 */
open class BooleanPreference(val key: String,
                             private val defaultValue: Boolean?,
                             private val onReadValue: (T:Any, value:Boolean) -> Unit) {
    /// shared read implementation for getValue and setValue,
    /// with the possibility to ignore the onReadValue part
    fun internalGetValue(thisRef: PreferenceStore, property: KProperty<*>, ignoreOnRead:Boolean = true): Boolean {
        // A null defaultValue reads as false. The store also returns this fallback when it has no
        // preferences or the read throws.
        val result = thisRef.getBoolean(key, this.defaultValue ?: false)
        if(!ignoreOnRead) {
            onReadValue.invoke(thisRef, result)
        }

        return result;
    }

    /**
     * Delegated reads always pass false, so onReadValue fires on every property get. Internal
     * reads from setValue keep the default true and stay silent.
     */
    operator fun getValue(thisRef: PreferenceStore, property: KProperty<*>): Boolean = internalGetValue(thisRef, property, false)
}
