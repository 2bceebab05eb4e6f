/*
 * Serializable holder whose only field, list, carries TransitionTemplateModel entries.
 */
package com.talvavia.ninjiaslideshow.models

import com.talvavia.ninjiaslideshow.templatemanager.TransitionTemplateModel
import java.io.Serializable

data class ProductListResponse(
    var list: List<TransitionTemplateModel>,
):Serializable
