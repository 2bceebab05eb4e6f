/*
 * Serializable record of one task: its id, template, nullable result, output width and height, and
 * origin image path, all mutable.
 */
package app.anime

import com.talvavia.ninjiaslideshow.models.AnimeTaskResult
import com.talvavia.ninjiaslideshow.templatemanager.TransitionTemplateModel
import java.io.Serializable

data class AnimeAITaskRecord(
        var id: String,
        var template: TransitionTemplateModel,
        var animeTaskResult: AnimeTaskResult?,
        var width: Int,
        var height: Int,
        var originImage: String
) : Serializable {
}
