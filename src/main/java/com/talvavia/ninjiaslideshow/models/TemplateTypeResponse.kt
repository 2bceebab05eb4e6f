/*
 * Serializable response wrapper carrying one nullable list of transition templates.
 */
package com.talvavia.ninjiaslideshow.models

import com.talvavia.ninjiaslideshow.templatemanager.TransitionTemplateModel

import java.io.Serializable

data class TemplateTypeResponse(
    var template_list: List<TransitionTemplateModel>? = null
) : Serializable {

}
