package com.talvavia.ninjiaslideshow.models

import json.GsonHelper
import reflect.TypeToken

class StickerPackItemConverter {
    fun getStickerPackItemList(json: String?): List<StickerPackItem> {
        val gson = GsonHelper()
        // An anonymous TypeToken subclass keeps the List element type, which erasure drops at
        // runtime.
        val listType = object : TypeToken<List<StickerPackItem>>() {}.type
        return gson.fromJson(json, listType)
    }

    fun stickerPackItemListToJson(someObjects: List<StickerPackItem>?): String {
        return GsonHelper().toJson(someObjects)
    }
}
