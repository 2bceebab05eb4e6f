/*
 * Serializable job record; each nullable field defaults to empty or zero when omitted.
 */
package com.talvavia.ninjiaslideshow.models

import java.io.Serializable

data class PortrayResultTaskModel (
    var job_id : String? = "",
    var status : Long? = 0,
    var add_time : Long? = 0,
    var style_id : Int? = 0,
    var urls : List<String>? = arrayListOf(),
    var wait : Long? = 0
):Serializable
