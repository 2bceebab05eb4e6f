/*
 * Holds home-screen state in LiveData fields and fills them from the REST API (`ApiClient.api`)
 * and the local `AppDataBase`, using RxJava. Work runs on the io scheduler, and results come back
 * on the main thread, where the LiveData values are set. `loadHomeData` starts several separate
 * requests, and their results can arrive in any order, so observers should not expect one field to
 * be set before another. `loadProfiles`, `loadStyleList` and `loadWorks` each refresh one field.
 * `deleteWork` updates the `works` list at once and removes files and rows only when its
 * Observable is subscribed. A failed request leaves its field at its previous value.
 */
package app.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.talvavia.ninjiaslideshow.database.AppDataBase
import app.network.ApiClient
import app.portray.PortrayTaskStore
import app.prefs.AppPreferences
import app.prefs.countryCode
import app.prefs.userFreeTrialOption
import app.sku.SkuManager
import com.blankj.utilcode.util.FileUtils
import com.talvavia.ninjiaslideshow.database.entity.UserProject
import com.talvavia.ninjiaslideshow.database.entity.WorkData
import com.talvavia.ninjiaslideshow.models.ActivityModel
import com.talvavia.ninjiaslideshow.models.ActivityModelConfigResponse
import com.talvavia.ninjiaslideshow.models.AppConfig
import com.talvavia.ninjiaslideshow.models.AppConfigResponse
import com.talvavia.ninjiaslideshow.models.BannerConfig
import com.talvavia.ninjiaslideshow.models.BannerModel
import com.talvavia.ninjiaslideshow.models.CommitAIModel
import com.talvavia.ninjiaslideshow.models.DiscoverModel
import com.talvavia.ninjiaslideshow.models.GoodsProduct
import com.talvavia.ninjiaslideshow.models.PortrayConfigListResponse
import com.talvavia.ninjiaslideshow.models.PortrayListResponse
import com.talvavia.ninjiaslideshow.models.ProfileModel
import com.talvavia.ninjiaslideshow.models.PurchaseProductConfigResponse
import com.talvavia.ninjiaslideshow.models.SlideShowModel
import com.talvavia.ninjiaslideshow.models.StickerCateList
import com.talvavia.ninjiaslideshow.models.StickerPackResource
import com.talvavia.ninjiaslideshow.models.StickerResponse
import com.talvavia.ninjiaslideshow.models.TemplateDataResponse
import com.talvavia.ninjiaslideshow.models.UserTopicItem
import com.talvavia.ninjiaslideshow.models.UserTopicModel
import com.talvavia.ninjiaslideshow.templatemanager.TransitionTemplateModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.io.File
import kotlin.random.Random

