/*
 * Serializable record with non-null id, gender and photos list fields.
 */
package com.talvavia.ninjiaslideshow.models

import java.io.Serializable

data class ProfileModel(
    var id : Int,
    var gender : Int,
    var photos : List<String>
):Serializable
