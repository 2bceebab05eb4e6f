/*
 * Enumerates preset width-to-height ratios as floats, e.g. RATIO_16_9 holds 16/9 ≈ 1.778.
 */
package app.canvas

enum class AspectRatio(val ratio: Float) {
    RATIO_ORIGIN(0.0f),
    RATIO_1_1(1.0f),
    RATIO_3_4(3f / 4f),
    RATIO_4_3(4f / 3f),
    RATIO_4_5(4f / 5f),
    RATIO_16_9(16f / 9f),
    RATIO_9_16(9f / 16f)
}