class HomeViewModel : ViewModel() {
    var discover: DiscoverModel? = null
    var pageIndex = MutableLiveData<Int>()
    var banners = MutableLiveData<List<BannerModel>>()
    var projects = MutableLiveData<List<UserProject>>()
    var works = MutableLiveData<MutableList<WorkData>>()
    var templateData = MutableLiveData<TemplateDataResponse>()
    var activities = MutableLiveData<List<ActivityModel>>()
    var transitionTemplates = MutableLiveData<List<TransitionTemplateModel>>()
    var userTopic = MutableLiveData<UserTopicItem>()
    var totalCount = MutableLiveData<Int>()
    var pageCount = MutableLiveData<Int>()
    var appConfig = MutableLiveData<AppConfig>()
    var bannerConfig = MutableLiveData<BannerConfig?>()
    var slideShows = MutableLiveData<List<SlideShowModel>>()
    var selectedSlideShow = MutableLiveData<SlideShowModel?>()
    var userTopics = MutableLiveData<List<UserTopicModel>>()
    var discoverList = MutableLiveData<List<DiscoverModel>>()
    /**
     * Built eagerly, so it is never null, and its two ProfileModel arguments are separate
     * instances with their own ArrayList, so changing one does not change the other.
     */
    var commitAiModel = CommitAIModel(0, 0, ProfileModel(0, 1, ArrayList()), ProfileModel(0, 1, ArrayList()))
    val profiles = MutableLiveData<List<ProfileModel>>()
    val goodsProducts = MutableLiveData<List<GoodsProduct>>()
    val stickerResponse = MutableLiveData<StickerResponse?>()
    var currentProject: UserProject? = null
    var needRefresh: Boolean = false
    /**
     * Removes the items from the in-memory list on the caller's thread, so observers update before
     * any disk or database work happens. The returned Observable is cold: files and rows are
     * deleted only if the caller subscribes.
     */
    fun deleteWork(workData: List<WorkData>): Observable<Boolean> {
        "deleteWork: " + workData.size
        // `removeAll` matches items by `WorkData` equality, and it does nothing if `works` has no
        // value yet.
        works.value?.removeAll(workData)
        // Changing the list in place does not notify observers, so the same reference is set again
        // to trigger them; `setValue` requires the main thread, so `deleteWork` must be called
        // there.
        works.value = works.value
        return Observable.create<Boolean> { emitter ->
            for (data in workData) {
                // Each work file is deleted before the database rows are removed.
                FileUtils.delete(File(data.workPath))
            }
            // The spread operator passes the whole list to the DAO's vararg delete in one call.
            AppDataBase.getInstance().workDataDao().delete(*workData.toTypedArray())
            emitter.onNext(true)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Starts five independent requests, including `loadStyleList`, and none of their subscriptions
     * are kept by this class.
     */
    fun loadHomeData() {
        loadStyleList()
        // Stickers are requested only after the template response arrives, and the two results are
        // combined into one Pair.
        ApiClient.api.getCateTemplates(mutableMapOf("cid" to AppPreferences.countryCode))
            .flatMap { response ->
                val data = response.data as TemplateDataResponse
                ApiClient.api.getStickers(mutableMapOf())
                    .map { stickerResponse ->
                        // Drop sticker categories that have no stickers
                        stickerResponse.data.cate_list =
                            stickerResponse.data.cate_list
                                .filter { e: StickerCateList -> e.list != null }
                                .toMutableList()
                        // `first` is the sticker data and `second` is the template data, as read
                        // back in the subscriber.
                        Pair(stickerResponse.data, data)
                    }
            }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response ->
                    stickerResponse.value = response.first
                    // `bag_list` is the pool that every template's `sticker_id` is looked up in
                    // below.
                    val bagList = response.first.bag_list
                    val template = response.second
                    val effectCateList = template.cate_list?.effect_cate
                    // Within effect categories, templates whose `isDefaultTemplate()` is true are
                    // dropped; a null `template_list` stays null because of the safe calls.
                    if (effectCateList != null) {
                        for (cateListTs in effectCateList) {
                            cateListTs.template_list = cateListTs.template_list
                                ?.filter { template1: TransitionTemplateModel -> !template1.isDefaultTemplate() }
                                ?.toMutableList()
                        }
                    }
                    // Attach to every template the sticker pack it refers to
                    val aiCateList = template.cate_list?.ai_cate
                    if (aiCateList != null) {
                        for (cateListTs in aiCateList) {
                            val templateList = cateListTs.template_list
                            if (templateList == null) {
                                continue
                            }
                            for (model in templateList) {
                                // `firstOrNull` sets the field to null when no pack matches, which
                                // overwrites any earlier value. When ids repeat, the first match
                                // wins: for `sticker_id` 7 and packs with ids 3, 7, 7, the first
                                // pack with id 7 is attached.
                                val aiId = model.sticker_id
                                model.stickerPackResource = bagList.firstOrNull { e: StickerPackResource -> e.id == aiId }
                            }
                        }
                    }
                    // Same sticker linking for the `all_cate` categories.
                    val allCateList = template.cate_list?.all_cate
                    if (allCateList != null) {
                        for (cateListTs in allCateList) {
                            val templateList = cateListTs.template_list
                            if (templateList == null) {
                                continue
                            }
                            for (model in templateList) {
                                val aiId = model.sticker_id
                                model.stickerPackResource = bagList.firstOrNull { e: StickerPackResource -> e.id == aiId }
                            }
                        }
                    }
                    // Same sticker linking for the `template_cate` categories.
                    val templateCateList = template.cate_list?.template_cate
                    if (templateCateList != null) {
                        for (cateListTs in templateCateList) {
                            val templateList = cateListTs.template_list
                            if (templateList == null) {
                                continue
                            }
                            for (model in templateList) {
                                val aiId = model.sticker_id
                                model.stickerPackResource = bagList.firstOrNull { e: StickerPackResource -> e.id == aiId }
                            }
                        }
                    }
                    // This runs after the filtering above, so only the non-default effect
                    // templates that remain get sticker packs.
                    val effectCateTemplates = template.cate_list?.effect_cate
                    if (effectCateTemplates != null) {
                        for (cateListTs in effectCateTemplates) {
                            val templateList = cateListTs.template_list
                            if (templateList == null) continue
                            for (model in templateList) {
                                val aiId = model.sticker_id
                                model.stickerPackResource = bagList.firstOrNull { e: StickerPackResource -> e.id == aiId }
                            }
                        }
                    }
                    // Published only after all linking is done, so observers never see templates
                    // without their packs.
                    templateData.value = template
                },
                { error -> },
                { })
        ApiClient.api
            .getAppConfig(
                mutableMapOf(
                    "cid" to AppPreferences.countryCode,
                    "name" to "app_config"
                )
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response ->
                    if (response.success()) {
                        // The config is published before the trial group is assigned.
                        appConfig.value = (response.data as AppConfigResponse).config
                        // Assign the free-trial A/B test group once
                        if (AppPreferences.userFreeTrialOption == -1) {
                            // `nextInt(100)` returns a value from 0 to 99.
                            val random = Random.nextInt(100)
                            // With `ABTestVip` set to 30, draws 0 to 29 give option 1 (about 30%)
                            // and the rest give 0. A null value falls back to 50. A value of 0
                            // gives everyone option 0, and 100 or more gives everyone option 1.
                            if (random < ((response.data as AppConfigResponse).config.ABTestVip ?: 50)) {
                                // Once the option is 0 or 1, the `-1` check above stops it from
                                // being drawn again on later config loads.
                                AppPreferences.userFreeTrialOption = 1
                            } else {
                                AppPreferences.userFreeTrialOption = 0
                            }
                        }
                    }
                },
                { error -> },
                { })
        // The home config fills both the activity list and the banner config from one response.
        ApiClient.api.getHomeConfig(mutableMapOf())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response ->
                    activities.value = response.data.home_config_list
                    // `bannerConfig` is nullable, so a response without `banner_v2` clears any
                    // earlier banner.
                    bannerConfig.value = response.data.banner_v2
                },
                { error -> },
                { })
        // Requests the purchasable goods list for the user's country.
        ApiClient.api
            .getPurchaseConfig(
                mutableMapOf(
                    "cid" to AppPreferences.countryCode,
                    "name" to "transition_goods_list"
                )
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response ->
                    SkuManager.updateSkus((response.data as PurchaseProductConfigResponse).config)
                    goodsProducts.value = (response.data as PurchaseProductConfigResponse).config
                },
                { error -> error.localizedMessage },
                { }
            )
    }

    /**
     * Fetches the portray list and publishes only the profiles that have photos.
     */
    fun loadProfiles() {
        ApiClient.api.getPortrayList(mutableMapOf())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response ->
                    response.data.list.reverse()
                    profiles.value = response.data.list
                        .filter { e: ProfileModel -> e.photos != null && e.photos.size > 0 }
                        .toMutableList()
                    // The count includes profiles dropped by the filter. For example, 5 items with
                    // 2 lacking photos give 3 profiles but a `pollCount` of 5.
                    PortrayTaskStore.pollCount = response.data.list.size
                },
                { error -> },
                { }
            )
    }

    fun loadStyleList() {
        // Also called at the start of `loadHomeData`, so each home load refreshes the style list
        // as well.
        ApiClient.api.getPortrayConfig(mutableMapOf("cid" to AppPreferences.countryCode))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response -> discoverList.value = response.data.style_list },
                { error -> },
                { }
            )
    }

    fun loadWorks() {
        // Reads every stored work from the database off the main thread and publishes a mutable
        // sorted copy.
        AppDataBase.getInstance().workDataDao().getAll()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { data ->
                    // Newest works first
                    works.value = data
                        ?.sortedWith(Comparator { o1, o2 ->
                            compareValues(-o1.createdTime, -o2.createdTime)
                        })
                        ?.toMutableList()
                },
                { error -> },
                { }
            )
    }
}
