package assets

import android.content.res.AssetManager
import android.graphics.Typeface

object AssetLoader {

    /**
     * Preloads the bundled fonts, so the first text styled with one of them does not wait for
     * the font file to be read. Typeface keeps each asset font it creates in its own cache.
     */
    fun load(assets: AssetManager) {
        assets.list("fonts")?.forEach { name ->
            try {
                Typeface.createFromAsset(assets, "fonts/$name")
            } catch (e: RuntimeException) {
                // A file that is not a font is skipped.
            }
        }
    }
}
