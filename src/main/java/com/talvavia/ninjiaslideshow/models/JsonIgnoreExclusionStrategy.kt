package com.talvavia.ninjiaslideshow.models

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes

/**
 * Skips @JsonIgnore fields; deserialize tells which direction the builder uses this strategy for.
 */
class JsonIgnoreExclusionStrategy(private val deserialize: Boolean) : ExclusionStrategy {
    override fun shouldSkipField(f: FieldAttributes): Boolean {
        val ignore = f.getAnnotation(JsonIgnore::class.java) ?: return false
        return if (deserialize) ignore.deserialize else ignore.serialize
    }

    override fun shouldSkipClass(clazz: Class<*>): Boolean = false
}
