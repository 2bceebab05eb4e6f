/*
 * Keeps the favorite transition templates in LiveData and copies changes to the database.
 * Construction starts loadFavorites, which reads every row on an IO thread, keeps the rows flagged
 * as favorite and publishes them sorted on the main thread. addFavorite and removeFavorite edit
 * the held list in place and re-assign it so observers fire. They then insert or delete the row on
 * an IO thread.
 */
package ui.favorite

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.talvavia.ninjiaslideshow.database.AppDataBase
import com.talvavia.ninjiaslideshow.templatemanager.TransitionTemplateModel
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class FavoriteViewModel :ViewModel() {

    val favoriteList :MutableLiveData<MutableList<TransitionTemplateModel>> =MutableLiveData()

    val favoriteItem :MutableLiveData<TransitionTemplateModel> =MutableLiveData()


    fun postSortedFavorites(rawList: MutableList<TransitionTemplateModel>) {

       // Most recently added favorites first
       if (rawList.size > 1) {
           // The keys are negated times, so newer entries sort first and a null time counts as 0
           // and goes last; for example, times 5, null and 9 are ordered 9, 5, null.
           rawList.sortBy {
               -(it.addToFavoriteTime ?: 0L)
           }
       }

        favoriteList.value = rawList

    }

    fun addFavorite(favoriteData :TransitionTemplateModel){

        favoriteData.isFavorite = true
        favoriteData.addToFavoriteTime = System.currentTimeMillis()

        // If loading has not yet published a list, only the database receives the new row.
        favoriteList.value?.add(0, favoriteData)
        // Re-assigning the same list is what tells observers about the in-place change.
        favoriteList.value = favoriteList.value

        Observable
            .create(ObservableOnSubscribe<Boolean> {
                AppDataBase.getInstance().transitionTemplateDao().insert(favoriteData)

                it.onNext(true)

            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ }, { })
    }


    /**
     * Removes every entry with a matching id, then deletes favoriteData's row; isFavorite is not
     * changed here.
     */
    fun removeFavorite(favoriteData: TransitionTemplateModel) {

        val list :MutableList<TransitionTemplateModel>? = favoriteList.value

        val iterator = list?.iterator()
        if (iterator != null) {
            while (iterator.hasNext()){

                // Entries match by id, not by object identity.
                val remove =iterator.next()?.id == favoriteData.id

                if (remove) {
                    iterator.remove()
                }

            }
        }

        favoriteList.value = favoriteList.value

         Observable
            .create(ObservableOnSubscribe<Boolean> {

                AppDataBase.getInstance().transitionTemplateDao().delete(favoriteData)

                it.onNext(true)

            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ }, { })


    }

    fun loadFavorites() {
        Observable
            .create(ObservableOnSubscribe<MutableList<TransitionTemplateModel>>{

                val favoriteList :MutableList<TransitionTemplateModel>? = AppDataBase.getInstance().transitionTemplateDao().getAll()
                    ?.filter { it?.isFavorite == true }
                    ?.toMutableList()

                // A null query result emits nothing, so the list stays unset.
                favoriteList?.let{ list ->
                    it.onNext(list)
                }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ postSortedFavorites(it) }, { })
    }



    /**
     * Re-publishes the current list so observers redraw without any change to it.
     */
    fun refreshFavorites() {
        favoriteList.value = favoriteList.value
    }



    init{
        loadFavorites()
    }

}
