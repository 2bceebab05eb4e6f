/*
 * Room access to TransitionTemplateModel rows: insert overwrites a row with the same key and
 * returns its row id, delete returns the removed count, and getAll loads every row synchronously.
 */
package app.db.transition

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Delete
import com.talvavia.ninjiaslideshow.templatemanager.TransitionTemplateModel

@Dao
interface TransitionTemplateDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(template:TransitionTemplateModel):Long

    @Delete
    fun delete(vararg templates:TransitionTemplateModel):Int

    @Query("SELECT * FROM transitionTemplate")
    fun getAll():List<TransitionTemplateModel>
}
