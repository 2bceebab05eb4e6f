package app.mediaselect

import mediaselect.MediaSelectType

// Maps an ordinal back to its MediaSelectType; unknown values fall back to SINGLE_PIC.
fun mediaTypeOf(type: Int): MediaSelectType = when (type) {
    // Matching is by ordinal, so reordering MediaSelectType changes which stored Int maps to which
    // type.
    MediaSelectType.MATTING_PIC.ordinal -> MediaSelectType.MATTING_PIC
    MediaSelectType.SINGLE_PIC.ordinal -> MediaSelectType.SINGLE_PIC
    MediaSelectType.SINGLE_VIDEO.ordinal -> MediaSelectType.SINGLE_VIDEO
    MediaSelectType.MULTI_PIC.ordinal -> MediaSelectType.MULTI_PIC
    MediaSelectType.SINGLE_MEDIA.ordinal -> MediaSelectType.SINGLE_MEDIA
    MediaSelectType.MULTI_MEDIA.ordinal -> MediaSelectType.MULTI_MEDIA
    else -> MediaSelectType.SINGLE_PIC
}
