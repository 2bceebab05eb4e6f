/*
 * Serializable pair of shader parameter lists, adjustable ones and common ones.
 */
package align

import java.io.Serializable

data class AdjustShaderParams (var adjustParams : List<ShaderParam>, var commonParams : List<ShaderParam>) : Serializable {
}
