/*
 * Room stores a FilterModel as Gson JSON text and reads it back from that JSON.
 */
package app.db.converter

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.talvavia.ninjiaslideshow.models.FilterModel

class FilterModelConverter {

    @TypeConverter
    fun fromDatabaseValue(value: String?): FilterModel? {
        // Gson returns null for a null string, so a NULL column reads back as null.
        return Gson().fromJson(value, FilterModel::class.java)
    }

    // A null filter is stored as NULL.
    @TypeConverter
    fun toDatabaseValue(value: FilterModel?): String? {
        return value?.let { Gson().toJson(it) }
    }
}
