package app.db.transition

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.talvavia.ninjiaslideshow.templatemanager.TemplateMaterials
import io.reactivex.Observable

@Dao
interface TemplateMaterialsDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(templateMaterials: TemplateMaterials):Long

    /**
     * name is the template id as text; the result comes back wrapped in an Observable.
     */
    @Query("SELECT * FROM templateMaterials WHERE name=:name")
    fun findByName(name:String):Observable<TemplateMaterials>
}
