/*
 * Wraps a list of template categories, which is null when absent.
 */
package com.talvavia.ninjiaslideshow.models

import java.io.Serializable

data class AllThemesResponse(
    var collection_list: List<TemplateCategory>? = null
):Serializable
