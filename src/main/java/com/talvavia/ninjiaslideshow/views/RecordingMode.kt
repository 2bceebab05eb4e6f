/*
 * Enumerates two modes, NORMAL and RECORDING, as a plain enum with no behavior.
 */
package com.talvavia.ninjiaslideshow.views

enum class RecordingMode {
    NORMAL,RECORDING
}
