package mediaselect

/**
 * Maps an ordinal index back to a MediaSelectType and falls back to SINGLE_PIC for any index
 * outside 0 to 5, such as -1 or 6.
 */
fun fromIndex(index: Int): MediaSelectType {
    // Because matching goes by ordinal, reordering the enum entries changes which index maps to
    // which type.
    return when (index) {
        MediaSelectType.MATTING_PIC.ordinal -> MediaSelectType.MATTING_PIC
        MediaSelectType.SINGLE_PIC.ordinal -> MediaSelectType.SINGLE_PIC
        MediaSelectType.SINGLE_VIDEO.ordinal -> MediaSelectType.SINGLE_VIDEO
        MediaSelectType.MULTI_PIC.ordinal -> MediaSelectType.MULTI_PIC
        MediaSelectType.SINGLE_MEDIA.ordinal -> MediaSelectType.SINGLE_MEDIA
        MediaSelectType.MULTI_MEDIA.ordinal -> MediaSelectType.MULTI_MEDIA
        else -> MediaSelectType.SINGLE_PIC  // 默认值
    }
}
