/*
 * Supplies Glide a Bitmap transformation that returns the given resource itself, ignoring width
 * and height, and writes no bytes into the disk cache key digest.
 */
package com.talvavia.ninjiaslideshow.activity.purchase

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.Resource
import java.security.MessageDigest

// 不做任何变换，原样返回图片
class IdentityTransform: Transformation<Bitmap> {
    override fun transform(context: Context, resource: Resource<Bitmap>, width: Int, height: Int): Resource<Bitmap> {
        return resource;
    }


    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        return
    }
}
