package com.talvavia.ninjiaslideshow.templatemanager

import androidx.room.TypeConverter
import ob.GsonHelper
import ub.GenericTypeToken

class TemplateMaterialConverter {

    @TypeConverter
    fun getTemplateMaterialList(value: String?): List<TemplateMaterial> {
        // The anonymous subclass keeps the List<TemplateMaterial> type argument, so each element
        // is read as a TemplateMaterial.
        return GsonHelper().fromJson(value,object : GenericTypeToken<List<TemplateMaterial>>() {}.type);
    }

    @TypeConverter
    fun templateMaterialListToJson(value: List<TemplateMaterial>?): String? {
        return GsonHelper().toJson(value)
    }
}
