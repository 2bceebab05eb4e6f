package com.talvavia.ninjiaslideshow.models

//the body or face part an object is aligned to
enum class AlignObjectType {
    NONE,WING,NOSE,OVER_HEAD,EYE,WRIST,LEFT_EYE,RIGHT_EYE,EYE_CENTER,FOREHEAD;


    /**
     * Compares a raw ordinal, so reordering entries changes which values need MediaPipe.
     */
    fun isNeedMediaPipe(type: Int): Boolean {
        return type == NOSE.ordinal || type ==EYE.ordinal || type == LEFT_EYE.ordinal || type ==  RIGHT_EYE.ordinal || type == FOREHEAD.ordinal
    }
}
