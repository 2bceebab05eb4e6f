/*
 * Provides one app-wide key-value store over Android SharedPreferences. The file and a single
 * editor are created when the object is first used, and every typed get and put forwards to the
 * PreferenceStore default implementation.
 */
package app.prefs

import android.content.Context
import com.talvavia.ninjiaslideshow.CommonApplication

object AppPreferences : PreferenceStore {
    /**
     * Stays null when requireContext() returns null at first use, and it is not retried, because
     * an object initializes only once.
     */
    private val preferences = CommonApplication.requireContext()?.getSharedPreferences(CommonApplication.requireContext()?.packageName.toString(), Context.MODE_PRIVATE)
    private val editor = preferences?.edit()

    override fun getPreferences() = preferences

    override fun getEditor() = editor

    override fun putBoolean(key: String, value: Boolean) =
        super.putBoolean(key, value)

    override fun putString(key: String, value: String) =
        super.putString(key, value)

    override fun putInt(key: String, value: Int) =
        super.putInt(key, value)

    override fun getBoolean(key: String, value: Boolean): Boolean =
        super.getBoolean(key, value)

    override fun getInt(key: String, value: Int): Int =
        super.getInt(key, value)

    override fun getString(key: String, value: String): String =
        super.getString(key, value)
}
