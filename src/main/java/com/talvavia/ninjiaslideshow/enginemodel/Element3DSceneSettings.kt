/*
 * Holds one scene's composition settings as nullable, mutable properties. Being a data class gives
 * it value equality and copy(), and Serializable allows Java object serialization.
 */
package com.talvavia.ninjiaslideshow.enginemodel

import java.io.Serializable

/**
 * Every property defaults to null, so the no-argument constructor yields an instance with nothing
 * set.
 */
data class Element3DSceneSettings(
    var compID: Int? = null,
    var name: String? = null,
    var width: Int? = null,
    var height: Int? = null,
    var frameRate: Int? = null,
    var frameDuration: Double? = null,
    var duration: Double? = null,
    var workAreaStart: Int? = null,
    var workAreaEnd: Double? = null,
    var relativeStartFps: Int? = null,
    var workFpsStart: Int? = null,
    var workFpsEnd: Int? = null
) : Serializable
