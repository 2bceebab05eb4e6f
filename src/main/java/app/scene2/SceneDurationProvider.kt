package app.scene2

import androidx.room.Insert
import androidx.room.OnConflictStrategy
import com.talvavia.ninjiaslideshow.database.entity.SingleScene

/**
 * Supplies a Long duration for each SingleScene.
 */
interface SceneDurationProvider {
    fun getDuration(scene: SingleScene): Long

    /**
     * Installing a scene again replaces the row with the same sId.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(scene: SingleScene): Long
}
