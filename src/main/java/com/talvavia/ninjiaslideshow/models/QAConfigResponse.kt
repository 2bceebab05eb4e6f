/*
 * Serializable wrapper nesting one QAList, itself wrapping QAModel entries, under config.
 */
package com.talvavia.ninjiaslideshow.models

import java.io.Serializable

data class QAConfigResponse(
    var config: QAList
) : Serializable
