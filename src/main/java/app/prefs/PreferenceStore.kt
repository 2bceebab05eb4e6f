/*
 * Gives the preference delegates typed reads and writes over Android SharedPreferences, which
 * implementers supply through getPreferences and getEditor. When no preferences are available,
 * reads return the given default, and the boolean and int reads also return it after printing the
 * stack trace if the lookup throws.
 */
package app.prefs

import android.content.SharedPreferences

interface PreferenceStore {
    fun getPreferences() : SharedPreferences?
    fun getEditor() : SharedPreferences.Editor?

    fun getBoolean(key: String, defValue:Boolean) : Boolean {
        // If the key holds a value of another type, SharedPreferences throws ClassCastException,
        // so this read yields defValue instead of failing.
        try {
            return getPreferences()?.getBoolean(key, defValue) ?: defValue
        } catch (ignored: Throwable) {
            ignored.printStackTrace()
        }
        return defValue
    }

    fun putBoolean(key: String, defValue:Boolean) {
        getEditor()?.putBoolean(key, defValue)
        getEditor()?.apply()
    }

    fun getInt(key: String, defValue:Int) : Int {
        try {
            return getPreferences()?.getInt(key, defValue) ?: defValue
        } catch (ignored: Throwable) {
            ignored.printStackTrace()
        }
        return defValue
    }

    fun putInt(key: String, defValue:Int) {
        getEditor()?.putInt(key, defValue)
        getEditor()?.commit()
    }

    fun getString(key: String, defValue:String) : String {
        return getPreferences()?.getString(key, defValue)!!
    }

    fun putString(key: String, value:String) {
        getEditor()?.putString(key, value)
        getEditor()?.apply()
    }
}
