/*
 * Room access to RemoteMusicModel rows in the music table: insert overwrites a row with the same
 * key and returns its row id, while update and delete return affected-row counts.
 */
package app.db.transition

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.talvavia.ninjiaslideshow.models.RemoteMusicModel

@Dao
interface MusicDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(musicModel: RemoteMusicModel):Long

    @Update
    fun update(vararg musicModels: RemoteMusicModel):Int

    @Delete
    fun delete(vararg musicModels: RemoteMusicModel):Int

    @Query("SELECT * FROM music")
    fun getAll():List<RemoteMusicModel>
}
