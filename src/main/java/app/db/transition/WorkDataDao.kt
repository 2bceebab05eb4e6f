package app.db.transition

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.talvavia.ninjiaslideshow.database.entity.WorkData
import zk.j_2

@Dao
interface WorkDataDao {
    /**
     * A row with the same primary key is replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(workData: WorkData):Long

    @Update
    fun update(vararg workData: WorkData):Int

    /**
     * The result is nullable and wrapped in j_2.
     */
    @Query("SELECT * FROM workData")
    fun getAll(): j_2<List<WorkData>>?

}
