/*
 * Callbacks a render engine uses to report frame progress and completion.
 */
package app.render2

interface RenderCallback {
    fun onFinish()
    fun onProgress(progres: Float, frameIndex: Int, totalFps: Int)
}
