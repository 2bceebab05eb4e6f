package com.talvavia.ninjiaslideshow.templatemanager

enum class DownloadState {
    IDLE,
    DOWNLOADING,
    DOWNLOADED
}
