/*
 * Loads a list of selectable media from the server's package configuration and exposes it as
 * LiveData of LocalMedia. Each refresh first empties and republishes the current list, then
 * requests the package config on an IO thread and publishes the converted list on the main thread,
 * so observers see an empty list before the new data arrives.
 */
package app.mediaselect2

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.luck.picture.lib.entity.LocalMedia
import app.network.ApiClient
import com.talvavia.ninjiaslideshow.models.ApiResponse
import com.talvavia.ninjiaslideshow.models.MaterialModel
import com.talvavia.ninjiaslideshow.models.MaterialsResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.LinkedHashMap

class MediaListViewModel : ViewModel() {
    /**
     * Starts as an empty list, and becomes null when a response carries no package_list.
     */
    val mediaList = MutableLiveData<MutableList<LocalMedia>?>()

    init {
        mediaList.value = ArrayList<LocalMedia>()
    }

    fun refresh(context: Context) {
        clearMediaList()
        fetchMaterials(context)
    }

    private fun fetchMaterials(context: Context) {
        val params = LinkedHashMap<String, Any>()
        ApiClient.api.getPackageConfig(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response: ApiResponse<MaterialsResponse> ->
                // 从数据模型获取素材列表
                val materialsData = response.data as MaterialsResponse
                // A null package_list is published as a null list rather than an empty one.
                val packageList: List<MaterialModel>? = materialsData.package_list

                // 转换为 LocalMedia 列表
                val localMediaList =
                    if (packageList == null) null else packageList.map { obj: MaterialModel ->
                        obj.convertToLocalMedia()
                    }.toMutableList()

                // This replaces the list instance, so the next clearMediaList empties this new
                // list.
                mediaList.setValue(localMediaList)
            }, { error: Throwable ->
                error.printStackTrace()
            })
    }

    private fun clearMediaList() {
        // Empties the list in place, then sets the same instance again, because setValue notifies
        // observers even when the object is unchanged.
        mediaList.getValue()?.clear() // 清空原始列表
        mediaList.setValue(mediaList.getValue()) // 发布一个空列表
    }
}
