/*
 * Holds a list of texture map keys and a list of ParamUnit values, serializable as a whole.
 */
package align

import java.io.Serializable

data class ShaderParam(
        var textureMapKey : List<String>,
        var params: List<ParamUnit>
):Serializable
