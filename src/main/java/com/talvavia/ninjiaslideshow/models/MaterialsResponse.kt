/*
 * Wraps the material package list, which is null when absent.
 */
package com.talvavia.ninjiaslideshow.models

import java.io.Serializable

data class MaterialsResponse(
    var package_list: List<MaterialModel>? = null,
) : Serializable
