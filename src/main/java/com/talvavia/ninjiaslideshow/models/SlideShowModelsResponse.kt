/*
 * Wraps a nullable list of slideshow packs in a serializable response.
 */
package com.talvavia.ninjiaslideshow.models

import java.io.Serializable

data class SlideShowModelsResponse(var pack_relation_list: MutableList<SlideShowModel>? = mutableListOf()): Serializable
