/*
 * Serializable holder for a single Long value giving the remaining VIP time.
 */
package com.talvavia.ninjiaslideshow.models

import java.io.Serializable

data class CheckOrderFinishModel(
    var vip_remain_time: Long
) : Serializable
