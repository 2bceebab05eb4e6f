/*
 * Converts between a JSON array string and a list of StickerPackItem with Gson; the TypeToken
 * keeps the element type available at runtime for parsing.
 */
package com.talvavia.ninjiaslideshow.models

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class StickerPackItemConverter {
    fun getStickerPackItemList(json: String?): List<StickerPackItem> {
        val gson = Gson()
        val listType = object : TypeToken<List<StickerPackItem>>() {}.type
        return gson.fromJson(json, listType)
    }

    fun stickerPackItemListToJson(someObjects: List<StickerPackItem>?): String {
        return Gson().toJson(someObjects)
    }
}
