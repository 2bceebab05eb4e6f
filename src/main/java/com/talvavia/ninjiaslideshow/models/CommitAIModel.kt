/*
 * Bundles a navigation code, gender and two profiles into one Serializable record.
 */
package com.talvavia.ninjiaslideshow.models

import java.io.Serializable

data class CommitAIModel(
    var gotoWhereAfterCreateAIProfile: Int,
    var gender: Int,
    var profile: ProfileModel,
    var profile2: ProfileModel,
) : Serializable
