/*
 * Wraps a single Noise value in a Serializable data class.
 */
package com.talvavia.ninjiaslideshow.models

import java.io.Serializable

data class FilterConfig(
    var noise: Noise,
) : Serializable
