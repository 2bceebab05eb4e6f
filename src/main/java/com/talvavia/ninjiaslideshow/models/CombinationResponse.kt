package com.talvavia.ninjiaslideshow.models

import java.io.Serializable

/**
 * Serializable wrapper holding a read-only list of combination models.
 */
data class CombinationResponse(
    var combination_list: List<CombinationModel>
) : Serializable
