package filter

import app.range.c_2

data class DynamicFilterGroup(
    val filterModelList: ArrayList<FilterModel> = arrayListOf()
) {
    data class FilterModel(
        var filter: Filter,
        var range: c_2
    )

    fun clearAll() {
        filterModelList.forEach { it.filter.reset() }
        filterModelList.clear()
    }
}
