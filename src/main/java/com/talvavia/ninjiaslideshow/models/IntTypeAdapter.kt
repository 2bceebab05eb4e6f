package com.talvavia.ninjiaslideshow.models

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Reads an Int that the scene files write as a number, a boolean or a string ("1", "true").
 */
class IntTypeAdapter : TypeAdapter<Int?>() {
    override fun write(out: JsonWriter, value: Int?) {
        out.value(value)
    }

    override fun read(reader: JsonReader): Int? = when (reader.peek()) {
        JsonToken.NULL -> { reader.nextNull(); null }
        JsonToken.BOOLEAN -> if (reader.nextBoolean()) 1 else 0
        JsonToken.STRING -> reader.nextString().trim().let { it.toIntOrNull() ?: it.toDoubleOrNull()?.toInt() ?: if (it.toBoolean()) 1 else 0 }
        else -> reader.nextDouble().toInt()
    }
}
