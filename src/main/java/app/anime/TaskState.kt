/*
 * Lifecycle stages of a task: idle, three processing stages, then complete.
 */
package app.anime

enum class TaskState {
    IDLE, PROCESSING_PREPARING, PROCESSING_ANIME, PROCESSING_TEMPLATE, COMPLETE
}
