package align

/**
 * The segmenter's classes; value is the category index of its mask (SegmentModel.type).
 */
enum class SegmentType(val value: Int) {
    BACKGROUND(0),
    HAIR(1),
    BODYSKIN(2),
    FACESKIN(3),
    CLOTHES(4),
    OTHERS(5)
}
