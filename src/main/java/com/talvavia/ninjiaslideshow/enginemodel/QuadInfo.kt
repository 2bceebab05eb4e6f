/*
 * Serializable holder for a quad's anchor coordinates and model size, all optional integers.
 */
package com.talvavia.ninjiaslideshow.enginemodel

import java.io.Serializable

data class QuadInfo (
    var anchorX : Int? = null,
    var anchorY : Int? = null,
    var anchorZ : Int? = null,
    var modelHeight : Int? = null,
    var modelWidth : Int? = null,
) : Serializable{
}
