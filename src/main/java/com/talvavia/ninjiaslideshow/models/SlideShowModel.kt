/*
 * Holds the combinations of one slideshow pack and picks one by aspect ratio or by the main flag.
 */
package com.talvavia.ninjiaslideshow.models

import app.slideshow.scene.AspectRatio
import java.io.Serializable

data class SlideShowModel(
    var pack_resp_list: MutableList<CombinationModel> = mutableListOf()
): Serializable {

    fun getCombinationModelForRatio(ratio: AspectRatio): CombinationModel? {
        // Sizes are one-based, so the ratio with ordinal 0 matches size 1.
        return pack_resp_list.firstOrNull { it.size == (ratio.ordinal + 1) }
    }

    fun getShowCombination(): CombinationModel? {
        return pack_resp_list.firstOrNull { it.main == 1 }
    }

}
