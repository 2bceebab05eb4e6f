/*
 * Response wrapper whose conf property carries the font resource list.
 */
package com.talvavia.ninjiaslideshow.models

data class FontResourceResponse (
    var conf: FontResourceList

)
