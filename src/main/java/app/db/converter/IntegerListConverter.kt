/*
 * Room stores a List<Int> as a Gson JSON array and reads it back as a list.
 */
package app.db.converter

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class IntegerListConverter {

    @TypeConverter
    fun fromDatabaseValue(value: String?): List<Int> {
        // A NULL column reads back as an empty list.
        return Gson().fromJson<List<Int>>(value, object : TypeToken<List<Int>>() {}.type) ?: ArrayList()
    }

    @TypeConverter
    fun toDatabaseValue(value: List<Int>?): String? {
        // A null list is written as the text "null". That text reads back as an empty list.
        return Gson().toJson(value)
    }
}
