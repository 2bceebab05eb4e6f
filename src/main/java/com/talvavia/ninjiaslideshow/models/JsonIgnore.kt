package com.talvavia.ninjiaslideshow.models

/**
 * A field that Gson leaves out when its builder carries a JsonIgnoreExclusionStrategy.
 */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class JsonIgnore(val serialize: Boolean = true, val deserialize: Boolean = true)
