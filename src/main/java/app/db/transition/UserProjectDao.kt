/*
 * Room insert for UserProject rows, replacing any row with the same key and returning the row id.
 */
package app.db.transition

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import com.talvavia.ninjiaslideshow.database.entity.UserProject

@Dao
interface UserProjectDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(userProject: UserProject):Long
}
