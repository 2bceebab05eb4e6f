/*
 * Deserialized filter listing that holds the filter categories as CategoryFilterModel entries.
 */
package com.talvavia.ninjiaslideshow.models

import java.io.Serializable

data class FilterResponse(var filter_cate_list: List<CategoryFilterModel>) : Serializable
