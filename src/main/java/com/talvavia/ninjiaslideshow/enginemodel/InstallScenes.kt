package com.talvavia.ninjiaslideshow.enginemodel

import java.io.Serializable

/**
 * Every field is required and non-null, so a scene can't be built with gaps; only
 * sceneResourceFolderPath can be reassigned after construction.
 */
data class InstallScenes(
    /**
     * @property cName String
     * @property eName String
     * @property fpsLength Int
     * @property jName String
     * @property photoTotal Int
     * @property sId String
     * @property scenePlistPath String
     * @property sceneResourceFolderPath String
     * @property sceneThumbnailPath String
     * @property sourceType Int
     * @property videoPreviewUrl String
     * @property youtubePreviewUrl String
     */
    val cName: String,
    val eName: String,
    val fpsLength: Int,
    val jName: String,
    val photoTotal: Int,
    val sId: String,
    val scenePlistPath: String,
    var sceneResourceFolderPath: String,
    val sceneThumbnailPath: String,
    val sourceType: Int,
    val videoPreviewUrl: String,
    val youtubePreviewUrl: String
) : Serializable
