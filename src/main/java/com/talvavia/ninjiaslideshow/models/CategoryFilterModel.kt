/*
 * Serializable pairing of a transition category with a mutable list of filter models.
 */
package com.talvavia.ninjiaslideshow.models

import java.io.Serializable

data class CategoryFilterModel(

    var cate: TransitionCategory,
    var filter_list: MutableList<FilterModel>

) : Serializable
