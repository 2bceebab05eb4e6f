package app.prefs

import kotlin.reflect.KProperty

/**
 * Kotlin delegate class to retrieve integer value from SharedPreferences by a given key
 * @param key used to identify value
 * @param defaultValue used as fallback if no value was set before
 * @param onReadValue invoked when a value was read. Be aware that read and write calls alter each others output.
 *          Also note that onRead is invoked when internalGetValue is called with ignoreOnRead set to false
 */
open class IntPreference(val key:String,
                         private val defaultValue:Int?,
                         private val onReadValue:(T:Any, value:Int) -> Unit) {
    /// shared read implementation for getValue and setValue,
    /// with the possibility to ignore the onReadValue part
    fun internalGetValue(thisRef: PreferenceStore, property: KProperty<*>, ignoreOnRead: Boolean = true): Int {
        // A null defaultValue reads as 0. The store also returns this fallback when preferences
        // are missing or the read throws.
        val result = thisRef.getInt(key, this.defaultValue ?: 0)

        if(!ignoreOnRead){
            onReadValue.invoke(thisRef, result)
        }
        return result
    }

    /**
     * Delegated reads always pass false, so every property get fires onReadValue. Reads made by
     * setValue keep the default and do not.
     */
    operator fun getValue(thisRef: PreferenceStore, property: KProperty<*>): Int = this.internalGetValue(thisRef, property, false)
}
