/*
 * Room stores a List<String> as a Gson JSON array and reads it back as a list.
 */
package app.db.converter

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class StringListConverter {

    @TypeConverter
    fun fromDatabaseValue(value: String?): List<String> {
        // A NULL column reads back as an empty list.
        return Gson().fromJson<List<String>>(value, object : TypeToken<List<String>>() {}.type) ?: ArrayList()
    }

    @TypeConverter
    fun toDatabaseValue(value: List<String>?): String? {
        // A null list is written as the text "null". That text reads back as an empty list.
        return Gson().toJson(value)
    }
}
