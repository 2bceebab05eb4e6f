/*
 * Room type converters that store a TemplateMaterial list as a Gson JSON string and rebuild it
 * when read.
 */
package com.talvavia.ninjiaslideshow.templatemanager

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class TemplateMaterialConverter {

    @TypeConverter
    fun getTemplateMaterialList(value: String?): List<TemplateMaterial> {
        // The anonymous TypeToken keeps the element type, so Gson builds TemplateMaterial objects
        // rather than maps.
        return Gson().fromJson(value,object : TypeToken<List<TemplateMaterial>>() {}.type);
    }

    @TypeConverter
    fun templateMaterialListToJson(value: List<TemplateMaterial>?): String? {
        return Gson().toJson(value)
    }
}
