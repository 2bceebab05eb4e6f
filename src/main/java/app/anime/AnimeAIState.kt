/*
 * Data class bundling an integer progress, a TaskState, error text and a shown-toast flag.
 */
package app.anime

data class AnimeAIState (
  var progress: Int,
  val changeFaceTaskState: TaskState,
  var onError: String,
  var alreadyToast: Boolean = false
)
