package app.profile

import android.app.Activity
import app.network.ApiClient
import app.user.UserSession
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Reloads the signed-in user for the profile screen; saving it through UserSession updates the
 * header that observes the login model.
 */
class ProfilePresenter(private val activity: Activity) {
    private var request: Disposable? = null

    fun refresh() {
        // A visitor has nothing to reload.
        if (!UserSession.isLoggedIn()) {
            return
        }
        request?.dispose()
        request = ApiClient.api.getUserInfo(mapOf("uid" to UserSession.getUid(), "sid" to UserSession.getSid()))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (!activity.isFinishing) {
                    UserSession.saveUser(response.data)
                }
            }, { })
    }

    fun dispose() {
        request?.dispose()
    }
}
