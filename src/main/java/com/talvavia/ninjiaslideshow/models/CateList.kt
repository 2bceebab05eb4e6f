/*
 * Non-Serializable holder of four nullable TemplateCategory lists, each of which defaults to null.
 */
package com.talvavia.ninjiaslideshow.models

data class CateList(
    var ai_cate: MutableList<TemplateCategory>? = null,
    var all_cate: MutableList<TemplateCategory>? = null,
    var template_cate: MutableList<TemplateCategory>? = null,
    var effect_cate: MutableList<TemplateCategory>? = null,
)
