/*
 * Carries a job id and a wait value, which default to empty and zero.
 */
package com.talvavia.ninjiaslideshow.models

import java.io.Serializable

data class AnimeJobResult(
    var job_id: String? = "",
    var wait: Long?=0
):Serializable
