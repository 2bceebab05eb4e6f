/*
 * Room stores a StickerPackResource as Gson JSON text and reads it back from that JSON.
 */
package app.db.converter

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.talvavia.ninjiaslideshow.models.StickerPackResource

class StickerPackResourceConverter {

    @TypeConverter
    fun fromDatabaseValue(value: String?): StickerPackResource? {
        // Gson returns null for a null string, so a NULL column reads back as null.
        return Gson().fromJson(value, StickerPackResource::class.java)
    }

    // A null sticker pack is stored as NULL.
    @TypeConverter
    fun toDatabaseValue(value: StickerPackResource?): String? {
        return value?.let { Gson().toJson(it) }
    }
}
