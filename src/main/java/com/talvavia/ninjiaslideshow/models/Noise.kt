/*
 * Serializable pair of dark and light noise integer values.
 */
package com.talvavia.ninjiaslideshow.models

import java.io.Serializable

data class Noise(
    var darkNoise: Int,
    var lightNoise: Int
) : Serializable
