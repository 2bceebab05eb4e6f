/*
 * Serializable wrapper that holds a single AppConfig under the config field.
 */
package com.talvavia.ninjiaslideshow.models

import java.io.Serializable

data class AppConfigResponse(
    var config: AppConfig
) : Serializable
