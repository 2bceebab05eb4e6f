/*
 * Serializable pair naming a container and its parent object, both optional.
 */
package com.talvavia.ninjiaslideshow.enginemodel

import java.io.Serializable

data class ObjectContainer3D(var name: String? = null, var parentObjectName: String? = null):
    Serializable
