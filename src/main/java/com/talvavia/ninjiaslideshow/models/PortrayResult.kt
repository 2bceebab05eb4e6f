/*
 * Result pairing an integer state with a job_id string.
 */
package com.talvavia.ninjiaslideshow.models

import java.io.Serializable

data class PortrayResult(
    var state: Int,
    var job_id: String
) : Serializable
