/*
 * Decodes the whole byte array through BitmapFactory, while BitmapDecoder runs the bounds pass and
 * the sampled pass.
 */
package app.bitmap

import android.graphics.Bitmap
import android.graphics.BitmapFactory

object ByteArrayDecoder : BitmapDecoder<ByteArray>() {

    override fun decodeBitmap(data: ByteArray, ops: BitmapFactory.Options): Bitmap? {
        return BitmapFactory.decodeByteArray(data, 0, data.size, ops)
    }
}
