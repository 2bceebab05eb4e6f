/*
 * Room access to WorkData rows: insert overwrites a row with the same key, delete returns the
 * removed count, and getAll's Observable emits the whole table again whenever workData changes.
 */
package app.db.transition

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Delete
import com.talvavia.ninjiaslideshow.database.entity.WorkData
import io.reactivex.Observable

@Dao
interface WorkDataDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(workData: WorkData):Long

    @Delete
    fun delete(vararg workData: WorkData):Int

    /**
     * The result is wrapped in an Observable.
     */
    @Query("SELECT * FROM workData")
    fun getAll(): Observable<List<WorkData>>

}
