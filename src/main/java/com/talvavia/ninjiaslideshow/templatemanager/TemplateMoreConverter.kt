/*
 * Room type converters that turn a TemplateMoreInfo into a Gson JSON string and back, so it fits
 * in one column.
 */
package com.talvavia.ninjiaslideshow.templatemanager

import androidx.room.TypeConverter
import com.google.gson.Gson

class TemplateMoreConverter {

    @TypeConverter
    fun getTemplateMore(value: String?): TemplateMoreInfo {
        return Gson().fromJson(value,TemplateMoreInfo::class.java);
    }

    @TypeConverter
    fun templateMoreToJson(value: TemplateMoreInfo?): String? {
        return Gson().toJson(value)
    }
}
