package app.scene2

import com.talvavia.ninjiaslideshow.database.entity.SingleScene

/**
 * Supplies a Long duration for each SingleScene.
 */
interface SceneDurationProvider {
    fun getDuration(scene: SingleScene): Long
}
