/*
 * Common contract for texture sources, each freeing its resources in clear.
 */
package render.source

interface TextureSource {
    fun clear()
}
