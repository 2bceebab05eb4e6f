/*
 * Stores one component's audio path, key, volume, frame bounds, loop flag and type as a mutable,
 * Java-serializable record whose fields all default to null.
 */
package com.talvavia.ninjiaslideshow.enginemodel

import java.io.Serializable

data class ComponentsInfo(
    var audioFilePath: String? = null,
    var audioKey: String? = null,
    var audioVolume: Int? = null,
    var endFps: Int? = null,
    var isBackgroundAudio: Int? = null,
    var isLoop: Boolean? = null,
    var startFps: Int? = null,
    var type: String? = null) : Serializable{}
