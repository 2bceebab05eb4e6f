/*
 * Holds the current login model for the whole process as LiveData. It is loaded once from the JSON
 * in AppPreferences.loginInfo when the object is first used. saveUser keeps the LiveData and that
 * preference in step and, when needLogin() is true, also updates the VIP flag. The getters return
 * "" or 0 when there is no model or a field is missing.
 */
package app.user

import androidx.lifecycle.MutableLiveData
import app.prefs.AppPreferences
import app.prefs.isVip
import app.prefs.loginInfo
import com.google.gson.Gson
import com.talvavia.ninjiaslideshow.models.WXLoginModel
import util.needLogin

object UserSession {
    private val loginModelLiveData = MutableLiveData<WXLoginModel?>()

    init {
        val jsonStr = AppPreferences.loginInfo
        val model = Gson().fromJson(jsonStr, WXLoginModel::class.java)
        loginModelLiveData.value = model
    }

    fun getLoginModelLiveData(): MutableLiveData<WXLoginModel?> = loginModelLiveData

    fun saveUser(model: WXLoginModel?) {
        if (model == null) {
            loginModelLiveData.value = null
            // After logout the stored JSON is "{}", which parses back to a model with null fields.
            // That model gives empty getters and isLoggedIn false.
            AppPreferences.loginInfo = "{}"
            val pref = AppPreferences
            if (needLogin()) {
                pref.isVip = false
            }
        } else {
            loginModelLiveData.value = model
            val pref = AppPreferences
            pref.loginInfo = Gson().toJson(model)
            if (needLogin()) {
                // VIP is set only when the remaining time is above zero, so a null or zero time
                // clears it.
                pref.isVip = (loginModelLiveData.value?.vip_remain_time ?: 0) > 0
            }
        }
    }

    fun getSid(): String = loginModelLiveData.value?.sid ?: ""

    fun getUid(): String = loginModelLiveData.value?.user_info?.uid ?: ""

    fun getAvatar(): String = loginModelLiveData.value?.user_info?.avatar ?: ""

    /**
     * True only when a model with user_info exists and its isNotVisitorLogin returns true.
     */
    fun isLoggedIn(): Boolean = loginModelLiveData.value?.user_info?.isNotVisitorLogin() == true

    fun getVipRemainTime(): Long = loginModelLiveData.value?.vip_remain_time ?: 0
}
