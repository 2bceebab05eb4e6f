package com.talvavia.ninjiaslideshow.models

/**
 * Stored by ordinal in RemoteMusicModel.type.
 */
enum class MusicType {
    FROM_LIB,
    FROM_VIDEO,
    FROM_REMOTE
}
