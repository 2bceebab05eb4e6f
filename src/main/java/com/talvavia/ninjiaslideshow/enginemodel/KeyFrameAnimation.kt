package com.talvavia.ninjiaslideshow.enginemodel

import java.io.Serializable

/**
 * Serializing this fails at runtime unless Animation is also Serializable.
 */
data class KeyFrameAnimation(
    /**
     * @property animationArray List<Animation>?
     * @property animationKey String?
     */
    var animationArray: List<Animation>? = null,
    var animationKey: String? = null
) : Serializable
