package network

import app.network.ApiService
import com.talvavia.ninjiaslideshow.models.TransitionCategory
import io.reactivex.Observable

/**
 * The transition categories are the "transition_cate_list" config of get_config_by_name.
 */
fun fetchTransitionCategories(api: ApiService): Observable<List<TransitionCategory>> {
    return api.getCateConfig(mapOf("name" to "transition_cate_list")).map { it.data.config }
}
