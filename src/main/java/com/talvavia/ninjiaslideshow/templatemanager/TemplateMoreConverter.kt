package com.talvavia.ninjiaslideshow.templatemanager

import androidx.room.TypeConverter
import ob.GsonHelper

class TemplateMoreConverter {

    @TypeConverter
    fun getTemplateMore(value: String?): TemplateMoreInfo {
        // A plain class object is enough here, since no type argument has to be kept as in the
        // list converter.
        return GsonHelper().fromJson(value,TemplateMoreInfo::class.java);
    }

    @TypeConverter
    fun templateMoreToJson(value: TemplateMoreInfo?): String? {
        return GsonHelper().toJson(value)
    }
}
