/*
 * Holds one font color entry, with its value kept as the codes string.
 */
package com.talvavia.ninjiaslideshow.models

data class FontColor(
    var codes: String
)
