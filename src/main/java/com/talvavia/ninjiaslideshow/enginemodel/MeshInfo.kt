package com.talvavia.ninjiaslideshow.enginemodel

import java.io.Serializable

/**
 * Unset parameters stay null, not zero; serializing requires QuadInfo to be Serializable too.
 */
data class MeshInfo(
    /**
     *    记录mesh参数相关
     * @property meshType String?
     * @property meshParam QuadInfo?
     * @property span Int?
     * @property xAngle Int?
     * @property radius Int?
     * @property yAngle Int?
     */
    var meshType: String? = null,
    var meshParam: QuadInfo? = null,
    var span: Int? = null,
    var xAngle: Int? = null,
    var radius: Int? = null,
    var yAngle: Int? = null
) : Serializable
