package app.text

import android.content.Context
import android.graphics.Typeface

object TypefaceLoader {

    // Names starting with "asset" are loaded from the app's fonts/ assets, anything else as a file path
    fun loadTypeface(context: Context, uri: String?): Typeface? {
        if (uri == null) return null
        // Any load failure falls back to Typeface.DEFAULT; null comes back only for a null uri.
        var tf: Typeface = try {
            if (uri.startsWith("asset")) {
                // The prefix stays in the path, e.g. "asset_a.ttf" loads "fonts/asset_a.ttf".
                Typeface.createFromAsset(context.assets, "fonts/$uri")
            } else {
                Typeface.createFromFile(uri)
            }
        } catch (e: Exception) {
            Typeface.DEFAULT
        }
        return tf
    }
}
