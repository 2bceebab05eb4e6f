/*
 * Serializable crop type record with id, type and description fields.
 */
package com.talvavia.ninjiaslideshow.models

import java.io.Serializable

data class TemplateCropType(
    var id: Int? = 0,
    var type: Int? = 0,
    var describe: String? = ""
) : Serializable {

}
