package com.talvavia.ninjiaslideshow.activity.purchase

import android.content.Context
import android.graphics.Bitmap
import j4.l_2
import l4.v_2
import java.security.MessageDigest

// 不做任何变换，原样返回图片
class IdentityTransform: l_2<Bitmap> {
    /**
     * Returns the input unchanged, allocating no new bitmap.
     */
    override fun a(context: Context, resource: v_2<Bitmap>, width: Int, height: Int): v_2<Bitmap> {
        return resource;
    }


    /**
     * Adds nothing to the cache key digest.
     */
    override fun b(messageDigest: MessageDigest) {
        return
    }
}
