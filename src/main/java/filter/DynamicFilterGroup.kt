/*
 * Holds filters, each paired with an IntRange, and can reset and drop them together.
 */
package filter

data class DynamicFilterGroup(
    val filterModelList: ArrayList<FilterModel> = arrayListOf()
) {
    data class FilterModel(
        var filter: Filter,
        var range: IntRange
    )

    fun clearAll() {
        filterModelList.forEach { it.filter.reset() }
        filterModelList.clear()
    }
}
