package mediaselect

// 媒体选择类型
enum class MediaSelectType {
    /**
     * 抠像用图片
     */
    MATTING_PIC,

    /**
     * 单图
     */
    SINGLE_PIC,

    /**
     * 单视频
     */
    SINGLE_VIDEO,

    /**
     * 单个媒体 (图片或者视频)
     */
    SINGLE_MEDIA,

    /**
     * 多图
     */
    MULTI_PIC,

    /**
     * 多媒体 (图片或者视频)
     */
    MULTI_MEDIA
}
