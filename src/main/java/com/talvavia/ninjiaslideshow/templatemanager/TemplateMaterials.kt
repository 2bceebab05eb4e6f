/*
 * A Room entity keyed by id that groups a template's material list with its extra information.
 */
package com.talvavia.ninjiaslideshow.templatemanager

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity
data class TemplateMaterials(
    @PrimaryKey
    var id: Int,
    var materials: MutableList<TemplateMaterial>? = null,
    var moreInfo: TemplateMoreInfo? = null
) : Serializable
