/*
 * Holds a template's extra settings, mostly as nullable strings plus one non-null string-to-string
 * map, and implements Serializable so an instance can be written out whole by Java serialization.
 */
package com.talvavia.ninjiaslideshow.templatemanager

import java.io.Serializable

data class TemplateMoreInfo(
    var isSpeedVideo: String?,
    var isOtherScene: String?,
    var isOtherSceneTime:  String?,
    var isOtherScenerenderKey: String?,
    var isOtherScenevolumeKey: String?,
    var automaticStop: String?,
    var automaticStopTime: Map<String,String>,
    var allTime: String?,
    var isPreviewType: String?,
    var isLandscape: String?,
    var SamplePNGName: String?,
    var SampleBGName: String?,
    var previewVideoName: String?,
    var isUserCostom: String?
):Serializable
